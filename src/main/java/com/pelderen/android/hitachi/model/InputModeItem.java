/*
 * One input of a player, with the player id, the name and the input fixed at construction. Only
 * the selected flag changes; it is false until setSelected is called.
 */
package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> InputModeItem.java<br>
 * <b>Description:</b> One input of a player, selected when it is the active one.
 */
public class InputModeItem extends ContentListItem {

    private final String mPlayerId;
    private final String mName;
    private final String mInput;
    private boolean mSelected;

    public InputModeItem(String playerId, String name, String input) {
        mPlayerId = playerId;
        mName = name;
        mInput = input;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getName() {
        return mName;
    }

    public String getInput() {
        return mInput;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
