/*
 * Checks that CategoriesParser turns the menu XML into a typed tree. Each orbCategory becomes the
 * Category subclass chosen by its type attribute, with a unique id built from its ancestors' ids
 * (or its title), a title, and a search request filled from child elements. The same XML is also
 * fed straight to CategoriesHandler to read the status element. The last test shows that local
 * search values the MediaStore mapping doesn't know make the parse fail with SAXException.
 */
package com.pelderen.android.hitachi.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.provider.MediaStore;

import com.pelderen.android.hitachi.model.Category;
import com.pelderen.android.hitachi.model.ContentListItem;
import com.pelderen.android.hitachi.model.InputModeCategory;
import com.pelderen.android.hitachi.model.LocalMediaSearchRequest;
import com.pelderen.android.hitachi.model.LocalSearchCategory;
import com.pelderen.android.hitachi.model.MediaSearchRequest;
import com.pelderen.android.hitachi.model.MultiSearchCategory;
import com.pelderen.android.hitachi.model.MusicServicesCategory;
import com.pelderen.android.hitachi.model.OrbjetServicesCategory;
import com.pelderen.android.hitachi.model.PlaylistSearchCategory;
import com.pelderen.android.hitachi.model.SearchCategory;
import com.pelderen.android.hitachi.model.SettingsCategory;
import com.pelderen.android.hitachi.upnp.UPnPSearchCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class CategoriesParserTest {

    /**
     * The root is home, with the music category holding the three search types (searchlocal,
     * searchUPnP, search), then seven more top-level entries: one with no id (Multi), one whose id
     * contains a slash and one of an unknown type.
     */
    private static final String MENU = "<menu><status code=\"200\" desc=\"OK\"/>"
            + "<orbCategory id=\"home\" title=\"ignored\">"
            + "<orbCategory id=\"music\">"
            + "<orbCategory id=\"artists\" type=\"searchlocal\"><q>audio/artist</q><sortBy>artist</sortBy>"
            + "<start>10</start><count>50</count><view>grid</view><view>list</view></orbCategory>"
            + "<orbCategory id=\"net\" title=\"Network music\" type=\"searchUPnP\"><q>audio</q><groupBy>album</groupBy></orbCategory>"
            + "<orbCategory id=\"find\" title=\"Find\" type=\"search\"><q>rock</q><fields>title,artist</fields><sortBy>title</sortBy></orbCategory>"
            + "</orbCategory>"
            + "<orbCategory id=\"input_mode\" type=\"input_mode\"/>"
            + "<orbCategory id=\"playlists\" type=\"playlist\"><q>playlists</q></orbCategory>"
            + "<orbCategory title=\"Multi\" type=\"multiSearch\"><view>tabs</view></orbCategory>"
            + "<orbCategory id=\"settings\" type=\"settings\"/>"
            + "<orbCategory id=\"a/b\" type=\"orbjetServices\"/>"
            + "<orbCategory id=\"music_services\" type=\"musicServices\"/>"
            + "<orbCategory id=\"other\" title=\"Other\" type=\"unknown\"/>"
            + "</orbCategory></menu>";

    @Test
    public void parseGivesTypedTreeWithTitlesAndRequests() throws Exception {
        Category root = new CategoriesParser().parse(stream(MENU));
        // The root's id home does not appear in its unique id, which is just "/", and its title is
        // "Home", not its "ignored" title attribute.
        assertEquals("/", root.getUniqueId());
        assertEquals("Home", root.getTitle());
        List<ContentListItem> top = root.getCategories();
        // Types by position: music has no type and other has an unknown one, and both give a plain
        // Category; each known type gives its own subclass.
        Class<?>[] types = {Category.class, InputModeCategory.class, PlaylistSearchCategory.class,
                MultiSearchCategory.class, SettingsCategory.class, OrbjetServicesCategory.class,
                MusicServicesCategory.class, Category.class};
        assertEquals(types.length, top.size());
        for (int i = 0; i < types.length; i++) {
            assertSame(types[i], top.get(i).getClass());
        }
        // The id a/b contains a slash, and the expected unique id is "/" followed by a//b, with
        // that slash doubled.
        assertEquals("/a//b", ((Category) top.get(5)).getUniqueId());
        // With no id attribute, the title Multi takes the place of the id in the path.
        assertEquals("/Multi", ((Category) top.get(3)).getUniqueId());
        assertEquals("tabs", ((MultiSearchCategory) top.get(3)).getView());
        assertEquals("playlists", ((PlaylistSearchCategory) top.get(2)).getRequest().getQ());

        List<ContentListItem> music = ((Category) top.get(0)).getCategories();
        LocalSearchCategory artists = (LocalSearchCategory) music.get(0);
        assertEquals("/music/artists", artists.getUniqueId());
        // No title attribute here, and the expected title Artists is the id artists with its first
        // letter capitalised.
        assertEquals("Artists", artists.getTitle());
        // Two view elements, grid then list; the first one is the one kept.
        assertEquals("grid", artists.getView());
        LocalMediaSearchRequest local = artists.getRequest();
        // q audio/artist becomes the MediaStore artists URI and sortBy artist becomes the
        // ARTIST_KEY column; start and count are read as numbers.
        assertEquals(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI.toString(), local.getQ());
        assertEquals(MediaStore.Audio.AudioColumns.ARTIST_KEY, local.getSortBy());
        assertEquals(10, local.getStart());
        assertEquals(50, local.getCount());

        UPnPSearchCategory net = (UPnPSearchCategory) music.get(1);
        assertEquals("Network music", net.getTitle());
        assertEquals("audio", net.getRequest().getQ());
        assertEquals("album", net.getRequest().getGroupBy());

        // A plain search keeps q, fields and sortBy exactly as written.
        MediaSearchRequest find = ((SearchCategory) music.get(2)).getRequest();
        assertEquals("rock", find.getQ());
        assertEquals("title,artist", find.getFields());
        assertEquals("title", find.getSortBy());

        CategoriesHandler handler = new CategoriesHandler();
        // The status code and desc come from the status element, read through CategoriesHandler
        // driven by a plain SAX parser.
        SAXParserFactory.newInstance().newSAXParser().parse(stream(MENU), handler);
        assertEquals(200, handler.getStatusCode());
        assertEquals("OK", handler.getDescription());
    }

    @Test
    public void unsupportedLocalValuesStopTheParse() {
        // podcast is not a q value the local search can map, and rating is not a sort key it can
        // map; either one ends the parse with SAXException.
        assertThrows(SAXException.class, () -> new CategoriesParser().parse(stream(
                "<orbCategory type=\"searchlocal\" title=\"x\"><q>podcast</q></orbCategory>")));
        assertThrows(SAXException.class, () -> new CategoriesParser().parse(stream(
                "<orbCategory type=\"searchlocal\" title=\"x\"><sortBy>rating</sortBy></orbCategory>")));
    }

    private static InputStream stream(String xml) {
        // Uses the platform default charset, which doesn't matter here because all the test XML is
        // ASCII.
        return new ByteArrayInputStream(xml.getBytes());
    }
}
