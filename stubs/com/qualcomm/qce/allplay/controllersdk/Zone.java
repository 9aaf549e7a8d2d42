/*
 * Stand-in for the speaker SDK's Zone, which no registry serves: the players that play together,
 * holding the members that this app calls, so that its code runs without the speakers.
 */
package com.qualcomm.qce.allplay.controllersdk;

import java.util.List;

public class Zone {

    private final Player mLeadPlayer;
    private final List<Player> mPlayers;

    public Zone(Player leadPlayer, List<Player> players) {
        mLeadPlayer = leadPlayer;
        mPlayers = players;
    }

    public Player getLeadPlayer() {
        return mLeadPlayer;
    }

    public List<Player> getPlayers() {
        return mPlayers;
    }

    /** A zone supports input selection when one of its players does. */
    public boolean isInputSelectorModeSupported() {
        for (Player player : mPlayers) {
            if (player.isInputSelectorModeSupported()) {
                return true;
            }
        }
        return false;
    }
}
