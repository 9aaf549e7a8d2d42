package com.pelderen.android.hitachi.provider;

/**
 * <b>File:</b> ConnectionChangeListener.java<br>
 * <b>Description:</b> Interface with the required methods that can be
 * used to retrieve connection information On the connection status for wireless
 * or wifi connections
 */
public interface ConnectionChangeListener {
	/**
	 * <b>Description:</b> onNetworkChanged
	 * 
	 * @param ssid
	 *            the current SSID name
	 */
	public void onNetworkChanged(String ssid);

	/**
	 * <b>Description:</b> onNewMacOrIpAddress
	 * 
	 * @param macAddress
	 *            the mac address value that has been identified
	 * @param ipAddress
	 *            the ip address that has been identified
	 */
	public void onNewMacOrIpAddress(String macAddress, String ipAddress);
}
