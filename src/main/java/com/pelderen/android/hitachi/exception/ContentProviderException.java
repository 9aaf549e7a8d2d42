package com.pelderen.android.hitachi.exception;

/**
 * <b>File:</b> ContentProviderException.java<br>
 * <b>Description:</b> Thrown by the content providers when a request can't be served.
 */
public class ContentProviderException extends Exception {

    private static final long serialVersionUID = 1L;

    public ContentProviderException(String message) {
        super(message);
    }
}
