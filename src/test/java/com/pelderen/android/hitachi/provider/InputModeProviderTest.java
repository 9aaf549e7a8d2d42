/*
 * Tests the input-mode listing that ContentProvider builds for an InputModeSearchRequest from the
 * current zone held by PlayToManager. A player with no inputs adds nothing. Each input of the
 * other players becomes one InputModeItem, in player order and then input order, and only the lead
 * player's active input is selected. The After hook clears the zone so that one test's zone does
 * not carry into the next.
 */
package com.pelderen.android.hitachi.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelderen.android.hitachi.app.AllPlayApplication;
import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.manager.PlayToManager;
import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.ContentListItem;
import com.pelderen.android.hitachi.model.InputModeItem;
import com.pelderen.android.hitachi.model.InputModeSearchRequest;
import com.pelderen.android.hitachi.model.PlaylistSearchRequest;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputModeProviderTest {

    private final Context mContext = AllPlayApplication.getContext();

    @After
    public void clearZone() {
        PlayToManager.getInstance().setCurrentZone(null);
    }

    @Test
    public void listsInputsOfSupportingPlayersWithLeadActiveSelected() throws Exception {
        Player lead = new Player("p1", "Living room", Arrays.asList("aux", "bluetooth"), "bluetooth");
        Player plain = new Player("p2", "Kitchen", Collections.<String>emptyList(), null);
        Player other = new Player("p3", "Bedroom", Arrays.asList("aux"), "aux");
        // Lead p1 has aux and bluetooth with bluetooth active, p2 has no inputs, and p3 has aux
        // active. The expected items are p1 aux, p1 bluetooth selected, and p3 aux unselected,
        // because p3 is not the lead.
        PlayToManager.getInstance().setCurrentZone(new Zone(lead, Arrays.asList(lead, plain, other)));

        List<ContentListItem> items = ((ContentList) ContentProvider.getInstance()
                .getContent(mContext, new InputModeSearchRequest(), null)).getDataList().getItems();
        assertEquals(3, items.size());
        InputModeItem aux = (InputModeItem) items.get(0);
        InputModeItem bluetooth = (InputModeItem) items.get(1);
        InputModeItem otherAux = (InputModeItem) items.get(2);
        assertEquals("p1", aux.getPlayerId());
        assertEquals("Living room", aux.getName());
        assertFalse(aux.isSelected());
        assertEquals("bluetooth", bluetooth.getInput());
        assertTrue(bluetooth.isSelected());
        assertEquals("p3", otherAux.getPlayerId());
        assertFalse(otherAux.isSelected());
    }

    @Test
    public void noZoneOrUnsupportedZoneGivesNullAndOtherTypeIsRejected() throws Exception {
        // With no zone, or with a zone whose only player lists no inputs, the result is null
        // rather than an empty list; InputModeProvider itself throws ContentProviderException for
        // a request type it does not serve.
        assertNull(ContentProvider.getInstance().getContent(mContext, new InputModeSearchRequest(), null));
        Player plain = new Player("p2", "Kitchen", Collections.<String>emptyList(), null);
        PlayToManager.getInstance().setCurrentZone(new Zone(plain, Arrays.asList(plain)));
        assertNull(ContentProvider.getInstance().getContent(mContext, new InputModeSearchRequest(), null));
        assertThrows(ContentProviderException.class,
                () -> InputModeProvider.getInstance().getContent(mContext, new PlaylistSearchRequest(), null));
    }
}
