package com.pelvalia.meicun.controller.xq.showtips;

/**
 * A single callback, so it can be written as a lambda or anonymous class.
 */
public interface ShowTipsViewInterface {
    /**
     * Called when the user clicks the "got it" button.
     */
    public void gotItClicked();
}
