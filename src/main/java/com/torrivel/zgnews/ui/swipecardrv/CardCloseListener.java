/*
 * Called by SwipeCardLayout when a card's countdown ends or its close button is tapped.
 */
package com.torrivel.zgnews.ui.swipecardrv;

public interface CardCloseListener {
    void onClose();
}
