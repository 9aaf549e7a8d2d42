package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> LocalMediaSearchRequest.java<br>
 * <b>Description:</b> Local Media Search Request
 */
public class LocalMediaSearchRequest extends AbsSearchRequest {
}
