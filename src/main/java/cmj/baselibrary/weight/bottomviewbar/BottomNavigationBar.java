/*
 * Keeps the added items and the built tabs as two lists matched by index, and tracks the selected
 * index, -1 when none. The frame stacks a background image under a horizontal row of tabs, both
 * the same fixed height. Colour and background setters only store values; they do not restyle tabs
 * already built, which refresh() or initialise() does by passing each item, its tab and the bar to
 * BottomItemStyler.applyItem.
 */
package cmj.baselibrary.weight.bottomviewbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.badge.BottomNavigationItem;
import app.badge.BottomNavigationTab;
import app.badge.BottomItemStyler;
import cmj.baselibrary.R;
import util.ImageLoader;

/**
 * Bottom tab bar. Items are added with addItem(), then initialise() builds one tab view per item
 * and selects the first position without calling the listener. A tap, or selectTab(), selects a
 * tab and reports it to the listener.
 */
public class BottomNavigationBar extends FrameLayout {

    public interface OnTabSelectListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    /**
     * tabs.get(i) is the view for items.get(i) once initialise() has run; items added later have
     * no tab until it runs again.
     */
    public final List<BottomNavigationItem> items = new ArrayList<>();
    public final List<BottomNavigationTab> tabs = new ArrayList<>();
    public final ImageView backgroundImage;
    public final LinearLayout tabContainer;
    public OnTabSelectListener listener;
    /**
     * Selected by initialise(); a value outside the tabs leaves nothing selected.
     */
    public int firstSelectedPosition;
    public int selectedPosition = -1;
    public int activeColor;
    public int inActiveColor;
    // Background of every tab; transparent once a background image is set.
    public int backgroundColor = Color.WHITE;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activeColor = ContextCompat.getColor(context, R.color.base_red);
        inActiveColor = ContextCompat.getColor(context, R.color.base_title_gray);
        setBackgroundColor(Color.WHITE);

        // 49 dp in pixels, rounded, e.g. 147 px at density 3; the image and the tab row share it
        // and both sit at the frame's top.
        int height = Math.round(49 * getResources().getDisplayMetrics().density);
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so the tab row added after it is drawn on top.
        addView(backgroundImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER);
        addView(tabContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        this.firstSelectedPosition = position;
        return this;
    }

    /**
     * Builds the tabs from the items added so far.
     */
    public void initialise() {
        // Clearing views, list and selection lets initialise() run again without doubled tabs, and
        // without an old selection that would make the first selectTab count as a reselect and
        // skip activating the tab.
        tabContainer.removeAllViews();
        tabs.clear();
        selectedPosition = -1;
        if (items.isEmpty()) {
            return;
        }
        // Every tab gets the first width BottomItemStyler computes for this many items across the
        // full screen width, not this view's width.
        int width = BottomItemStyler.fixedItemWidths(getContext(),
                getResources().getDisplayMetrics().widthPixels, items.size(), false)[0];
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationTab tab = new BottomNavigationTab(getContext());
            // A final copy so each click lambda keeps its own index.
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position, true));
            tabContainer.addView(tab, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            tabs.add(tab);
        }
        // refresh() runs while selectedPosition is still -1, so every tab is styled inactive;
        // selectTab then activates one without calling the listener.
        refresh();
        selectTab(firstSelectedPosition, false);
    }

    /**
     * Applies the items and the bar colors again to the tabs already built.
     */
    public void refresh() {
        for (int i = 0; i < tabs.size(); i++) {
            BottomNavigationTab tab = tabs.get(i);
            BottomItemStyler.applyItem(items.get(i), tab, this);
            tab.setActive(i == selectedPosition);
        }
    }

    public void selectTab(int position) {
        selectTab(position, true);
    }

    /**
     * Positions outside the tabs are ignored.
     */
    public void selectTab(int position, boolean callListener) {
        // Before initialise() there are no tabs, so every call returns here.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        int oldPosition = selectedPosition;
        // Same tab again: views stay unchanged and only onTabReselected may fire.
        if (oldPosition == position) {
            if (callListener && listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        // On the first selection oldPosition is -1, so there is no tab to deactivate and the
        // listener gets only onTabSelected.
        if (oldPosition >= 0) {
            tabs.get(oldPosition).setActive(false);
        }
        tabs.get(position).setActive(true);
        selectedPosition = position;
        // Views and selectedPosition change before the listener runs; moving from 0 to 2 calls
        // onTabUnselected(0), then onTabSelected(2).
        if (callListener && listener != null) {
            if (oldPosition >= 0) {
                listener.onTabUnselected(oldPosition);
            }
            listener.onTabSelected(position);
        }
    }

    /**
     * Takes a color string such as "#FF0000"; an empty or malformed one is ignored.
     */
    public BottomNavigationBar setActiveColor(String color) {
        activeColor = parseColor(color, activeColor);
        return this;
    }

    public BottomNavigationBar setInActiveColor(String color) {
        inActiveColor = parseColor(color, inActiveColor);
        return this;
    }

    /**
     * Loads the image behind the tabs; the tabs turn transparent so it shows through.
     */
    public BottomNavigationBar setBackgroundImage(String url) {
        // A null or empty url changes nothing.
        if (!TextUtils.isEmpty(url)) {
            backgroundColor = Color.TRANSPARENT;
            Glide.with(getContext()).load(ImageLoader.resolveUrl(url)).into(backgroundImage);
        }
        return this;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getInActiveColor() {
        return inActiveColor;
    }

    /**
     * The tab background value kept here, not the frame's own background, which stays white as set
     * in the constructor.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            // trim() lets a value with surrounding spaces parse; an unknown format such as
            // "#GG0000" throws and returns the fallback, the colour already held.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
