/*
 * Tests local-media browsing against MediaStoreStandIn, registered as the MediaStore provider.
 * setUp inserts three tracks and two artists, then parses a menu whose four searchlocal entries
 * become LocalSearchCategory objects. The tests send each entry's request through ContentProvider
 * and check the track list in title order, artist groups that open into their tracks, and title
 * search. They also check a q value that names no rows and start/count paging.
 */
package com.pelderen.android.hitachi.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.pelderen.android.hitachi.app.AllPlayApplication;
import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.DataList;
import com.pelderen.android.hitachi.model.LocalMediaItem;
import com.pelderen.android.hitachi.model.LocalSearchCategory;
import com.pelderen.android.hitachi.model.MediaGroup;
import com.pelderen.android.hitachi.stubs.MediaStoreStandIn;
import com.pelderen.android.hitachi.xmlparser.CategoriesParser;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalProviderTest {

    private final Context mContext = AllPlayApplication.getContext();
    private final ContentProvider mProvider = ContentProvider.getInstance();
    private List<?> mCategories;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        track("Yellow", "Coldplay", 1, "/sdcard/Music/yellow.mp3");
        track("Clocks", "Coldplay", 1, "/sdcard/Music/clocks.mp3");
        track("Hello", "Adele", 2, "/sdcard/Music/hello.mp3");
        artist(1, "Coldplay");
        artist(2, "Adele");
        // The tests index the four child entries in document order: 0 songs, 1 artists, 2 genres
        // and 3 page.
        String menu = "<orbCategory id=\"music_on_this_device\">"
                + "<orbCategory id=\"songs\" type=\"searchlocal\"><q>audio</q><sortBy>title</sortBy></orbCategory>"
                + "<orbCategory id=\"artists\" type=\"searchlocal\"><q>audio/artist</q><sortBy>artist</sortBy></orbCategory>"
                + "<orbCategory id=\"genres\" type=\"searchlocal\"><q>audio/genre</q></orbCategory>"
                + "<orbCategory id=\"page\" type=\"searchlocal\"><q>audio</q><sortBy>title</sortBy><start>1</start><count>1</count></orbCategory>"
                + "</orbCategory>";
        mCategories = new CategoriesParser().parse(new ByteArrayInputStream(menu.getBytes())).getCategories();
    }

    @Test
    public void listsTracksThenArtistsThenAnArtistsTracks() throws Exception {
        // In title order Clocks comes before Hello and Yellow; album, duration and stream URL come
        // from the inserted columns, with the stream URL taken from the DATA path.
        DataList songs = browse(0);
        assertEquals(3, songs.getItems().size());
        MediaItem clocks = ((LocalMediaItem) songs.getItems().get(0)).getMediaItem();
        assertEquals("Clocks", clocks.getTitle());
        assertEquals("Coldplay", clocks.getArtist());
        assertEquals("Parachutes", clocks.getAlbum());
        assertEquals(240000, clocks.getDuration());
        assertEquals("/sdcard/Music/clocks.mp3", clocks.getStreamUrl());
        assertTrue(mProvider.isBrowsingLocalContent());

        // Artist groups sort by name, so Adele (id 2) comes before Coldplay (id 1); Coldplay's
        // group request gives its two tracks, and the test expects Yellow first.
        List<MediaGroup> artists = browse(1).getGroups();
        assertEquals("Adele", artists.get(0).getTitle());
        MediaGroup coldplay = artists.get(1);
        assertEquals("Coldplay", coldplay.getTitle());
        List<?> tracks = ((ContentList) mProvider.getContent(mContext, coldplay.getRequest(), null)).getDataList().getItems();
        assertEquals(2, tracks.size());
        assertEquals("Yellow", ((LocalMediaItem) tracks.get(0)).getMediaItem().getTitle());
    }

    @Test
    public void searchFindsTracksByTitle() throws Exception {
        // Searching the artists entry, index 1, for "ell" still returns tracks, matched by title:
        // Hello and Yellow, in title order.
        List<?> found = ((ContentList) mProvider.searchCategory(mContext, (LocalSearchCategory) mCategories.get(1), "ell"))
                .getDataList().getItems();
        assertEquals(2, found.size());
        assertEquals("Hello", ((LocalMediaItem) found.get(0)).getMediaItem().getTitle());
        assertEquals("Yellow", ((LocalMediaItem) found.get(1)).getMediaItem().getTitle());
    }

    @Test
    public void startAndCountPageAndQThatNamesNoRowsGivesAnEmptyList() throws Exception {
        DataList genres = browse(2);
        assertTrue(genres.getGroups().isEmpty() && genres.getItems().isEmpty());
        // With start 1 and count 1 over the title order Clocks, Hello, Yellow, the page holds only
        // Hello, so start counts from 0.
        List<?> page = browse(3).getItems();
        assertEquals(1, page.size());
        assertEquals("Hello", ((LocalMediaItem) page.get(0)).getMediaItem().getTitle());
    }

    private DataList browse(int category) throws Exception {
        return ((ContentList) mProvider.getContent(mContext, ((LocalSearchCategory) mCategories.get(category)).getRequest(), null))
                .getDataList();
    }

    /**
     * Every track gets the same album and a duration of 240000 ms; TITLE_KEY is the lowercased
     * title, and ARTIST_ID ties the track to an artist row.
     */
    private void track(String title, String artist, long artistId, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.TITLE, title);
        values.put(MediaStore.Audio.AudioColumns.TITLE_KEY, title.toLowerCase());
        values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
        values.put(MediaStore.Audio.AudioColumns.ARTIST_ID, artistId);
        values.put(MediaStore.Audio.AudioColumns.ALBUM, "Parachutes");
        values.put(MediaStore.Audio.AudioColumns.DURATION, 240000);
        values.put(MediaStore.Audio.AudioColumns.DATA, path);
        mContext.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Each artist row gets an explicit _ID so the tracks' ARTIST_ID values point at it.
     */
    private void artist(long id, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.ArtistColumns.ARTIST, name);
        values.put(MediaStore.Audio.ArtistColumns.ARTIST_KEY, name.toLowerCase());
        values.put(MediaStore.Audio.Artists._ID, id);
        mContext.getContentResolver().insert(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, values);
    }
}
