/*
 * Checks that the shared ContentProvider handles playlist requests under Robolectric. Saved .m3u
 * files in the app's files directory are listed as groups, and one group's request opens its
 * tracks. An unknown id gives an empty list, and a non-playlist request sent straight to
 * PlaylistProvider throws. Tests write files through save and read results through browse, which
 * wraps a query string in a PlaylistSearchRequest.
 */
package com.pelderen.android.hitachi.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelderen.android.hitachi.app.AllPlayApplication;
import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.DataList;
import com.pelderen.android.hitachi.model.InputModeSearchRequest;
import com.pelderen.android.hitachi.model.LocalMediaItem;
import com.pelderen.android.hitachi.model.MediaGroup;
import com.pelderen.android.hitachi.model.PlaylistSearchRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlaylistProviderTest {

    private final Context mContext = AllPlayApplication.getContext();
    private final ContentProvider mProvider = ContentProvider.getInstance();

    @Test
    public void listsSavedPlaylistsAndOpensOne() throws Exception {
        // The #EXTM3U header and the blank line must not become tracks: the assertions below find
        // only the two paths, in file order, b before a.
        save("Road trip", "#EXTM3U\n/music/b.mp3\n\n/music/a.mp3\n");
        save("Jazz", "/music/c.flac\n");

        DataList playlists = browse("playlists");
        assertEquals(2, playlists.getGroups().size());
        // Road trip was saved first, yet it is expected at index 1, so the test relies on an order
        // other than save order.
        MediaGroup roadTrip = playlists.getGroups().get(1);
        assertEquals("Road trip", roadTrip.getTitle());
        // The group's request carries the playlist name as a query id, with the space
        // percent-encoded as %20.
        assertEquals("playlists?id=Road%20trip", roadTrip.getRequest().getQ());
        assertTrue(mProvider.isBrowsingLocalContent());

        DataList tracks = ((ContentList) mProvider.getContent(mContext, roadTrip.getRequest(), null)).getDataList();
        assertEquals(2, tracks.getItems().size());
        LocalMediaItem first = (LocalMediaItem) tracks.getItems().get(0);
        assertEquals("/music/b.mp3", first.getMediaItem().getStreamUrl());
        // The title is the last part of the path, with the extension kept.
        assertEquals("b.mp3", first.getMediaItem().getTitle());
        assertEquals("/music/a.mp3", ((LocalMediaItem) tracks.getItems().get(1)).getMediaItem().getStreamUrl());
    }

    @Test
    public void unknownNameIsEmptyAndOtherTypeIsRejected() throws Exception {
        // An id with no saved file gives an empty list, with no items and no groups, rather than
        // an exception.
        DataList none = browse("playlists?id=missing");
        assertTrue(none.getItems().isEmpty() && none.getGroups().isEmpty());
        assertThrows(ContentProviderException.class,
                () -> PlaylistProvider.getInstance().getContent(mContext, new InputModeSearchRequest(), null));
    }

    private DataList browse(String q) throws Exception {
        PlaylistSearchRequest request = new PlaylistSearchRequest();
        request.setQ(q);
        return ((ContentList) mProvider.getContent(mContext, request, null)).getDataList();
    }

    private void save(String name, String m3u) throws Exception {
        // Each playlist is a file named after the playlist plus .m3u in the files directory, and
        // the part before .m3u is the title the listing shows.
        Files.write(new File(mContext.getFilesDir(), name + ".m3u").toPath(), m3u.getBytes());
    }
}
