/*
 * Tests ContentProvider in four areas. The first is which browsing flag, local, remote or orbjet,
 * each request or search sets. The second is that request types it does not route give null and
 * leave the flags alone. The third is how ContentModelFactory.parseItem cleans raw field values,
 * and the fourth is that requests copy, compare and survive a Parcel round trip. Flags carry over
 * from call to call on the instance from getInstance, so each step asserts the state the previous
 * step left.
 */
package com.pelderen.android.hitachi.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelderen.android.hitachi.app.AllPlayApplication;
import com.pelderen.android.hitachi.model.IContentAction;
import com.pelderen.android.hitachi.model.InputModeSearchRequest;
import com.pelderen.android.hitachi.model.Item;
import com.pelderen.android.hitachi.model.OrbjetCategory;
import com.pelderen.android.hitachi.model.OrbjetContentRequest;
import com.pelderen.android.hitachi.model.OrbjetServicesCategory;
import com.pelderen.android.hitachi.model.PlaylistSearchRequest;
import com.pelderen.android.hitachi.model.SearchCategory;
import com.pelderen.android.hitachi.model.ServicesRequest;
import com.pelderen.android.hitachi.model.UserServicesRequest;
import com.pelderen.android.hitachi.model.UserServicesUpdateRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderTest {

    private final Context mContext = AllPlayApplication.getContext();
    private final ContentProvider mProvider = ContentProvider.getInstance();

    @Test
    public void routesRequestsAndKeepsBrowsingFlags() throws Exception {
        PlaylistSearchRequest playlists = new PlaylistSearchRequest();
        playlists.setQ("playlists");
        mProvider.getContent(mContext, playlists, null);
        // A playlists request sets only the local flag; the calls that follow show each route
        // clearing the other two flags.
        assertFlags(true, false, false);

        // In this setup both requests give null, yet the orbjet content request sets the orbjet
        // flag and the services request clears all three.
        assertNull(mProvider.getContent(mContext, new OrbjetContentRequest("id", "http://orbjet/list"), null));
        assertFlags(false, false, true);
        assertNull(mProvider.getContent(mContext, new ServicesRequest("music"), null));
        assertFlags(false, false, false);

        mProvider.searchCategory(mContext, new OrbjetCategory("id", "Jazz"), "miles");
        assertFlags(false, false, true);
        mProvider.getContent(mContext, new InputModeSearchRequest(), null);
        assertFlags(false, false, false);
        mProvider.searchContent(mContext, new ServicesRequest("music"), "miles");
        assertFlags(false, false, true);
        // Clears the orbjet flag that searchContent set for the ServicesRequest.
        mProvider.resetIsBrowsingOrbjetContent();
        assertFlags(false, false, false);

        mProvider.searchCategory(mContext, new SearchCategory("/find", null, "Find", null), "miles");
        assertFlags(false, true, false);
        // getContent and searchContent do not route a UserServicesUpdateRequest, and
        // searchCategory does not route an OrbjetServicesCategory. All three return null and leave
        // the remote flag from the previous search set.
        IContentAction unknown = new UserServicesUpdateRequest("music", "1,2");
        assertNull(mProvider.getContent(mContext, unknown, null));
        assertNull(mProvider.searchContent(mContext, unknown, "x"));
        assertNull(mProvider.searchCategory(mContext, new OrbjetServicesCategory("/s", null, "S", null), "x"));
        assertFlags(false, true, false);
        mProvider.resetIsBrowsingRemoteContent();
        assertFlags(false, false, false);

        // These three calls only have to complete without throwing here; registerStream with one
        // id and type at index 0 gives an empty result.
        assertNull(mProvider.getSpecialServices(new ServicesRequest("music")));
        mProvider.updateUserServices(new UserServicesUpdateRequest("music", "1,2"));
        assertTrue(mProvider.registerStream(new Object[] {"1"}, new Object[] {"audio/mpeg"}, 0).isEmpty());
    }

    @Test
    public void parseItemCleansFieldValues() {
        // Traced field by field: the empty album becomes null and the non-numeric duration becomes
        // "0". The emails are trimmed and the blank entry dropped, the tags array is joined with
        // spaces, the artist array keeps its last entry, and the null genre stays null.
        Item item = ContentModelFactory.getInstance().parseItem(
                new Object[] {"title", "album", "duration", "shareEmails", "tags", "artist", "genre"},
                new Object[] {"Song", "", "long", " a@x.org, ,b@x.org ", new Object[] {"rock", "jazz"},
                        new Object[] {"first", "last"}, null});
        assertEquals("Song", item.getField("title"));
        assertNull(item.getField("album"));
        assertEquals("0", item.getField("duration"));
        assertEquals("a@x.org,b@x.org", item.getField("shareEmails"));
        assertEquals("rock jazz", item.getField("tags"));
        assertEquals("last", item.getField("artist"));
        assertNull(item.getField("genre"));
    }

    @Test
    public void requestsCopyCompareAndCrossParcels() {
        PlaylistSearchRequest request = new PlaylistSearchRequest();
        request.setQ("playlists");
        request.setSortBy("title");
        request.setStart(20);
        request.setCount(10);
        // newInstance gives a distinct object with equal fields and hash; changing count from 10
        // to 11 breaks equality, so count is part of equals.
        PlaylistSearchRequest copy = PlaylistSearchRequest.newInstance(request);
        assertNotSame(request, copy);
        assertEquals(request, copy);
        assertEquals(request.hashCode(), copy.hashCode());
        copy.setCount(11);
        assertTrue(!request.equals(copy));
        assertEquals(request, parcel(request));

        // The category is parcelled along with the ServicesRequest, so its id and title come back
        // after the round trip.
        ServicesRequest services = parcel(new ServicesRequest(new OrbjetServicesCategory("/services", null, "Services", "icon"), "music"));
        assertEquals("music", services.getType());
        assertEquals("/services", services.getCategory().getUniqueId());
        assertEquals("Services", services.getCategory().getTitle());
        assertEquals("user", this.<ServicesRequest>parcel(new UserServicesRequest("user")).getType());
        UserServicesUpdateRequest update = parcel(new UserServicesUpdateRequest("music", "1,2"));
        assertArrayEquals(new Object[] {"music", "1,2"}, new Object[] {update.getType(), update.getOrbjetIds()});
    }

    /**
     * Checks all three flags together, so a flag wrongly left set fails the assertion.
     */
    private void assertFlags(boolean local, boolean remote, boolean orbjet) {
        assertEquals(local, mProvider.isBrowsingLocalContent());
        assertEquals(remote, mProvider.isBrowsingRemoteContent());
        assertEquals(orbjet, mProvider.isBrowsingOrbjetContent());
    }

    @SuppressWarnings("unchecked")
    private <T extends Parcelable> T parcel(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(value, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
