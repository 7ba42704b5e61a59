package app.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.util.DeviceUtils;
import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.NewsReadLaterData;
import cmj.baselibrary.data.db.NewsReadLaterDB;
import cmj.baselibrary.dialog.ReadLaterDialog;

/**
 * The read-later bubble: a small floating button with the number of articles waiting in
 * NewsReadLaterDB; a tap opens them in ReadLaterDialog. It is an overlay window (FloatWindowHelper),
 * so it needs the draw-over-other-apps permission. It shows on the news tab and on article pages,
 * and is removed when the app leaves the foreground (reset, from BaseApplication).
 */
public class NewsStateHelper {

    private static final String TAG = "ReadLater";

    /** The article open right now, if any; the bubble neither counts nor lists it. */
    private static String openNewsId;

    /** Told false when the bubble cannot be shown because overlays are not allowed. */
    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * Shows the bubble when there is something to read later. newsid is the article open on this
     * screen (null for none).
     */
    public static void show(Activity activity, String newsid, PermissionCallback callback) {
        openNewsId = newsid;
        showBubble(activity, callback);
    }

    /** An article page opened (or came back from fullscreen video): shows the bubble for the others. */
    public static void handleNewsState(Activity activity, String newsid, PermissionCallback callback) {
        show(activity, newsid, callback);
    }

    /**
     * newsid was just added to the list and its page is about to close, so it now counts too.
     * Returns true when the bubble is showing; without the overlay permission the callback is
     * told false and false is returned, and the page stays. pageClass is the page that added it.
     */
    public static boolean checkNewsState(Context context, String newsid, PermissionCallback callback, Class<?> pageClass) {
        openNewsId = null;
        return showBubble(context, callback);
    }

    /** Another article is open now (or the list changed): updates the count of a shown bubble. */
    public static void refreshNewsState(String newsid) {
        openNewsId = newsid;
        refresh();
    }

    /** Updates the count of a shown bubble, or removes it when nothing is left. */
    public static void refresh() {
        FloatWindowHelper.Handle bubble = FloatWindowHelper.get(TAG);
        if (bubble == null || !bubble.isShowing()) {
            return;
        }
        long count = NewsReadLaterDB.getDataSize(openNewsId);
        if (count == 0) {
            FloatWindowHelper.destroy(TAG);
        } else {
            setCount(bubble.getView(), count);
        }
    }

    /** The read-later list itself was opened: the bubble goes away. */
    public static void clearNewsState() {
        reset();
    }

    /** Takes the bubble off the screen (another tab is shown); show brings it back. */
    public static void hide() {
        FloatWindowHelper.dismiss(TAG);
    }

    /** Removes the bubble (fullscreen video). */
    public static void dismiss() {
        FloatWindowHelper.destroy(TAG);
    }

    /** Removes the bubble and forgets the open article (the app left the foreground). */
    public static void reset() {
        dismiss();
        openNewsId = null;
    }

    private static boolean showBubble(Context context, PermissionCallback callback) {
        long count = NewsReadLaterDB.getDataSize(openNewsId);
        if (count == 0) {
            dismiss();
            return false;
        }
        if (!Settings.canDrawOverlays(context)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return false;
        }
        FloatWindowHelper.Handle bubble = FloatWindowHelper.get(TAG);
        if (bubble == null) {
            Context app = context.getApplicationContext();
            View view = LayoutInflater.from(app).inflate(R.layout.float_read_later, null);
            view.setOnClickListener(v -> openList());
            int size = DeviceUtils.dp2px(app, 56);
            FloatWindowHelper.with(app)
                    .setTag(TAG)
                    .setView(view)
                    .setWidth(size)
                    .setHeight(size)
                    .setX(app.getResources().getDisplayMetrics().widthPixels - size)
                    .setY(FloatWindowHelper.SCREEN_HEIGHT, 0.7f)
                    .setMoveType(FloatWindowHelper.MOVE_SLIDE)
                    .build();
            bubble = FloatWindowHelper.get(TAG);
        }
        setCount(bubble.getView(), count);
        bubble.show();
        return true;
    }

    private static void setCount(View bubble, long count) {
        ((TextView) bubble.findViewById(R.id.float_read_later_count)).setText(String.valueOf(count));
    }

    /** Opens the list over the activity in front, if it can host a dialog. */
    private static void openList() {
        Activity activity = BaseApplication.currentActivity == null ? null : BaseApplication.currentActivity.get();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        ArrayList<NewsReadLaterData> list = new ArrayList<>(NewsReadLaterDB.getAllData(openNewsId));
        ReadLaterDialog.getIntance(list).show(((FragmentActivity) activity).getSupportFragmentManager(),
                ReadLaterDialog.class.getSimpleName());
    }
}
