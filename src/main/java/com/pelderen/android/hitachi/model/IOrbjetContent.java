package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> IOrbjetContent.java<br>
 * <b>Description:</b> Content parsed from an orbjet server response.
 */
public interface IOrbjetContent extends IContentModel {
}
