/*
 * Marker for local content providers; adds nothing to IProvider's getContent/searchContent
 * contract.
 */
package com.pelderen.android.hitachi.provider;

public interface ILocalProvider extends IProvider
{
}
