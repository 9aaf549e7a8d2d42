package com.pelderen.android.hitachi.model;

import android.os.Parcelable;

/**
 * <b>File:</b> IContentAction.java<br>
 * <b>Description:</b> A request sent to the providers; its runtime type selects the provider.
 */
public interface IContentAction extends Parcelable {
}
