package badge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import app.badge.BottomNavigationItem;
import app.badge.BadgeBuilder;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;
import util.ImageLoader;

/**
 * One bottom bar item built from an active icon resource, an inactive drawable and a title.
 * Icon URLs from the server menu replace the built-in icons.
 */
public class BottomBarItem extends BottomNavigationItem {

    public BottomBarItem(int activeIconRes, Drawable inactiveIcon, String title) {
        this.iconRes = activeIconRes;
        this.inactiveIcon = inactiveIcon;
        this.title = title;
    }

    /**
     * Starts the download at once, so the icon is in Glide's cache when the bar shows it.
     */
    public BottomBarItem setActiveIconUrl(BottomNavigationBar bar, Context context, String url) {
        this.iconUrl = url;
        preload(context, url);
        return this;
    }

    public BottomBarItem setInactiveIconUrl(BottomNavigationBar bar, Context context, String url) {
        this.inactiveIconUrl = url;
        preload(context, url);
        return this;
    }

    public BottomBarItem setBadgeItem(BadgeBuilder badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }

    public BottomBarItem setTitle(String title) {
        this.title = title;
        return this;
    }

    private static void preload(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(ImageLoader.resolveUrl(url)).preload();
        }
    }
}
