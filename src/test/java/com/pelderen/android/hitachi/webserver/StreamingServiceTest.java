/*
 * Drives StreamingService as a bound service under Robolectric. A Messenger client sends
 * ACTION_START and ACTION_STOP, and the service answers the client's Handler with the same what
 * codes, which are recorded in mReplies. Tests check the foreground notification and that files
 * are served over HTTP on port 9998 by absolute path, with a 404 for a missing file. They also
 * check stopping through the notification's intent and the error toast when the port is taken.
 * waitFor keeps running the main looper, because the replies arrive as messages on it.
 */
package com.pelderen.android.hitachi.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.pelderen.android.hitachi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StreamingServiceTest {

    /**
     * Holds only the what code of each reply, in arrival order.
     */
    private final List<Integer> mReplies = new ArrayList<Integer>();
    private ServiceController<StreamingService> mController;
    private StreamingService mService;
    private Messenger mClient;

    @Before
    public void bind() throws Exception {
        // create() runs onCreate only; send binds again for every message it sends.
        mController = Robolectric.buildService(StreamingService.class).create();
        mService = mController.get();
        mClient = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mReplies.add(msg.what);
            }
        });
    }

    @After
    public void destroy() {
        // Runs the service's onDestroy after each test, including tests that failed partway.
        mController.destroy();
    }

    @Test
    public void boundClientStartsServesAndStops() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song one.mp3");
        // Four bytes, so the expected Content-Length is 4; open sends the space in the name as
        // %20.
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4});

        send(StreamingService.ACTION_START);
        // The START reply is awaited before anything else is checked: a failed start sends none,
        // as the port test shows.
        waitFor(() -> mReplies.contains(StreamingService.ACTION_START));
        ShadowService shadow = shadowOf(mService);
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals(mService.getText(R.string.streaming_service_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.icon_status_bar, notification.getSmallIcon().getResId());

        HttpURLConnection connection = open(file.getAbsolutePath());
        assertEquals(200, connection.getResponseCode());
        // audio/mpeg matches the .mp3 extension of the file.
        assertEquals("audio/mpeg", connection.getContentType());
        assertEquals(4, connection.getContentLength());
        try (InputStream in = connection.getInputStream()) {
            assertEquals(1, in.read());
        }

        send(StreamingService.ACTION_STOP);
        waitFor(() -> mReplies.contains(StreamingService.ACTION_STOP));
        assertTrue(shadow.isStoppedBySelf());
        assertTrue(shadow.isForegroundStopped());
        // Exactly one STOP reply: the stop must be acknowledged only once.
        assertEquals(1, mReplies.stream().filter(what -> what == StreamingService.ACTION_STOP).count());
    }

    @Test
    public void missingFileIsNotFoundAndNotificationStops() throws Exception {
        send(StreamingService.ACTION_START);
        waitFor(() -> mReplies.contains(StreamingService.ACTION_START));
        assertEquals(404, open("/no/such/file.mp3").getResponseCode());

        // tapping the notification starts this service with STOP_INTENT
        shadowOf(mService).getLastForegroundNotification().contentIntent.send();
        // Robolectric records the started service instead of running it, so the intent is fetched
        // here and delivered by hand through onStartCommand.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(new ComponentName(mService, StreamingService.class), stop.getComponent());
        assertEquals(StreamingService.STOP_INTENT, stop.getAction());
        mService.onStartCommand(stop, 0, 1);
        waitFor(() -> mReplies.contains(StreamingService.ACTION_STOP));
        assertTrue(shadowOf(mService).isStoppedBySelf());
    }

    @Test
    public void portInUseGivesErrorToastAndStop() throws Exception {
        // Holding port 9998 makes the service's start fail; the socket stays open until the toast
        // appears and is then closed by try-with-resources.
        try (ServerSocket busy = new ServerSocket(9998)) {
            send(StreamingService.ACTION_START);
            waitFor(() -> ShadowToast.getLatestToast() != null);
        }
        assertEquals(mService.getString(R.string.streaming_service_error), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(mService).isStoppedBySelf());
        // After the failed start, the client got no START reply.
        assertFalse(mReplies.contains(StreamingService.ACTION_START));
    }

    private void send(int what) throws Exception {
        Message message = Message.obtain(null, what);
        message.replyTo = mClient;
        // onBind gives the service's binder, and wrapping it in a Messenger delivers the message
        // to the service's handler; replyTo is where the service sends its answer.
        new Messenger(mService.onBind(new Intent(mService, StreamingService.class))).send(message);
    }

    private HttpURLConnection open(String path) throws Exception {
        // Spaces are the only characters escaped, which is enough for the file names used here.
        return (HttpURLConnection) new URL("http://127.0.0.1:9998" + path.replace(" ", "%20")).openConnection();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, each first running pending main-looper
        // messages; the final assert fails the test if the condition never came true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
