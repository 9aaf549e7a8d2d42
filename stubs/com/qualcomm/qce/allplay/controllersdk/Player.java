/*
 * Stand-in for the speaker SDK's Player, which no registry serves: a speaker with its inputs,
 * holding the members that this app calls, so that its code runs without the speakers.
 */
package com.qualcomm.qce.allplay.controllersdk;

import java.util.List;

public class Player {

    private final String mId;
    private final String mDisplayName;
    private final List<String> mInputSelectorList;
    private final String mActiveInputSelector;

    public Player(String id, String displayName, List<String> inputSelectorList, String activeInputSelector) {
        mId = id;
        mDisplayName = displayName;
        mInputSelectorList = inputSelectorList;
        mActiveInputSelector = activeInputSelector;
    }

    public String getID() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /** A player supports input selection when it has inputs to choose from. */
    public boolean isInputSelectorModeSupported() {
        return !mInputSelectorList.isEmpty();
    }

    public List<String> getInputSelectorList() {
        return mInputSelectorList;
    }

    public String getActiveInputSelector() {
        return mActiveInputSelector;
    }
}
