package com.pelderen.android.hitachi.provider;

import android.content.Context;

import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.model.IContentAction;
import com.pelderen.android.hitachi.model.IContentModel;
import com.pelderen.android.hitachi.model.ServicesRequest;
import com.pelderen.android.hitachi.model.UserServicesUpdateRequest;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import java.util.List;

/**
 * <b>File:</b> IContentProvider.java<br>
 * <b>Description:</b> Provides access to specific items from third party<br>
 * external content providers.<br>
 * This class allows to specifically query for third party<br>
 * content like local content or orbject<br>
 */
public interface IContentProvider {

    /**
     * Retrieve contents depending on the content action passed in.
     * 
     * @param contentAction
     *            action from the client (a full search or a search on a short
     *            cut list)
     * @param listToAppend
     *            the current category content model
     * @return content model
     * @throws ContentProviderException
     *             if an exception occurs
     */
    public IContentModel getContent(final Context context, final IContentAction contentAction,
            final IContentModel listToAppend) throws ContentProviderException;

    /**
     * Retrieve search category
     * 
     * @param category
     *            selected content model
     * @param searchText
     *            the text to search for
     * @return special orbjet model content
     */
    public IContentModel searchCategory(final Context context, final IContentModel category, final String searchText)
            throws ContentProviderException;

    /**
     * Retrieves a list of special services from orbject.
     * 
     * @param contentAction
     *            datamodel request
     * @return datamodel containing a list of services.
     * @throws ContentProviderException
     *             if an exception occurs
     */
    public IContentModel getSpecialServices(final ServicesRequest contentAction)
            throws ContentProviderException;

    /**
     * Updates orbject with changes to the users defined services.
     * 
     * @param request
     *            request containing the ids of the services.
     * @throws ContentProviderException
     *             if an exception occurs
     */
    public void updateUserServices(final UserServicesUpdateRequest request)
            throws ContentProviderException;

    /**
     * Register a stream, returning a list of media items.
     * 
     * @param registrationMediaItems
     *            the medium ids
     * @param mimeTypes
     *            the medium types
     * @param durationInSeconds
     *            the position
     * @return list of media items
     * @throws ContentProviderException
     *             if an exception occurs
     */
    public List<MediaItem> registerStream(final Object[] registrationMediaItems,
            final Object[] mimeTypes, final int durationInSeconds) throws ContentProviderException;

    /**
     * Returns true if the user is browsing local content.
     */
    public boolean isBrowsingLocalContent();

    /**
     * Reset isBrowsingRemoteContent variable to false;
     */
    public void resetIsBrowsingRemoteContent();

    /**
     * Returns true if the user is browsing remote content.
     */
    public boolean isBrowsingRemoteContent();

    /**
     * Reset isBrowisingLocalContent variable to false;
     */
    public void resetIsBrowsingLocalContent();

    /**
     * Returns true if the user is browsing orbjet content.
     */
    public boolean isBrowsingOrbjetContent();

    /**
     * Reset isBrowsingOrbjetContent variable to false;
     */
    public void resetIsBrowsingOrbjetContent();

}
