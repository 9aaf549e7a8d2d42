/*
 * Common contract for content sources. getContent turns an IContentAction into a model, with a
 * model to append to, and searchContent runs a text query. Both report failure through
 * ContentProviderException.
 */
package com.pelderen.android.hitachi.provider;

import android.content.Context;

import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.model.IContentAction;
import com.pelderen.android.hitachi.model.IContentModel;

public interface IProvider
{
	IContentModel getContent(Context context, IContentAction contentAction, IContentModel listToAppend) throws ContentProviderException ;
	
	IContentModel searchContent(Context context, IContentAction contentAction, final String searchQuery) throws ContentProviderException ;
}
