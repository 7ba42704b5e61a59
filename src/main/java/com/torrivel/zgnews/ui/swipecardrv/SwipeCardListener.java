/*
 * Callbacks through which SwipeCardCallBack reports the finger state during a swipe and the
 * position of each swiped card.
 */
package com.torrivel.zgnews.ui.swipecardrv;

public interface SwipeCardListener {
    void onDragStateChanged(boolean active);

    void onCardSwiped(int index);
}
