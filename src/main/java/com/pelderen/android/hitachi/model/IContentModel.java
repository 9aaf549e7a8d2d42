package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> IContentModel.java<br>
 * <b>Description:</b> What the providers return: a category, a content list or an item.
 */
public interface IContentModel {
}
