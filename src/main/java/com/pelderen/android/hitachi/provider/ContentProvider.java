package com.pelderen.android.hitachi.provider;

import android.content.Context;
import android.util.Log;

import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.ContentListItem;
import com.pelderen.android.hitachi.model.DataList;
import com.pelderen.android.hitachi.model.IContentAction;
import com.pelderen.android.hitachi.model.IContentModel;
import com.pelderen.android.hitachi.model.InputModeSearchRequest;
import com.pelderen.android.hitachi.model.LocalMediaSearchRequest;
import com.pelderen.android.hitachi.model.LocalSearchCategory;
import com.pelderen.android.hitachi.model.MediaGroup;
import com.pelderen.android.hitachi.model.OrbjetCategory;
import com.pelderen.android.hitachi.model.OrbjetContentRequest;
import com.pelderen.android.hitachi.model.PlaylistSearchRequest;
import com.pelderen.android.hitachi.model.SearchCategory;
import com.pelderen.android.hitachi.model.ServicesRequest;
import com.pelderen.android.hitachi.model.UserServicesUpdateRequest;
import com.pelderen.android.hitachi.upnp.IUPnPProvider;
import com.pelderen.android.hitachi.upnp.UPnPMediaSearchRequest;
import com.pelderen.android.hitachi.upnp.UPnPSearchCategory;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>File:</b> ContentProvider.java<br>
 * <b>Description:</b> Dispatches content requests to the matching provider.
 */

public class ContentProvider implements IContentProvider {

    private final static String TAG               = "ContentProvider";

    private IOrbjetProvider mOrbjetProvider;
    private ILocalProvider mLocalProvider;
    private IPlaylistProvider mPlaylistProvider;
    private IUPnPProvider upnpProvider;
    private IInputModeProvider mInputModeProvider;

    /**
     * An eager singleton. Each provider is injected through its setter. A request must only be
     * routed to a provider after that provider has been set. The public browsing flags below are
     * overwritten by each routing call.
     */
    private static ContentProvider instance       = new ContentProvider();

    /**
     * Keeps track of whether the user is currently looking at local content.
     */
    public boolean mIsBrowsingLocalContent        = false;

    /**
     * Keeps track of whether the user is currently looking at remote media.
     */
    public boolean mIsBrowsingRemoteContent        = false;

    /**
     * Keeps track of whether the user is currently looking at orbjet content.
     */
    public boolean mIsBrowsingOrbjetContent = false;

    /**
     * <b>Description:</b> Get an instance of ContentProvider
     * 
     * @return ContentProvider
     */
    public static ContentProvider getInstance() {
        Log.v(TAG, "getInstance()");
        return instance;
    }

    /**
     * <b>Description:</b> Set a instance of OrbjetProvider in the
     * OrbjetProvider
     * 
     * @param orbjetProvider
     *            OrbjetProvider
     */
    public void setOrbjetProvider(final IOrbjetProvider orbjetProvider) {
        Log.v(TAG,
                "setOrbjetProvider(final OrbjetProvider orbjetProvider)");
        this.mOrbjetProvider = orbjetProvider;
    }

    /**
     * <b>Description:</b> Set a instance of LocalProvider in the LocalProvider
     * 
     * @param localProvider
     *            ILocalProvider
     */
    public void setLocalProvider(final ILocalProvider localProvider) {
        Log.v(TAG,
                "setLocalProvider(final ILocalProvider localProvider)");
        this.mLocalProvider = localProvider;
    }

    /**
     * <b>Description:</b> Set a instance of PlaylistProvider in the
     * PlaylistProvider
     * 
     * @param playlistProvider
     *            IPlaylistProvider
     */
    public void setPlaylistProvider(final IPlaylistProvider playlistProvider) {
        this.mPlaylistProvider = playlistProvider;
    }

    public void setUPnPProvider(final IUPnPProvider upnpProvider) {
        Log.v(TAG,
                "setUPnPProvider(IUPnPProvider upnpProvider)");
        this.upnpProvider = upnpProvider;
    }

	   /**
     * <b>Description:</b> Set a instance of InputModeProvider in the
     * InputModeProvider
     * 
     * @param inputModeProvider
     *            IInputModeProvider
     */
    public void setInputModeProvider(final IInputModeProvider inputModeProvider) {
        this.mInputModeProvider = inputModeProvider;
    }

