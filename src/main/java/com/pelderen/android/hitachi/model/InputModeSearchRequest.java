package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> InputModeSearchRequest.java<br>
 * <b>Description:</b> Input Mode Search Request
 */
public class InputModeSearchRequest extends AbsSearchRequest {
}
