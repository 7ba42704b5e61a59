/*
 * Shows a playlist overlay window with a translucent mask that closes it when touched. create
 * checks the list and the overlay permission, builds the popup and attaches it, and returns it
 * only if attachment worked. The showing flag turns true after addView and turns false on dismiss,
 * on a failed add, or when the view detaches. Detaching also runs the caller's callback. Item
 * clicks move the highlight, notify the listener, then dismiss.
 */
package cmj.baselibrary.weight.audio;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import app.util.RomUtils;

import java.util.ArrayList;

/**
 * 播单选择器 - 悬浮窗 + 半透明遮罩，点击遮罩关闭。
 */
public class WbbMediaPlaylistPopup {

    private final WindowManager windowManager;
    private final View rootView;
    /**
     * Tracks whether the root is in the window manager; dismiss and create's result both depend on
     * it.
     */
    private boolean showing = false;
    private final WbbMediaPlaylistAdapter adapter;

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public WbbMediaPlaylistPopup(@NonNull Context context,
                                 @NonNull ArrayList<GetNewsListResult> playlist,
                                 int currentPosition,
                                 @Nullable OnItemSelectListener listener) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated without a parent; addToWindow supplies the size through its layout params.
        rootView = View.inflate(context, R.layout.base_layout_wbb_media_playlist_popup, null);

        // 列表
        RecyclerView rv = rootView.findViewById(R.id.rv_wbb_media_playlist);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new WbbMediaPlaylistAdapter(playlist);
        adapter.setCurrentIndex(currentPosition);
        // The listener is captured by the lambda rather than stored in a field.
        adapter.setOnItemClickListener(pos -> onItemClick(listener, pos));
        rv.setAdapter(adapter);

        // 遮罩点击关闭
        rootView.findViewById(R.id.view_wbb_media_playlist_mask).setOnClickListener(this::onMaskClick);
    }

    private void onItemClick(OnItemSelectListener listener, int pos) {
        // Moves the highlight to the tapped item before the listener hears of it.
        adapter.setCurrentIndex(pos);
        if (listener != null) {
            listener.onItemSelected(pos);
        }
        dismiss();
    }

    private void onMaskClick(View v) {
        dismiss();
    }

    /**
     * 创建并显示播单。
     *
     * @return 已显示的播单，失败返回 null
     */
    @Nullable
    public static WbbMediaPlaylistPopup create(@NonNull Context context,
                                               @NonNull ArrayList<GetNewsListResult> playlist,
                                               int currentPosition,
                                               int popupHeight,
                                               @Nullable OnItemSelectListener listener,
                                               @Nullable Runnable callback) {
        // A null or empty list yields null, so callers must handle a missing popup.
        if (context == null || playlist == null || playlist.isEmpty()) return null;
        // Without overlay permission, no window is attempted and null is returned.
        if (!RomUtils.hasFloatPermission(context)) return null;

        WbbMediaPlaylistPopup popup = new WbbMediaPlaylistPopup(context, playlist, currentPosition, listener);
        popup.addToWindow(callback, popupHeight);
        // A failed addView leaves showing false, so the caller gets null rather than a detached
        // popup.
        return popup.isShowing() ? popup : null;
    }

    public void dismiss() {
        // Not attached, so there is nothing to remove.
        if (!showing) return;
        try {
            windowManager.removeView(rootView);
        } catch (Exception ignored) {
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    private void addToWindow(@Nullable Runnable callback, int popupHeight) {
        // Full width, popupHeight pixels tall, anchored at the top-left of the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                popupHeight,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT
        );
        lp.gravity = Gravity.START | Gravity.TOP;

        try {
            windowManager.addView(rootView, lp);
            showing = true;

            // Registered only after a successful add; any detach, including the one caused by
            // dismiss, clears the flag and runs the callback.
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    showing = false;
                    if (callback != null) callback.run();
                }
            });
        } catch (Exception e) {
            // The add failed, so the popup counts as not shown and create returns null.
            showing = false;
        }
    }
}
