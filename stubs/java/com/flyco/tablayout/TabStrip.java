/**
 * Shared part of the FlycoTabLayout stand-ins: a horizontally scrolling row of tabs, each a title
 * or a pair of images, with a bar under the current tab. Taps go to {@link #onTabClick(int)}.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

abstract class TabStrip extends HorizontalScrollView {

    /**
     * A title of the form "unselected@:@selected" makes an image tab: two drawable ids, or two image
     * URLs (loaded with Glide).
     */
    private static final String IMAGE_SEPARATOR = "@:@";

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int mCurrentTab;
    int mTextSelectColor = 0xFF333333;
    int mTextUnselectColor = 0xFF999999;
    int mIndicatorColor = 0xFF333333;
    /** Fixed tab width in px, or 0 to size each tab to its title. */
    int mTabWidthPx;
    /** Tabs share the width equally instead of scrolling. */
    boolean mTabSpaceEqual;
    OnTabSelectListener mListener;

    TabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    /** Rebuilds the tabs. Each entry is a title, or "unselected@:@selected" (ids or URLs) for an image tab. */
    void buildTabs(List<String> titles) {
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i) == null ? "" : titles.get(i);
            addTab(title.contains(IMAGE_SEPARATOR) ? imageTab(title) : textTab(title, 0, 0));
        }
        if (mCurrentTab >= titles.size()) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    /** Adds a text tab; icons are drawable ids shown above the title (0 = none). */
    void addTextTab(String title, int unselectedIcon, int selectedIcon) {
        addTab(textTab(title, unselectedIcon, selectedIcon));
    }

    void clearTabs() {
        mTabsContainer.removeAllViews();
    }

    private TextView textTab(String title, int unselectedIcon, int selectedIcon) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setTag(new int[]{unselectedIcon, selectedIcon});
        return tab;
    }

    private ImageView imageTab(String title) {
        String[] ids = title.split(IMAGE_SEPARATOR);
        ImageView tab = new ImageView(getContext());
        tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (ids[0].trim().matches("\\d+") && ids[1].trim().matches("\\d+")) {
            tab.setTag(new int[]{Integer.parseInt(ids[0].trim()), Integer.parseInt(ids[1].trim())});
        } else {
            tab.setTag(new String[]{ids[0].trim(), ids[1].trim()});
        }
        return tab;
    }

    private void addTab(View tab) {
        final int position = mTabsContainer.getChildCount();
        int pad = dp(12);
        tab.setPadding(pad, 0, pad, 0);
        tab.setOnClickListener(v -> onTabClick(position));
        LinearLayout.LayoutParams params;
        if (mTabSpaceEqual) {
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        } else if (mTabWidthPx > 0) {
            params = new LinearLayout.LayoutParams(mTabWidthPx, LayoutParams.MATCH_PARENT);
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        mTabsContainer.addView(tab, params);
    }

    /** Applies the current colours, icons and tab width to every tab. */
    void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            Object icons = tab.getTag();
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
                text.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                text.setCompoundDrawablesWithIntrinsicBounds(0, ((int[]) icons)[selected ? 1 : 0], 0, 0);
            } else if (icons instanceof int[]) {
                ((ImageView) tab).setImageResource(((int[]) icons)[selected ? 1 : 0]);
            } else {
                Glide.with(tab).load(((String[]) icons)[selected ? 1 : 0]).into((ImageView) tab);
            }
            if (!mTabSpaceEqual) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                int width = mTabWidthPx > 0 ? mTabWidthPx : LayoutParams.WRAP_CONTENT;
                if (params.width != width) {
                    params.width = width;
                    tab.setLayoutParams(params);
                }
            }
        }
        invalidate();
    }

    /** Marks {@code position} current and scrolls it into view; does not call the listener. */
    void selectTab(int position) {
        mCurrentTab = position;
        updateTabStyles();
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            post(() -> smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0));
        }
    }

    /** Called when a tap makes another tab current, before the listener hears of it. */
    void onTabChanged(int position) {
    }

    /** A tap on a tab: makes it current and tells the listener. */
    void onTabClick(int position) {
        if (position != mCurrentTab) {
            selectTab(position);
            onTabChanged(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        } else if (mListener != null) {
            mListener.onTabReselect(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null || tab instanceof ImageView) {
            return;
        }
        int barWidth = dp(16);
        int barHeight = dp(3);
        float left = tab.getLeft() + (tab.getWidth() - barWidth) / 2f;
        float bottom = getHeight() - dp(2);
        mIndicatorPaint.setColor(mIndicatorColor);
        canvas.drawRoundRect(left, bottom - barHeight, left + barWidth, bottom, barHeight / 2f, barHeight / 2f,
                mIndicatorPaint);
    }

    int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
