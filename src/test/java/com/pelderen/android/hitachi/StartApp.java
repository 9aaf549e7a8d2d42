package com.pelderen.android.hitachi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.pelderen.android.hitachi.app.AllPlayApplication;
import com.pelderen.android.hitachi.stubs.MediaServerStandIn;
import com.pelderen.android.hitachi.upnp.UPnPProvider;
import com.pelderen.android.hitachi.webserver.StreamingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app in its host, Robolectric (see README): the app is created from the manifest, a
 * client binds StreamingService and sends ACTION_START, and local files are served on port 9998
 * until the service stops or the process is ended; with -Dmediaserver.folder=DIR a stand-in media
 * server serves DIR on loopback and discovery is pointed at it. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private boolean mStopped;

    @Test
    public void run() throws Exception {
        System.out.println("Started " + AllPlayApplication.getContext().getPackageName());
        String folder = System.getProperty("mediaserver.folder");
        if (folder != null) {
            MediaServerStandIn server = new MediaServerStandIn(new File(folder));
            server.start();
            System.setProperty(UPnPProvider.DISCOVERY_ADDRESS, server.getDiscoveryAddress());
            System.out.println("MediaServerStandIn serves " + folder + ", discovery at " + server.getDiscoveryAddress());
        }
        StreamingService service = Robolectric.buildService(StreamingService.class).create().get();
        Message start = Message.obtain(null, StreamingService.ACTION_START);
        start.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == StreamingService.ACTION_START) {
                    System.out.println("StreamingService serves local files on http://127.0.0.1:9998/<absolute path>");
                } else if (msg.what == StreamingService.ACTION_STOP) {
                    mStopped = true;
                }
            }
        });
        new Messenger(service.onBind(new Intent(service, StreamingService.class))).send(start);
        while (!mStopped && !shadowOf(service).isStoppedBySelf()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("StreamingService stopped");
    }
}
