/*
 * Draws a badge as a filled oval or rectangle with no text in a bottom bar tab's badge view. Each
 * setter stores its value and calls refresh, which builds a new GradientDrawable but does nothing
 * until hasAnchor() is true. onAttach calls refresh again, so values set before the badge is
 * attached take effect then.
 */
package badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import app.badge.BottomNavigationTab;
import app.badge.BadgeBuilder;
import cmj.baselibrary.weight.bottomviewbar.BadgeTextView;

/**
 * A badge drawn as a plain colored shape (a dot by default) on a bottom bar tab.
 */
public class ShapeBadge extends BadgeBuilder<ShapeBadge> {

    public static final int SHAPE_OVAL = 0;
    public static final int SHAPE_RECTANGLE = 1;

    public int shape = SHAPE_OVAL;
    public int shapeColor = Color.RED;
    public int widthPx;
    public int heightPx;

    public ShapeBadge setShape(int shape) {
        this.shape = shape;
        refresh();
        return this;
    }

    /**
     * Takes a color string such as "#E41111".
     */
    public ShapeBadge setShapeColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the old
        // color stays.
        this.shapeColor = Color.parseColor(color);
        refresh();
        return this;
    }

    public ShapeBadge setSizeInDp(Context context, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 7dp at density 2.75 is 19.25, stored as 19.
        this.widthPx = Math.round(widthDp * density);
        this.heightPx = Math.round(heightDp * density);
        refresh();
        return this;
    }

    @Override
    public void onAttach(BottomNavigationTab target) {
        refresh();
    }

    @Override
    public ShapeBadge self() {
        return this;
    }

    private void refresh() {
        if (!hasAnchor()) {
            return;
        }
        BadgeTextView view = anchor.get();
        GradientDrawable drawable = new GradientDrawable();
        // Any value other than SHAPE_RECTANGLE gives an oval, not just SHAPE_OVAL.
        drawable.setShape(shape == SHAPE_RECTANGLE ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        drawable.setColor(shapeColor);
        view.setBackground(drawable);
        view.setText(null);
        // Both sizes start at 0, so the view keeps its current size until setSizeInDp gives two
        // positive values.
        if (widthPx > 0 && heightPx > 0) {
            view.setDimens(widthPx, heightPx);
        }
    }
}
