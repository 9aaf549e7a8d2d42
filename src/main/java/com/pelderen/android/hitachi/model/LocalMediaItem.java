package com.pelderen.android.hitachi.model;

import com.qualcomm.qce.allplay.controllersdk.MediaItem;

/**
 * <b>File:</b> LocalMediaItem.java<br>
 * <b>Description:</b> A track that the player can be given, as the speaker SDK's MediaItem.
 */
public class LocalMediaItem extends ContentListItem {

    private MediaItem mMediaItem;
    private boolean mSupportedFormat;

    public MediaItem getMediaItem() {
        return mMediaItem;
    }

    public void setMediaItem(MediaItem mediaItem) {
        mMediaItem = mediaItem;
    }

    public void setSupportedFormat(boolean supportedFormat) {
        mSupportedFormat = supportedFormat;
    }
}
