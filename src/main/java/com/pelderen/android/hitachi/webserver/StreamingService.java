/*
 * Runs an HTTP server on port 9998 inside an Android service that bound clients drive through a
 * Messenger. A client sends ACTION_START or ACTION_STOP, and IncomingHandler records the client's
 * replyTo messenger before acting. The WebServer reports back through the OnWebServerListener
 * callbacks, which forward the same codes to that recorded messenger. On start the service goes
 * foreground with an ongoing notification, and tapping it delivers STOP_INTENT to onStartCommand,
 * which stops the server and the service. A port error shows a toast and ends the service.
 */
package com.pelderen.android.hitachi.webserver;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.pelderen.android.hitachi.R;

/**
 * Http Streaming Service. Handle WebServer instance.
 */
public class StreamingService extends Service implements
		WebServer.OnWebServerListener {
	private static final String TAG = StreamingService.class.getSimpleName();
	
	/**
	 * Shared by startForeground and the stopForeground(true) calls, which remove this same
	 * notification.
	 */
	private final int NOTIFICATION_ID = 1;
	public static final String EXTRA_COMMAND = "command";
	/** Start or stop streaming server. **/
	public static final int ACTION_START = 1;
	/**
	 * Both codes are used as Message.what in client requests read by IncomingHandler and in the
	 * replies sent back to the client.
	 */
	public static final int ACTION_STOP = 2;
	
	/**
	 * The action carried by the notification's PendingIntent; onStartCommand compares against it
	 * to recognise a tap on the notification.
	 */
	public static final String STOP_INTENT = "com.pelderen.android.hitachi.webserver.action.STOP";
    
	/**
	 * Created in onCreate, so it exists for every later callback; it is only started once a client
	 * sends ACTION_START.
	 */
	private WebServer mWebServer;
	/**
	 * Its binder is what onBind hands to clients, so every client message is dispatched to
	 * IncomingHandler.
	 */
	private final Messenger mReceiveMessenger = new Messenger(new IncomingHandler()); 
	/**
	 * Overwritten by the replyTo of each incoming message, so replies go to the most recent
	 * sender; null until a message with replyTo arrives.
	 */
	private Messenger mSendMessenger = null;
	
	@Override
    public void onCreate() {
    	Log.v(TAG, "onCreate");
        super.onCreate();
        mWebServer = new WebServer(this,9998);
    }
	
    @Override
    public void onDestroy() {
      Log.v(TAG, "onDestroy()");
      super.onDestroy();
      
      // stop the webserver
      mWebServer.stopServer();
    }

    // ###################################
    // ############ Service ##############
    // ###################################
    @Override
    public IBinder onBind(Intent intent) {
        // Binding only hands out the messenger; the server does not start until an ACTION_START
        // message is received.
        return mReceiveMessenger.getBinder();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
    	Log.v(TAG, "onStartCommand(Intent intent int flags, int startId)");
    	final String action = intent.getAction();
    	
    	// Any other action is ignored and the service keeps running.
    	if (STOP_INTENT.equals(action)) {
    		processStopServer();
    	}
        // START_NOT_STICKY: if the system kills the process, the service is not recreated to
        // redeliver a start.
        return START_NOT_STICKY ;
    }

    public void processStartServer() {
    	Log.v(TAG, "processStartServer()");

        // Tentative de lancement du service http
        mWebServer.startServer(this);
        
    }
    
    public void processStopServer() {
    	Log.v(TAG, "processStopServer()");

        // Arret du service http
        mWebServer.stopServer();
        
    	// stopForeground(true) also removes the notification; stopSelf ends the started state, and
    	// the system destroys the service once no client remains bound.
    	stopForeground(true);
    	stopSelf();
		        
    }
    
	public void setUpAsForeground(CharSequence text) {
		Log.v(TAG,"setUpAsForeground(CharSequence text)");

		// Explicit intent aimed at this service with the stop action, so a tap lands in
		// onStartCommand rather than an activity.
		final Intent notificationIntent = new Intent(STOP_INTENT, null, this, StreamingService.class);
		final PendingIntent intent = PendingIntent.getService(this,
				0,
				notificationIntent,
				0);


		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentIntent(intent);		
		builder.setTicker(text);
		builder.setOngoing(true);				
		builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		// setWhen(0) pins the notification's time field to zero.
		builder.setWhen(0);
		
		// icone present only open in status bar
		builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? R.drawable.icon_status_bar : R.drawable.icon_status_bar_grey);
        builder.setContentTitle(getText(R.string.streaming_service_title));
        builder.setContentText(getText(R.string.http_service_description));

		Notification notif = builder.build();

        // Demarre le service en premier plan
		startForeground(NOTIFICATION_ID,notif);
	}
	
	// ###################################
	// ###### OnWebServerListener ########
	// ###################################
	@Override
	public void onWebServerStart() {
		Log.v(TAG,"onWebServerStart()");
		// The start string becomes the ticker text of the foreground notification.
		setUpAsForeground(getText(R.string.http_service_start));
		
		// arg1 carries this service's hashCode; a RemoteException, raised when the client's
		// process is gone, is dropped.
		try {
			// notify the bound client
				if (mSendMessenger != null) 
					mSendMessenger.send(Message.obtain(null, ACTION_START, hashCode(), 0));
		} 
		catch (RemoteException e) { }
	}

	@Override
	public void onWebServerStop() {
		Log.v(TAG,"onWebServerStop()");

		processStopServer();
		// Copied into a final local so the thread sends to the client recorded at this moment,
		// even if the field changes afterwards.
		final Messenger sendMessenger = mSendMessenger;
		if (sendMessenger != null) {
			// notify the bound client from a separate thread
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						sendMessenger.send(Message.obtain(null, StreamingService.ACTION_STOP, hashCode(), 0));
					} catch (RemoteException e) {}
				}
			};
			thread.start();
		}
	}
	
	@Override
	public void onWebServerError(int error, int port) {
		Log.v(TAG,"onWebServerError()");
		
		switch(error){
		// Only ERROR_PORT is handled. Every other code is just logged.
		case WebServer.ERROR_PORT:
			// The port argument is not used; the user sees a toast, and the notification and
			// started state are ended.
			Toast.makeText(this, R.string.streaming_service_error, Toast.LENGTH_SHORT).show();
			stopForeground(true);
			stopSelf();
			break;
		}
	}
	
	/**
	 * Created with the service on the main thread, so messages are handled on the main looper and
	 * run one at a time with the service callbacks.
	 */
	class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	Log.v(TAG,"handleMessage()");
        	
        	// Set before the switch, so even an unrecognised code replaces the reply target.
        	mSendMessenger = msg.replyTo;
        	
            switch (msg.what) {
                case ACTION_START:
                    if (mWebServer != null)
                		processStartServer();
                    break;
                case ACTION_STOP:
                    if (mWebServer != null)
                		processStopServer();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
	
}
