/*
 * Builds the tab as a centred vertical column: a 24dp icon in a frame that also holds the badge,
 * then an 11sp single-line title. The icon sources and colors stay in private fields until
 * refreshState() reads them. A setter called after setActive() therefore shows only at the next
 * setActive(). A Drawable is set on iconView directly; any other non-empty source goes through
 * ImageLoader.resolveUrl and is loaded by Glide asynchronously.
 */
package app.badge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import cmj.baselibrary.weight.bottomviewbar.BadgeTextView;
import util.ImageLoader;

/**
 * One tab of the bottom navigation bar: an icon with a badge in its top end corner and a title
 * below. Selected, it shows the active icon and color; otherwise the inactive ones. Without an
 * inactive icon the active icon is tinted with the inactive color. The setters only store; the
 * look is applied by setActive().
 */
public class BottomNavigationTab extends FrameLayout {

    public BadgeBuilder badgeItem;
    /**
     * Starts GONE and is pinned to the end-top corner of the icon frame, so when visible it
     * overlaps the icon.
     */
    public BadgeTextView badgeView;

    public final ImageView iconView;
    public final TextView titleView;

    // Each icon is a Drawable, a URL string, a File or a Uri.
    private Object activeIcon;
    /**
     * Null means no inactive icon; refreshState() then falls back to activeIcon and tints it with
     * inactiveColor.
     */
    private Object inactiveIcon;
    /**
     * An unset color stays 0, a fully transparent value, and is passed unchanged to setTextColor
     * and setColorFilter.
     */
    private int activeColor;
    private int inactiveColor;
    private boolean active;

    public BottomNavigationTab(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // At density 2.0, dp(24) gives a 48px square icon.
        int iconSize = dp(24);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMargins(dp(4), dp(2), dp(4), 0);
        iconFrame.addView(iconView, iconParams);

        badgeView = new BadgeTextView(context);
        badgeView.setVisibility(GONE);
        iconFrame.addView(badgeView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        column.addView(iconFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(2);
        column.addView(titleView, titleParams);

        addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Makes the whole frame take touches, so a click listener set on the tab fires anywhere in
        // its area.
        setClickable(true);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIcon(Drawable icon) {
        activeIcon = icon;
    }

    public void setIconUrl(String url) {
        activeIcon = url;
    }

    /**
     * Wrapping the path as a File lets refreshState() hand Glide a file source instead of a URL
     * string.
     */
    public void setIconPath(String path) {
        activeIcon = new File(path);
    }

    public void setIconUri(String uri) {
        activeIcon = Uri.parse(uri);
    }

    public void setInactiveIcon(Drawable icon) {
        inactiveIcon = icon;
    }

    public void setInactiveIconUrl(String url) {
        inactiveIcon = url;
    }

    public void setInactiveIconPath(String path) {
        inactiveIcon = new File(path);
    }

    public void setInactiveIconUri(String uri) {
        inactiveIcon = Uri.parse(uri);
    }

    public void setActiveColor(int color) {
        activeColor = color;
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
    }

    public void setItemBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setBadgeItem(BadgeBuilder badgeItem) {
        this.badgeItem = badgeItem;
    }

    /**
     * Switches between the active and the inactive look.
     */
    public void setActive(boolean active) {
        this.active = active;
        refreshState();
    }

    public boolean isActive() {
        return active;
    }

    private void refreshState() {
        titleView.setTextColor(active ? activeColor : inactiveColor);
        Object icon = active ? activeIcon : inactiveIcon;
        // Tinting is decided from inactiveIcon before the fallback below. Example: inactive, no
        // inactive icon, a URL as active icon: the URL is loaded and tinted with inactiveColor.
        boolean tint = !active && inactiveIcon == null;
        if (icon == null) {
            icon = activeIcon;
        }
        if (tint) {
            iconView.setColorFilter(inactiveColor);
        } else {
            iconView.clearColorFilter();
        }
        if (icon instanceof Drawable) {
            iconView.setImageDrawable((Drawable) icon);
        } else if (icon != null && !(icon instanceof String && TextUtils.isEmpty((String) icon))) {
            Glide.with(getContext()).load(ImageLoader.resolveUrl(icon)).into(iconView);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; for example, 24dp at density 2.75 is 66px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
