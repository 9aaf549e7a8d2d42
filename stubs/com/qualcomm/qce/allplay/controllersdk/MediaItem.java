/*
 * Stand-in for the speaker SDK's MediaItem, which no registry serves: a plain track with the
 * members that this app calls, so that its code runs without the speakers.
 */
package com.qualcomm.qce.allplay.controllersdk;

public class MediaItem {

    private final String mStreamUrl;
    private final String mTitle;
    private final String mArtist;
    private final String mAlbum;
    private final long mDuration;

    public MediaItem(String streamUrl, String title, String artist, String album, long duration) {
        mStreamUrl = streamUrl;
        mTitle = title;
        mArtist = artist;
        mAlbum = album;
        mDuration = duration;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public long getDuration() {
        return mDuration;
    }
}
