package com.talnemex.widgets;

/**
 * The two icons of a player setting indicator (brightness, volume): the empty and the full end.
 */
public class PlayerPreference {
    public final int minIconId;
    public final int maxIconId;

    /**
     * Both ids are final and stored as given.
     */
    public PlayerPreference(int minIconId, int maxIconId) {
        this.minIconId = minIconId;
        this.maxIconId = maxIconId;
    }
}
