package com.pelderen.android.hitachi.manager;

import com.qualcomm.qce.allplay.controllersdk.Zone;

/**
 * <b>File:</b> PlayToManager.java<br>
 * <b>Description:</b> Holds the zone that the app plays to.
 */
public class PlayToManager {

    private static final PlayToManager sInstance = new PlayToManager();

    private Zone mCurrentZone;

    private PlayToManager() {
    }

    public static PlayToManager getInstance() {
        return sInstance;
    }

    /**
     * Null until the app chooses a zone.
     */
    public Zone getCurrentZone() {
        return mCurrentZone;
    }

    public void setCurrentZone(Zone zone) {
        mCurrentZone = zone;
    }
}
