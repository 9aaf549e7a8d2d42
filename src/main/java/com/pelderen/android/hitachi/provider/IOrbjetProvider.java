/*
 * Extends the generic content contract with service-list operations: special, user, available and
 * combined service lookups, an update of the user's services, an add-and-redirect by URL, and
 * service ids for a given type. Lookups return an IContentModel and signal failure with
 * ContentProviderException, while getUserServicesIds may throw any Exception.
 */
package com.pelderen.android.hitachi.provider;

import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.model.AvailableServicesRequest;
import com.pelderen.android.hitachi.model.IContentModel;
import com.pelderen.android.hitachi.model.ServicesRequest;
import com.pelderen.android.hitachi.model.UserServicesRequest;
import com.pelderen.android.hitachi.model.UserServicesUpdateRequest;

public interface IOrbjetProvider extends IProvider
{
	IContentModel getSpecialServices (ServicesRequest contentAction) throws ContentProviderException;
	/**
	 * OrbjetProvider builds this by putting the user categories first and appending the available
	 * ones.
	 */
	IContentModel getUserAndAvailableServices (ServicesRequest contentAction) throws ContentProviderException;
	IContentModel getUserServices (UserServicesRequest contentAction) throws ContentProviderException;
	IContentModel getAvailableServices (AvailableServicesRequest contentAction) throws ContentProviderException;
	void updateUserServices (UserServicesUpdateRequest contentAction) throws ContentProviderException;
	/**
	 * Declares no checked exception, so implementations cannot report failure through a checked
	 * exception here.
	 */
	void addToUserServicesAndRedirect (String url);
	String getUserServicesIds(final String type) throws Exception;	
}
