/*
 * Supplies swipe behaviour for WeSwipeHelper: items can be swiped but never moved, and only START
 * and UP swipes are allowed. The animation duration and the enable switch are plain public fields,
 * which the helper reads through getDuration and isItemViewSwipeEnabled. While drawing, the swiped
 * view is shifted horizontally, and leftward travel is capped at maxRightSwipe.
 */
package cmj.baselibrary.weight.swipehelper;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultSwipeCallback extends WeSwipeHelper.SwipeCallbackBase {
  public int duration = 250;
  public boolean swipeEnabled = true;

  @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    super.onSwiped(viewHolder, direction);
  }

  /**
   * Final and always false, so drag reordering is refused for every subclass.
   */
  @Override public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    return false;
  }

  @Override public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

  }
  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setSwipeEnabled(boolean swipeEnabled) {
    this.swipeEnabled = swipeEnabled;
  }


  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Drag flags are zero and swipe flags are START and UP, so a long-press drag never starts.
    return makeMovementFlags(0,ItemTouchHelper.START | ItemTouchHelper.UP);
  }
  @Override
  public long getDuration() {
    return duration;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return swipeEnabled;
  }

  @Override public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, View view, float dX, float dY, int actionState, boolean isCurrentlyActive, float maxRightSwipe) {
    if (view == null) {
      return;
    }
    // Clamps only leftward travel. With maxRightSwipe 200, a dX of -350 becomes -200, while any
    // positive dX passes through unchanged.
    if (dX < -maxRightSwipe) dX = -maxRightSwipe;
    view.setTranslationX(dX);
  }
}
