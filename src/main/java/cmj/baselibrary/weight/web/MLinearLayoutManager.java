/*
 * LinearLayoutManager whose vertical scrolling can be switched off at runtime, while horizontal
 * scrolling keeps the default behaviour.
 */
package cmj.baselibrary.weight.web;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MLinearLayoutManager extends LinearLayoutManager {

  private boolean vScrollEn = true;

  public MLinearLayoutManager(Context context) {
    super(context);
  }

  public MLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    // Delegates to the one-argument constructor, then applies orientation and reverse layout
    // through their setters.
    this(context);
    setOrientation(orientation);
    setReverseLayout(reverseLayout);
  }

  @Override public boolean canScrollHorizontally() {
    return super.canScrollHorizontally();
  }

  @Override
  public boolean canScrollVertically() {
    // Returns only the flag, true by default, whatever the orientation.
    return vScrollEn;
  }

  /**
   * 设置是否允许垂直滚动
   */
  public void setScrollVerticallyEnabled(boolean enable) {
    vScrollEn = enable;
  }
}
