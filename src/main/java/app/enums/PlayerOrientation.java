/*
 * Orientation modes for the player; reordering the constants changes which mode each stored
 * ordinal selects.
 */
package app.enums;

/**
 * How the YouTube player screen handles orientation. YouTubePlayerActivity reads the ordinals 0 to 3
 * in this order.
 */
public enum PlayerOrientation {
    AUTO,
    AUTO_START_WITH_LANDSCAPE,
    ONLY_LANDSCAPE,
    ONLY_PORTRAIT
}
