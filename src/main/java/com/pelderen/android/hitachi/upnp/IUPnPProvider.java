package com.pelderen.android.hitachi.upnp;

import com.pelderen.android.hitachi.provider.IProvider;

/**
 * Marker type for the providers of music on the network; adds nothing beyond IProvider.
 */
public interface IUPnPProvider extends IProvider {
}
