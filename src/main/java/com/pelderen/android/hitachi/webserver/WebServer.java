/*
 * Serves local files over plain HTTP. startServer binds the port and runs an accept loop on its
 * own thread, which starts one thread per connection. That thread reads the request line, skips
 * the headers and answers with the file at the decoded path, or with a 404. stopServer closes the
 * socket, so accept throws and the loop thread posts onWebServerStop. Every listener callback goes
 * through a Handler on the main looper, and mServerSocket is the running flag that the
 * synchronized start and stop methods test and set.
 */
package com.pelderen.android.hitachi.webserver;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;

/**
 * Http server of the local files: a GET of a file's absolute path answers the file. The listener
 * is called on the main thread.
 */
public class WebServer {
    private static final String TAG = WebServer.class.getSimpleName();

    /** Error given to onWebServerError when the port can't be opened. */
    public static final int ERROR_PORT = 1;

    public interface OnWebServerListener {
        void onWebServerStart();

        void onWebServerStop();

        void onWebServerError(int error, int port);
    }

    private final Handler mHandler;
    private final int mPort;
    /**
     * Non-null while the server runs; startServer and stopServer synchronize on this object to
     * check and change it.
     */
    private ServerSocket mServerSocket;

    public WebServer(Context context, int port) {
        mHandler = new Handler(context.getMainLooper());
        mPort = port;
    }

    /**
     * Opens the port and accepts connections in its own thread; does nothing while running.
     */
    public synchronized void startServer(final OnWebServerListener listener) {
        if (mServerSocket != null) {
            return;
        }
        final ServerSocket serverSocket;
        try {
            serverSocket = new ServerSocket(mPort);
        } catch (IOException e) {
            Log.e(TAG, "startServer", e);
            mHandler.post(() -> listener.onWebServerError(ERROR_PORT, mPort));
            return;
        }
        // Assigned before the thread starts, so a stopServer call right after startServer already
        // finds the socket to close.
        mServerSocket = serverSocket;
        new Thread(TAG) {
            @Override
            public void run() {
                mHandler.post(listener::onWebServerStart);
                try {
                    while (true) {
                        // Uses the local serverSocket rather than the field, because stopServer
                        // sets the field to null while this loop may still be blocked in accept.
                        final Socket client = serverSocket.accept();
                        new Thread(() -> serve(client)).start();
                    }
                } catch (IOException e) {
                    // closed by stopServer
                }
                // Reached only after accept throws, so each successful start posts one stop
                // callback.
                mHandler.post(listener::onWebServerStop);
            }
        }.start();
    }

    /**
     * Closes the port; the listener's onWebServerStop follows once. Does nothing when stopped.
     */
    public synchronized void stopServer() {
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "stopServer", e);
            }
            mServerSocket = null;
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // If the client closes at once, readLine gives null and String.valueOf turns it into
            // "null"; the split then gives one element, which falls to the 404 branch.
            String[] requestLine = String.valueOf(reader.readLine()).split(" ");
            String line;
            // Reads up to the blank line so the headers are consumed before the answer is written.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                // headers are not used
            }
            OutputStream out = socket.getOutputStream();
            // The request target is used as an absolute file path after percent-decoding, e.g. GET
            // /sdcard/My%20Song.mp3 reads /sdcard/My Song.mp3; with no target the path is empty
            // and is not a file.
            File file = new File(requestLine.length > 1 ? Uri.decode(requestLine[1]) : "");
            if (!"GET".equals(requestLine[0]) || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            // The type is guessed from the file name's extension, with application/octet-stream
            // when nothing matches, and Content-Length is the file size in bytes.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                    + "\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "serve", e);
        }
    }
}
