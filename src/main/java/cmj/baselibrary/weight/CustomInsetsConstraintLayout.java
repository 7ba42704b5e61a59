/*
 * Constraint layout that hands only the bottom system window inset to the default handling and
 * zeroes the left, top and right ones. For example, insets of left 0, top 72, right 0, bottom 126
 * become 0, 0, 0, 126, so only the bottom value reaches the layout and its children.
 */
package cmj.baselibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 只保留底部的系统窗口边距
 */
public class CustomInsetsConstraintLayout extends ConstraintLayout {
    public CustomInsetsConstraintLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // replaceSystemWindowInsets returns a new object, and the reassignment is what makes super
        // see the changed values.
        insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
        return super.onApplyWindowInsets(insets);
    }

    public CustomInsetsConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInsetsConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomInsetsConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