    /**
     * <b>Description:</b> Makes the getContent() call on the correct class based
     * on the contentAction.
     * 
     * @param contentAction
     *            IContentAction
     * @param listToAppend
     *            IContentModel
     * @return IContentModel
     * @throws ContentProviderException
     */
    @Override
    public IContentModel getContent(final Context context, final IContentAction contentAction, final IContentModel listToAppend)
            throws ContentProviderException {
        Log.v(
                TAG,
                "search(final IContentAction contentAction, final IContentModel listToAppend)");
        IContentModel model = null;
        // The type checks run in order, and the first match wins. Each branch sets all three flags
        // before calling its provider, so the flags stay changed even if the provider throws. An
        // unmatched request type leaves the flags alone and returns null.
        if (contentAction instanceof LocalMediaSearchRequest) {
            mIsBrowsingLocalContent = true;
            mIsBrowsingRemoteContent = false;
            mIsBrowsingOrbjetContent = false;
            IContentModel contentModel = mLocalProvider.getContent(context, contentAction,
                    listToAppend);
            model = addExtraRowsIfNeeded(contentModel);
        } else if (contentAction instanceof UPnPMediaSearchRequest) {
            mIsBrowsingLocalContent = false;
            mIsBrowsingRemoteContent = true;
            mIsBrowsingOrbjetContent = false;
            IContentModel contentModel = upnpProvider.getContent(context, contentAction,
                    listToAppend);
            model = addExtraRowsIfNeeded(contentModel);
        } else if (contentAction instanceof InputModeSearchRequest) {
            mIsBrowsingLocalContent = false;
            mIsBrowsingRemoteContent = false;
            mIsBrowsingOrbjetContent = false;
            IContentModel contentModel = mInputModeProvider.getContent(context, contentAction, listToAppend);
            model = addExtraRowsIfNeeded(contentModel);
        } else if ((contentAction instanceof OrbjetContentRequest)
                || (contentAction instanceof ServicesRequest)) {
            mIsBrowsingLocalContent = false;
            mIsBrowsingRemoteContent = false;
            // The Orbjet flag is set only for OrbjetContentRequest; a ServicesRequest clears it.
            // Orbjet results are returned without passing through addExtraRowsIfNeeded.
            mIsBrowsingOrbjetContent = contentAction instanceof OrbjetContentRequest;
            model = mOrbjetProvider.getContent(context, contentAction, listToAppend);
        } else if (contentAction instanceof PlaylistSearchRequest) {
            // Playlists count as local content for the browsing flags.
            mIsBrowsingLocalContent = true;
            mIsBrowsingRemoteContent = false;
            mIsBrowsingOrbjetContent = false;
            IContentModel contentModel = mPlaylistProvider.getContent(context, contentAction,
                    listToAppend);
            model = addExtraRowsIfNeeded(contentModel);
        }
        return model;
    }

    private IContentModel addExtraRowsIfNeeded(IContentModel model) {
        if (model instanceof ContentList) {

            DataList dataList = ((ContentList) model).getDataList();
            List<MediaGroup> groups = dataList.getGroups();
            List<ContentListItem> items = dataList.getItems();
            if (groups.isEmpty() && !items.isEmpty()){

            }
        }

        return model;
    }

    /**
     * <b>Description:</b> Makes the searchCategory() call on the correct class
     * based on the category.
     * 
     * @param category IContentModel
     * @param searchText the text to search for
     * @return IContentModel
     * @throws ContentProviderException
     */
    @Override
    public IContentModel searchCategory(final Context context, final IContentModel category, final String searchText)
            throws ContentProviderException {
        Log.v(
                TAG,
                "searchCategory(final IContentModel category)");
        IContentModel results = null;

        // An OrbjetCategory builds a new request from its id and search URL. The other category
        // types search with the request they already hold. A category of any other type returns
        // null and leaves the flags unchanged.
        if (category instanceof OrbjetCategory) {
            mIsBrowsingLocalContent = false;
            mIsBrowsingRemoteContent = false;
            mIsBrowsingOrbjetContent = true;
            OrbjetCategory cat = (OrbjetCategory) category;
            OrbjetContentRequest newRequest = new OrbjetContentRequest(cat.getId(), cat.getSearchUrl());
            // searchContent sets the flags again, based on the request type.
            results = searchContent(context, newRequest, searchText);
        }
        else if (category instanceof SearchCategory) {
            Log.d(TAG,
                    "Searching Search catagory");
            mIsBrowsingLocalContent = false;
            mIsBrowsingRemoteContent = true;
            mIsBrowsingOrbjetContent = false;
            SearchCategory cat = (SearchCategory) category;
            results = searchContent(context, cat.getRequest(), searchText);
        }
        else if (category instanceof LocalSearchCategory) {
            Log.d(TAG,
                    "Searching Search catagory");
            mIsBrowsingLocalContent = true;
            mIsBrowsingRemoteContent = false;
            mIsBrowsingOrbjetContent = false;
            LocalSearchCategory cat = (LocalSearchCategory) category;
            results = searchContent(context, cat.getRequest(), searchText);
        }
        else if (category instanceof UPnPSearchCategory) {
            Log.d(TAG,
                    "Searching UPnP Search category");
            mIsBrowsingLocalContent = false;
            mIsBrowsingRemoteContent = true;
            mIsBrowsingOrbjetContent = false;
            UPnPSearchCategory cat = (UPnPSearchCategory) category;
            results = searchContent(context, cat.getRequest(), searchText);
        }

        return results;
    }

