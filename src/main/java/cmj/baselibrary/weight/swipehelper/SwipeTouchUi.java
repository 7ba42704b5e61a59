/*
 * Three ItemTouchUIUtil implementations that decide how a touched RecyclerView item is drawn.
 * ChildDrawUi hides the real view on selection and paints the child onto the canvas at the gesture
 * offset. It paints in the normal pass for swipes and in the over pass for drags, so a dragged
 * item sits above its siblings. DefaultTouchUi simply moves the view with translation and resets
 * it on clear. ElevationTouchUi also raises the view above every sibling, keeping the old
 * elevation in a view tag so it can be restored.
 */
package cmj.baselibrary.weight.swipehelper;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.R;

/**
 * touch effect
 *
 */

public class SwipeTouchUi {
  public static class ChildDrawUi implements ItemTouchUIUtil {
    /**
     * Save and restore bracket the translate, so the offset applies only to this child and not to
     * later drawing on the same canvas.
     */
    public final void drawChildWithOffset(Canvas c, RecyclerView recyclerView, View child, float x, float y) {
      c.save();
      c.translate(x,y);
      recyclerView.drawChild(c, child, 0L);
      c.restore();
    }

    public ChildDrawUi(){

    }
    @Override
    public void clearView(View view) {
      // Undoes the INVISIBLE set in onSelected; without this the item would stay hidden after
      // release.
      view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
      if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
        drawChildWithOffset(c, recyclerView, view, dX, dY);
      }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
      if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
        drawChildWithOffset(c, recyclerView, view, dX, dY);
      }
    }

    @Override
    public void onSelected(View view) {
      // Hidden while selected; clearView makes it visible again.
      view.setVisibility(View.INVISIBLE);
    }
  }

  public static class DefaultTouchUi implements ItemTouchUIUtil {
    public DefaultTouchUi(){

    }
    @Override
    public void clearView(View view) {
      ViewCompat.setTranslationX(view, 0f);
      ViewCompat.setTranslationY(view, 0f);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
      ViewCompat.setTranslationX(view, dX);
      ViewCompat.setTranslationY(view, dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }

    @Override
    public void onSelected(View view) {
    }
  }

  public static class ElevationTouchUi extends DefaultTouchUi {

    /**
     * Scans every child except itemView and returns the highest elevation. It returns 0 when there
     * are no other children or none is above 0.
     */
    public final float findMaxElevation(RecyclerView recyclerView, View itemView){
      final int childCount = recyclerView.getChildCount();
      float max = 0;
      for(int i = 0; i < childCount; i++){
        final View child = recyclerView.getChildAt(i);
        if(child == itemView){
          continue;
        }
        final float elevation = ViewCompat.getElevation(child);
        if(elevation>max){
          max = elevation;
        }
      }
      return max;
    }

    @Override
    public void clearView(View view) {
      // The instanceof check ignores a tag that is not a Float. The tag is cleared in every case,
      // so the next gesture records a fresh original.
      final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
      if(tag != null && tag instanceof Float){
        ViewCompat.setElevation(view, (Float)tag);
      }
      view.setTag(R.id.item_touch_helper_previous_elevation, null);
      super.clearView(view);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
      if(isCurrentlyActive){
        final Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
        // Only the first active frame of a gesture saves the original and raises the view; later
        // frames find the tag set and skip this. Example: with siblings at elevations 2 and 4,
        // this view is lifted to 5.
        if(originalElevation == null){
          final Float originalElevationFloat = ViewCompat.getElevation(view);
          final float newElevation = 1f +findMaxElevation(recyclerView, view);
          ViewCompat.setElevation(view, newElevation);
          view.setTag(R.id.item_touch_helper_previous_elevation, originalElevationFloat);
        }
      }
      super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
    }
  }
}
