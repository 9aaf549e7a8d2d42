/*
 * Turns a LocalMediaSearchRequest into a MediaStore query and the cursor's rows into a
 * ContentList. getContent and searchContent both check the request type, then build a table URI, a
 * selection of "?" placeholders with matching arguments and a sort order, and hand them to query.
 * query pages the cursor by the request's start and count. Each group row carries a fresh request
 * whose q is the media URI narrowed by that group's id, so passing it back to getContent lists the
 * group's tracks.
 */
package com.pelderen.android.hitachi.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.model.AbsSearchRequest;
import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.DataList;
import com.pelderen.android.hitachi.model.IContentAction;
import com.pelderen.android.hitachi.model.IContentModel;
import com.pelderen.android.hitachi.model.LocalMediaItem;
import com.pelderen.android.hitachi.model.LocalMediaSearchRequest;
import com.pelderen.android.hitachi.model.MediaGroup;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Music on this device: queries the MediaStore URI that a request's q holds. Rows of a media URI
 * are tracks; rows of artists, albums, genres or playlists are groups, whose request lists the
 * tracks with that artist_id, album_id ... The query parameters of q select rows by column.
 */
public class LocalProvider implements ILocalProvider
{
	private static final String TAG = "LocalProvider";

	private static LocalProvider sInstance = null;

	public static LocalProvider getInstance()
	{
		if (sInstance == null)
		{
			synchronized (LocalProvider.class)
			{
				if (sInstance == null)
				{
					sInstance = new LocalProvider();
				}
			}
		}
		return sInstance;
	}

	@Override
	public IContentModel getContent(Context context, IContentAction contentAction, IContentModel listToAppend) throws ContentProviderException
	{
		// checkRequest throws ContentProviderException for any other action type, so the resolver
		// is only ever queried for a LocalMediaSearchRequest.
		LocalMediaSearchRequest request = checkRequest(contentAction);
		Uri q = Uri.parse(request.getQ());
		StringBuilder selection = new StringBuilder();
		List<String> args = new ArrayList<String>();
		for (String column : q.getQueryParameterNames())
		{
			// Each query parameter becomes one "column=?" term joined with AND, its value bound as
			// an argument; e.g. q ".../audio/media?album_id=7&artist_id=3" gives "album_id=? AND
			// artist_id=?" with ["7", "3"].
			selection.append(selection.length() == 0 ? "" : " AND ").append(column).append("=?");
			args.add(q.getQueryParameter(column));
		}
		// The query part is cleared so the resolver gets only the table URI; the filter travels in
		// the selection instead.
		return query(context, request, q.buildUpon().clearQuery().build(), selection.toString(), args, request.getSortBy());
	}

	/**
	 * The tracks whose title contains the search text.
	 */
	@Override
	public IContentModel searchContent(Context context, IContentAction contentAction, String searchQuery) throws ContentProviderException
	{
		List<String> args = new ArrayList<String>();
		// The text is wrapped in % so it matches anywhere in the title, and it is bound as an
		// argument rather than joined into the SQL.
		args.add("%" + searchQuery + "%");
		return query(context, checkRequest(contentAction), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Audio.AudioColumns.TITLE + " LIKE ?", args, MediaStore.Audio.AudioColumns.TITLE);
	}

	private LocalMediaSearchRequest checkRequest(IContentAction contentAction) throws ContentProviderException
	{
		if (!(contentAction instanceof LocalMediaSearchRequest))
		{
			throw new ContentProviderException("contentAction is not a LocalMediaSearchRequest");
		}
		return (LocalMediaSearchRequest) contentAction;
	}

	/**
	 * Rows from the request's start, at most its count (all when count is 0).
	 */
	private ContentList query(Context context, AbsSearchRequest request, Uri uri, String selection, List<String> args,
			String sortBy) throws ContentProviderException
	{
		Log.v(TAG, "query " + uri + " " + selection + " " + args);
		// An empty selection is passed as null, which selects every row of the table.
		Cursor cursor = context.getContentResolver().query(uri, null, selection.length() == 0 ? null : selection,
				args.toArray(new String[args.size()]), sortBy);
		if (cursor == null)
		{
			throw new ContentProviderException("no content at " + uri);
		}
		ContentList result = new ContentList();
		DataList listResult = result.getDataList();
		// media, artists, albums, genres, playlists: the last one names its group's column
		String kind = uri.getLastPathSegment();
		// Dropping the last letter turns "artists" into "artist", the column that titles each
		// group and, with "_id" appended, the column its tracks are later filtered by.
		String field = kind.substring(0, kind.length() - 1);
		try
		{
			int rows = 0;
			// moveToPosition returns false when start is past the last row, giving an empty list;
			// with start 10 and count 5, rows 10 to 14 are read.
			for (boolean row = cursor.moveToPosition(request.getStart()); row
					&& (request.getCount() <= 0 || rows < request.getCount()); row = cursor.moveToNext(), rows++)
			{
				if ("media".equals(kind))
				{
					// A missing duration column yields null here, and the track then gets a
					// duration of 0.
					String duration = string(cursor, MediaStore.Audio.AudioColumns.DURATION);
					LocalMediaItem item = new LocalMediaItem();
					item.setMediaItem(new MediaItem(string(cursor, MediaStore.MediaColumns.DATA),
							string(cursor, MediaStore.MediaColumns.TITLE), string(cursor, MediaStore.Audio.AudioColumns.ARTIST),
							string(cursor, MediaStore.Audio.AudioColumns.ALBUM), duration == null ? 0 : Long.parseLong(duration)));
					item.setSupportedFormat(true);
					listResult.addItem(item);
				}
				else
				{
					String title = string(cursor, field);
					MediaGroup group = new MediaGroup(field + "_id", string(cursor, MediaStore.Audio.AudioColumns._ID),
							title == null ? string(cursor, MediaStore.Audio.GenresColumns.NAME) : title, 0, new LocalMediaSearchRequest());
					// buildCategory appends field_id=<row _id> to the media URI, e.g.
					// ".../audio/media?artist_id=42", which getContent later turns back into a
					// selection.
					group.buildCategory(null, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString());
					listResult.addGroup(group);
				}
			}
		}
		finally
		{
			// The finally block closes the cursor even when reading a row throws.
			cursor.close();
		}
		return result;
	}

	private static String string(Cursor cursor, String column)
	{
		int index = cursor.getColumnIndex(column);
		// Returns null when the result has no such column, which is what the title and duration
		// fallbacks test for.
		return index < 0 ? null : cursor.getString(index);
	}
}
