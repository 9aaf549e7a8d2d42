/*
 * Runs the UPnP provider against MediaServerStandIn over loopback. Before each test, a temporary
 * folder of artist/album/track files is built, a server is started on it, and the system property
 * UPnPProvider.DISCOVERY_ADDRESS is pointed at the server's discovery port; the old value is
 * restored afterwards. Tests browse and search through ContentProvider with UPnPSearchCategory
 * requests whose q names the content, then check titles, fields and the served file. A last test
 * checks that a stopped server gives an empty result.
 */
package com.pelderen.android.hitachi.upnp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelderen.android.hitachi.app.AllPlayApplication;
import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.ContentListItem;
import com.pelderen.android.hitachi.model.DataList;
import com.pelderen.android.hitachi.model.Item;
import com.pelderen.android.hitachi.model.MediaGroup;
import com.pelderen.android.hitachi.provider.ContentProvider;
import com.pelderen.android.hitachi.stubs.MediaServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UPnPProviderTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = AllPlayApplication.getContext();
    private final ContentProvider mProvider = ContentProvider.getInstance();
    /**
     * Read once when the test instance is built, before startServer changes it, so stopServer can
     * put back the value the run started with.
     */
    private final String mDiscovery = System.getProperty(UPnPProvider.DISCOVERY_ADDRESS);
    private MediaServerStandIn mServer;

    @Before
    public void startServer() throws Exception {
        // Each file's content is its own relative path, so reading a track's url back shows which
        // file was served.
        song("Coldplay/Parachutes/Yellow.mp3");
        song("Coldplay/Parachutes/Shiver.mp3");
        song("Adele/25/Hello.mp3");
        // A non-audio file inside an album folder; the assertions expect only the three mp3
        // tracks, so this file must be left out.
        Files.write(new File(mFolder.getRoot(), "Adele/25/cover.txt").toPath(), new byte[] {0});
        mServer = new MediaServerStandIn(mFolder.getRoot());
        mServer.start();
        // Set after start, because the discovery port is only known once the server's socket
        // exists.
        System.setProperty(UPnPProvider.DISCOVERY_ADDRESS, mServer.getDiscoveryAddress());
    }

    @After
    public void stopServer() {
        mServer.stop();
        System.setProperty(UPnPProvider.DISCOVERY_ADDRESS, mDiscovery);
    }

    @Test
    public void listsTracksAndGroupsThenAGroupsTracks() throws Exception {
        List<ContentListItem> tracks = browse(category("audio"));
        // The category asks for sort by title, so Adele's Hello comes before both Coldplay tracks.
        assertArrayEquals(new String[] {"Hello", "Shiver", "Yellow"}, titles(tracks));
        assertTrue(mProvider.isBrowsingRemoteContent());
        Item hello = (Item) tracks.get(0);
        assertEquals("Adele", hello.getField("artist"));
        assertEquals("25", hello.getField("album"));
        // The url field is opened directly, and a body equal to the path confirms the item points
        // at the right file.
        try (InputStream in = new URL(hello.getField("url")).openStream()) {
            assertEquals("Adele/25/Hello.mp3", new String(in.readAllBytes()));
        }

        // audio/album asks for album groups, Adele's 25 and Parachutes; sorted by title, "25"
        // comes first because '2' sorts before 'P'.
        List<MediaGroup> albums = ((ContentList) mProvider.getContent(mContext, category("audio/album").getRequest(), null))
                .getDataList().getGroups();
        assertEquals(2, albums.size());
        MediaGroup parachutes = albums.get(1);
        assertEquals("Parachutes", parachutes.getTitle());
        // The count is the number of tracks in the album: Shiver and Yellow.
        assertEquals(2, parachutes.getCount());
        assertArrayEquals(new String[] {"Shiver", "Yellow"},
                titles(((ContentList) mProvider.getContent(mContext, parachutes.getRequest(), null)).getDataList().getItems()));
    }

    @Test
    public void searchCategoryFindsByTitle() throws Exception {
        // The upper-case ELL still matches Hello and Yellow, but not Shiver, so the title search
        // ignores case.
        ContentList found = (ContentList) mProvider.searchCategory(mContext, category("audio"), "ELL");
        assertArrayEquals(new String[] {"Hello", "Yellow"}, titles(found.getDataList().getItems()));
        assertTrue(mProvider.isBrowsingRemoteContent());
    }

    @Test
    public void noServerFoundGivesAnEmptyList() throws Exception {
        // Stopping closes the discovery socket and the HTTP server, so discovery gets no answer
        // and the list comes back empty rather than failing.
        mServer.stop();
        DataList none = ((ContentList) mProvider.getContent(mContext, category("audio").getRequest(), null)).getDataList();
        assertTrue(none.getItems().isEmpty() && none.getGroups().isEmpty());
    }

    private static UPnPSearchCategory category(String q) {
        // A fresh category for each call, so setting q and the sort order here never carries over
        // between calls.
        UPnPSearchCategory category = new UPnPSearchCategory("/network", null, "Network", null);
        category.getRequest().setQ(q);
        category.getRequest().setSortBy("title");
        return category;
    }

    private List<ContentListItem> browse(UPnPSearchCategory category) throws Exception {
        return ((ContentList) mProvider.getContent(mContext, category.getRequest(), null)).getDataList().getItems();
    }

    private static String[] titles(List<ContentListItem> items) {
        // Assumes every entry is an Item; a group in the list would throw ClassCastException.
        return items.stream().map(item -> ((Item) item).getField("title")).toArray(String[]::new);
    }

    private void song(String path) throws Exception {
        File file = new File(mFolder.getRoot(), path);
        // Creates the artist and album folders as needed; the server reads a track's artist and
        // album from this folder depth.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
    }
}
