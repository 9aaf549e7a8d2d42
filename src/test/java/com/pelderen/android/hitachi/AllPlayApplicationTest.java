/*
 * Checks under Robolectric that the application object is an AllPlayApplication and is what
 * getContext returns. It also checks that ContentProvider answers a playlists request with a
 * ContentList, and that the manifest resolves StreamingService for its STOP_INTENT action within
 * the app's own package.
 */
package com.pelderen.android.hitachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelderen.android.hitachi.app.AllPlayApplication;
import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.PlaylistSearchRequest;
import com.pelderen.android.hitachi.provider.ContentProvider;
import com.pelderen.android.hitachi.webserver.StreamingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllPlayApplicationTest {

    @Test
    public void startKeepsContextAndJoinsProviders() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AllPlayApplication);
        assertSame(RuntimeEnvironment.getApplication(), AllPlayApplication.getContext());

        PlaylistSearchRequest request = new PlaylistSearchRequest();
        request.setQ("playlists");
        assertTrue(ContentProvider.getInstance().getContent(AllPlayApplication.getContext(), request, null) instanceof ContentList);

        // setPackage limits resolveService to this app's package, so a match shows the manifest
        // declares StreamingService for STOP_INTENT.
        Intent stop = new Intent(StreamingService.STOP_INTENT).setPackage(AllPlayApplication.getContext().getPackageName());
        assertEquals(StreamingService.class.getName(),
                AllPlayApplication.getContext().getPackageManager().resolveService(stop, 0).serviceInfo.name);
    }
}
