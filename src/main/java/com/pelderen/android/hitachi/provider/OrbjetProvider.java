/*
 * Shared provider for service lists. Most operations only log and return null or do nothing.
 * getUserAndAvailableServices builds user and available requests from one ServicesRequest, calls
 * both getters and merges their category lists into the available-services object. getContent
 * dispatches to those same getters by request type, and searchContent returns null.
 */
package com.pelderen.android.hitachi.provider;

import android.content.Context;
import android.util.Log;

import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.model.AvailableServicesRequest;
import com.pelderen.android.hitachi.model.Category;
import com.pelderen.android.hitachi.model.ContentListItem;
import com.pelderen.android.hitachi.model.IContentAction;
import com.pelderen.android.hitachi.model.IContentModel;
import com.pelderen.android.hitachi.model.OrbjetCategory;
import com.pelderen.android.hitachi.model.OrbjetContentRequest;
import com.pelderen.android.hitachi.model.ServicesRequest;
import com.pelderen.android.hitachi.model.UserServicesRequest;
import com.pelderen.android.hitachi.model.UserServicesUpdateRequest;
import com.pelderen.android.hitachi.xmlparser.OrbjetCategoryParser;

import java.util.ArrayList;
import java.util.List;

public class OrbjetProvider implements IOrbjetProvider
{
    private final static String TAG = "OrbjetProvider";

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static OrbjetProvider instance = new OrbjetProvider();
	
	/**
	 * Held on the single shared instance, so a value set through setContentModelFactory applies to
	 * every caller.
	 */
	private ContentModelFactory contentModelFactory;
	
	private OrbjetProvider(){}
	
	public static OrbjetProvider getInstance()
	{
		Log.v(TAG, "getInstance()");
		
		return instance;
	}

	public void setContentModelFactory(final ContentModelFactory contentModelFactory) {
		Log.v(TAG, "setContentModelFactory(final ContentModelFactory contentModelFactory)");
		
		this.contentModelFactory = contentModelFactory;
	}

	@Override
	public IContentModel getSpecialServices(ServicesRequest contentAction) throws ContentProviderException 
	{
		Log.v(TAG, "getSpecialServices(SpecialServicesRequest contentAction)");
		return null;
	}

	@Override
	public IContentModel getUserAndAvailableServices(
			ServicesRequest contentAction) throws ContentProviderException {
		// Starts empty so that when user services are null, the available categories are used on
		// their own.
		List<ContentListItem> categories = new ArrayList<ContentListItem>(); 
		
		UserServicesRequest userServicesRequest = new UserServicesRequest(contentAction);
		// The cast assumes a Category or null; any other model type throws ClassCastException.
		Category userServices = (Category) getUserServices(userServicesRequest);
		if(userServices != null){
			categories = userServices.getCategories();
		}
		
		AvailableServicesRequest availableServicesRequest = new AvailableServicesRequest(contentAction);
		Category availableServices = (Category) getAvailableServices(availableServicesRequest);
		if(availableServices != null){
			// User categories come first: user [A, B] and available [C] give [A, B, C], which is
			// stored back on the available-services object.
			categories.addAll(availableServices.getCategories());
			availableServices.setCategories(categories);
		}				
		// When available services are null, null is returned even if user services were found.
		return availableServices;
	}
	
	@Override
	public IContentModel getUserServices(UserServicesRequest contentAction)
			throws ContentProviderException {
		Log.v(TAG, "getUserServices(UserServicesRequest contentAction)");
		
		return null;
	}
	
	@Override
	public String getUserServicesIds(final String type) throws Exception
	{		
		Log.v(TAG, "getUserServicesIds(final String type)");
		
		return null;
	}
	
	@Override
	public IContentModel getAvailableServices(AvailableServicesRequest contentAction)
			throws ContentProviderException {
		Log.v(TAG, "getAvailableServices(AvailableServicesRequest contentAction)");
		return null;
	}
	
	@Override
	public void updateUserServices(UserServicesUpdateRequest contentAction)
			throws ContentProviderException {
		Log.v(TAG, "updateUserServices(UserServicesUpdateRequest contentAction)");
	}

	/**
	 * Uses a new parser on each call, so no parser state is kept between calls.
	 */
	private OrbjetCategory parseXmlOrbjet(String xmlString) {
		Log.v(TAG, "parseXmlOrbjet(String xmlString)");
		
		OrbjetCategoryParser parser = new OrbjetCategoryParser();
		return parser.parse(xmlString);
	}

	@Override
	public IContentModel getContent(Context context, IContentAction contentAction, IContentModel listToAppend) throws ContentProviderException
	{
		Log.v(TAG, "getContent(final IContentAction contentAction)");
		
		// UserServicesRequest is tested first, so it wins for an action that is both types.
		if (contentAction instanceof UserServicesRequest)
		{
			return getUserServices((UserServicesRequest)contentAction);
		}
		if (contentAction instanceof AvailableServicesRequest)
		{
			return getAvailableServices((AvailableServicesRequest)contentAction);
		}
		
		// Other action types give null here, whereas InputModeProvider and PlaylistProvider throw
		// for a wrong type.
		return null;
	}

	@Override
	public IContentModel searchContent(Context context, IContentAction contentAction, final String searchQuery) throws ContentProviderException
	{
		Log.v(TAG, "searchContent(final IContentAction contentAction, final String searchQuery)");
		
		if (contentAction instanceof OrbjetContentRequest)
		{
			OrbjetContentRequest request = (OrbjetContentRequest)contentAction;
		}

		return null;
	}
	
	/**
	 * Starts from OrbjetContentRequest.newInstance(request) and appends the query without
	 * encoding: url "/search" with text "jazz" becomes "/search?q=jazz".
	 */
	private OrbjetContentRequest getOrbjetSearchRequest(OrbjetContentRequest request, final String searchText){
		Log.v(TAG, "getOrbjetSearchRequest(final OrbjetContentRequest request, final String searchText)");
		
		OrbjetContentRequest newRequest = OrbjetContentRequest.newInstance(request);
		newRequest.setUrl(newRequest.getUrl()+"?q="+searchText);
		return newRequest;
	}

	@Override
	public void addToUserServicesAndRedirect(String url) {
	}
}
