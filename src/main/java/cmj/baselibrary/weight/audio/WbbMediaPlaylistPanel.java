/*
 * Shows a full-screen overlay panel with a playlist over a mask and highlights the playing item.
 * The constructor inflates the layout with the application context and binds the list adapter.
 * show adds the root view to the window manager only when it is not attached, and dismiss removes
 * it only when it is attached; each step then runs its optional callback. Item clicks report the
 * position before dismissing, and mask clicks just dismiss. The setters return the panel so that
 * they can be chained before show.
 */
package cmj.baselibrary.weight.audio;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

/**
 * 全屏播单面板，通过 WindowManager 以 TYPE_APPLICATION_OVERLAY 窗口显示。
 */
public class WbbMediaPlaylistPanel {

    private final View rootView;
    private final WindowManager windowManager;
    private final Context context;
    private final WbbMediaPlaylistAdapter adapter;
    private OnItemSelectListener itemSelectListener;
    private Runnable showCallback;
    private Runnable dismissCallback;

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public WbbMediaPlaylistPanel(@NonNull Context context,
                                 @NonNull List<GetNewsListResult> list,
                                 int playingPosition) {
        // The application context keeps the panel from holding an activity while it sits in an
        // overlay window.
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent; the window layout params passed to addView in show size the
        // root.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.base_layout_wbb_media_playlist_panel, null);

        RecyclerView rv = rootView.findViewById(R.id.rv_wbb_media_playlist);
        rv.setLayoutManager(new LinearLayoutManager(this.context));
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new WbbMediaPlaylistAdapter(list);
        // Marks the playing item in the list.
        adapter.setCurrentIndex(playingPosition);
        adapter.setOnItemClickListener(this::onItemClick);
        rv.setAdapter(adapter);

        rootView.findViewById(R.id.fl_wbb_media_playlist_mask).setOnClickListener(this::onMaskClick);
        // 消费容器上的点击，不关闭面板
        rootView.findViewById(R.id.ll_wbb_media_playlist_container).setOnClickListener(v -> { });
    }

    private void onItemClick(int position) {
        // The listener runs before dismiss, so it sees the panel still attached.
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(position);
        }
        dismiss();
    }

    private void onMaskClick(View v) {
        dismiss();
    }

    public void dismiss() {
        // A null parent means the root is not in a window, so a repeated dismiss does nothing and
        // the dismiss callback runs once per removal.
        if (rootView == null || rootView.getParent() == null) return;
        windowManager.removeView(rootView);
        if (dismissCallback != null) dismissCallback.run();
    }

    public WbbMediaPlaylistPanel setDismissCallback(Runnable callback) {
        this.dismissCallback = callback;
        return this;
    }

    public WbbMediaPlaylistPanel setItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
        return this;
    }

    public WbbMediaPlaylistPanel setShowCallback(Runnable callback) {
        this.showCallback = callback;
        return this;
    }

    public void show() {
        // An attached root is skipped, so calling show twice adds only one window.
        if (rootView == null || rootView.getParent() != null) return;

        // MATCH_PARENT on both sides, together with LAYOUT_IN_SCREEN and LAYOUT_NO_LIMITS, lets
        // the mask cover the whole screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT
        );
        lp.gravity = Gravity.START | Gravity.TOP;
        windowManager.addView(rootView, lp);
        if (showCallback != null) showCallback.run();
    }
}
