package app.badge;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Model of one bottom bar item: title, active and inactive icons (drawable, URL, file path or
 * URI), optional colors and badge. BottomItemStyler.applyItem copies it onto the tab view.
 */
public class BottomNavigationItem {

    public String title;

    public int iconRes;
    public Drawable icon;
    public String iconUrl;
    public String iconPath;
    public String iconUri;

    public Drawable inactiveIcon;
    public String inactiveIconUrl;
    public String inactiveIconPath;
    public String inactiveIconUri;

    /**
     * Zero means unset: the bar's own color is used then.
     */
    public int activeColor;
    public int inActiveColor;

    public BadgeBuilder badgeItem;

    public String getTitle(Context context) {
        return title;
    }

    /**
     * The drawable given directly wins over the resource id.
     */
    public Drawable getIcon(Context context) {
        if (icon != null) {
            return icon;
        }
        return iconRes != 0 ? ContextCompat.getDrawable(context, iconRes) : null;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getIconUri() {
        return iconUri;
    }

    public Drawable getInactiveIcon(Context context) {
        return inactiveIcon;
    }

    public String getInactiveIconUrl() {
        return inactiveIconUrl;
    }

    public String getInactiveIconPath() {
        return inactiveIconPath;
    }

    public String getInactiveIconUri() {
        return inactiveIconUri;
    }

    public boolean isInactiveIconAvailable() {
        return inactiveIcon != null || inactiveIconUrl != null || inactiveIconPath != null || inactiveIconUri != null;
    }

    public int getActiveColor(Context context) {
        return activeColor;
    }

    public int getInActiveColor(Context context) {
        return inActiveColor;
    }

    public BadgeBuilder getBadgeItem() {
        return badgeItem;
    }
}
