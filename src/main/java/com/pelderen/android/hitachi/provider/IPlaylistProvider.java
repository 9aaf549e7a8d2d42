/*
 * Marker for playlist providers; adds nothing to IProvider's getContent/searchContent contract.
 */
package com.pelderen.android.hitachi.provider;

public interface IPlaylistProvider extends IProvider
{
}
