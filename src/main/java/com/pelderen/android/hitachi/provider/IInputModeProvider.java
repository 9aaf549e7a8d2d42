/*
 * Marker interface for the provider that ContentProvider calls for InputModeSearchRequest content.
 */
package com.pelderen.android.hitachi.provider;

public interface IInputModeProvider extends IProvider {

}