    /**
     * <b>Description:</b> Makes the searchContent() call on the correct class
     * based on the contentAction.
     * @param contentAction the request to search with
     * @param searchText the text to search for
     * @return IContentModel, or null if no provider handles the request
     * @throws ContentProviderException
     */
    public IContentModel searchContent(final Context context, final IContentAction contentAction, final String searchText)
            throws ContentProviderException {
        Log.v(
                TAG,
                "search(final IContentAction contentAction, final IContentModel listToAppend)");
        IContentModel model = null;
        // Only local, UPnP, Orbjet and services requests are handled. Playlist and input-mode
        // requests return null without touching the flags. Here a ServicesRequest sets the Orbjet
        // flag, unlike in getContent.
        if (contentAction instanceof LocalMediaSearchRequest) {
            mIsBrowsingLocalContent = true;
            mIsBrowsingRemoteContent = false;
            mIsBrowsingOrbjetContent = false;
            model = mLocalProvider.searchContent(context, contentAction, searchText);
        } else if (contentAction instanceof UPnPMediaSearchRequest) {
            mIsBrowsingLocalContent = false;
            mIsBrowsingRemoteContent = true;
            mIsBrowsingOrbjetContent = false;
            model = upnpProvider.searchContent(context, contentAction, searchText);
        } else if ((contentAction instanceof OrbjetContentRequest)
                || (contentAction instanceof ServicesRequest)) {
            mIsBrowsingLocalContent = false;
            mIsBrowsingRemoteContent = false;
            mIsBrowsingOrbjetContent = true;
            model = mOrbjetProvider.searchContent(context, contentAction, searchText);
        }

        return model;
    }

    /**
     * <b>Description:</b>Retrieve all categories of orbjet content that the
     * user can access.
     * 
     * @param contentAction
     *            ServicesRequest
     * @return IContentModel
     * @throws ContentProviderException
     */
    @Override
    public IContentModel getSpecialServices(final ServicesRequest contentAction)
            throws ContentProviderException {
        Log.v(TAG,
                "getSpecialServices()");
        // Changes none of the browsing flags. The Orbjet provider must already be set.
        return mOrbjetProvider.getSpecialServices(contentAction);
    }

    /**
     * <b>Description:</b>Update a list of user enabled services.
     * 
     * @param contentAction
     *            UserServicesUpdateRequest
     * @throws ContentProviderException
     */
    @Override
    public void updateUserServices(final UserServicesUpdateRequest contentAction)
            throws ContentProviderException {
        Log.v(
                TAG,
                "updateUserServices(final UserServicesUpdateRequest contentAction)");
        mOrbjetProvider.updateUserServices(contentAction);
    }

    /**
     * <b>Description:</b> Registers nothing and returns an empty list.
     * @param mediumIds the medium ids
     * @param mediaTypes the medium types
     * @param baseUrlType the position
     * @return an empty list
     * @throws ContentProviderException
     */
    @Override
    public List<MediaItem> registerStream(final Object[] mediumIds, final Object[] mediaTypes,
                                          final int baseUrlType) throws ContentProviderException {
        // The arguments are ignored. Each call returns a new, empty list.
        return new ArrayList<MediaItem>();
    }

    /**
     * <b>Description:</b> Returns true if the user is browsing local content.
     * @return boolean
     */
    @Override
    public boolean isBrowsingLocalContent() {
        return this.mIsBrowsingLocalContent;
    }

    /**
     * <b>Description:</b> Reset mIsBrowsingRemoteContent to false.
     */
    @Override
    public void resetIsBrowsingRemoteContent() {
        // Only clears the flag. The next getContent, searchCategory or searchContent call can set
        // it again.
        mIsBrowsingRemoteContent = false;
    }

    /**
     * <b>Description:</b> Returns true if the user is browsing remote content.
     * @return boolean
     */
    @Override
    public boolean isBrowsingRemoteContent() {
        return this.mIsBrowsingRemoteContent;
    }

    /**
     * <b>Description:</b> Reset mIsBrowsingLocalContent to false.
     */
    @Override
    public void resetIsBrowsingLocalContent() {
        mIsBrowsingLocalContent = false;
    }

    /**
     * <b>Description:</b> Returns true if the user is browsing orbjet content.
     * @return boolean
     */
    @Override
    public boolean isBrowsingOrbjetContent() {
        return this.mIsBrowsingOrbjetContent;
    }

    /**
     * <b>Description:</b> Reset mIsBrowsingOrbjetContent to false.
     */
    @Override
    public void resetIsBrowsingOrbjetContent() {
        mIsBrowsingOrbjetContent = false;
    }

}
