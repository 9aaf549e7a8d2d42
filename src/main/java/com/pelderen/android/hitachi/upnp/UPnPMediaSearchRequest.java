package com.pelderen.android.hitachi.upnp;

import com.pelderen.android.hitachi.model.AbsSearchRequest;

/**
 * <b>File:</b> UPnPMediaSearchRequest.java<br>
 * <b>Description:</b> Request of the music on the network.
 */
public class UPnPMediaSearchRequest extends AbsSearchRequest {
}
