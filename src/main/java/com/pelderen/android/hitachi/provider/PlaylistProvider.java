/*
 * Serves saved playlists from PlaylistManager as a two-level browse. getInstance creates one
 * shared instance on first use. getContent reads the request's q as a URI. Without an id parameter
 * it returns one group per playlist, each carrying a follow-up request that names that playlist;
 * with an id it returns that playlist's media items. searchContent returns null.
 */
package com.pelderen.android.hitachi.provider;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.manager.PlaylistManager;
import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.DataList;
import com.pelderen.android.hitachi.model.IContentAction;
import com.pelderen.android.hitachi.model.IContentModel;
import com.pelderen.android.hitachi.model.LocalMediaItem;
import com.pelderen.android.hitachi.model.MediaGroup;
import com.pelderen.android.hitachi.model.PlaylistSearchRequest;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import java.util.List;

public class PlaylistProvider implements IPlaylistProvider
{
	private static final String TAG = "PlaylistProvider";
	
	private static PlaylistProvider sInstance = null;
	
	public static PlaylistProvider getInstance()
	{
		if (sInstance == null)
		{
	        synchronized (PlaylistProvider.class)
	        {
	            if (sInstance == null)
	            {
	            	sInstance = new PlaylistProvider();
	            }
	        } 
		}
		return sInstance;
	}

	@Override
	public IContentModel getContent(Context context, IContentAction contentAction, IContentModel listToAppend) throws ContentProviderException
	{
		Log.v(TAG, "getContent(final IContentAction contentAction, final IContentModel listToAppend)");
		
		// Any other action type throws, so callers must send a PlaylistSearchRequest.
		if (!(contentAction instanceof PlaylistSearchRequest))
		{
			throw new ContentProviderException ("contentAction not a PlaylistSearchRequest!");
		}
		
		PlaylistSearchRequest request = (PlaylistSearchRequest)contentAction;
		
		String groupBy = request.getGroupBy();
		String sortBy = request.getSortBy();
		
		// q must parse as a hierarchical URI, since Uri.getQueryParameter throws
		// UnsupportedOperationException on opaque ones.
		Uri q = Uri.parse(request.getQ());
		
		PlaylistManager playlistManager = PlaylistManager.getInstance();
		ContentList result = new ContentList();
		DataList listResult = result.getDataList();

		// The presence of id picks the level: absent lists playlists, present lists one playlist's
		// items. getQueryParameter returns the decoded value.
		String playlistName = q.getQueryParameter("id");
		if (playlistName == null)
		{
			for (String name : playlistManager.getPlaylists())
			{
				PlaylistSearchRequest playlistSearchRequest = new PlaylistSearchRequest();
				playlistSearchRequest.setQ(request.getQ() + "?id=" + Uri.encode(name));
				MediaGroup mediaGroup = new MediaGroup(groupBy, name, name, 0, playlistSearchRequest);
				listResult.addGroup(mediaGroup);
			}
		}
		else
		{
			Log.e(TAG, "[getContent] id=" + playlistName);
			List<MediaItem> mediaItems = playlistManager.getPlaylist(playlistName);
			// An unknown playlist name yields an empty list, not an error.
			if (mediaItems != null)
			{
				for (MediaItem item : mediaItems)
				{
					LocalMediaItem localItem = new LocalMediaItem();
					localItem.setMediaItem(item);
					// Every item is marked as a supported format without its format being checked.
					localItem.setSupportedFormat(true);
					listResult.addItem(localItem);
				}
			}
		}
		return result;
	}

	@Override
	public IContentModel searchContent(Context context, IContentAction contentAction, String searchQuery) throws ContentProviderException
	{
		return null;
	}
}
