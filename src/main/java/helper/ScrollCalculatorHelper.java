package helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import cmj.baselibrary.weight.advideo.AdCoverVideo;

/**
 * Plays a list's in-row videos on their own: when the list comes to rest, the first row player
 * (the view with the given id) that is wholly on screen and whose middle lies between rangeTop
 * and rangeBottom (screen px) starts, unless the user paused it. A player started here stops once
 * its row scrolls out of the visible rows.
 */
public class ScrollCalculatorHelper {

    /** How long the list must rest before a player starts, in ms. */
    private static final long PLAY_DELAY = 400;

    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;

    private int firstVisible = RecyclerView.NO_POSITION;
    private int lastVisible = RecyclerView.NO_POSITION;
    private GSYBaseVideoPlayer autoPlayer;
    private int autoPosition = RecyclerView.NO_POSITION;
    private Runnable pendingPlay;

    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(view);
        } else if (pendingPlay != null) {
            view.removeCallbacks(pendingPlay);
            pendingPlay = null;
        }
    }

    /** Records the visible rows and stops the player started here once its row has left them. */
    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        firstVisible = firstVisibleItem;
        lastVisible = lastVisibleItem;
        if (autoPlayer != null && (autoPosition < firstVisible || autoPosition > lastVisible)) {
            // A player showing its fullscreen copy is left alone.
            if (autoPlayer.getCurrentPlayer() == autoPlayer) {
                autoPlayer.release();
            }
            autoPlayer = null;
            autoPosition = RecyclerView.NO_POSITION;
        }
    }

    /** The same as onScroll. */
    public void onScrolled(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        onScroll(view, firstVisibleItem, lastVisibleItem, visibleItemCount);
    }

    private void playVideo(RecyclerView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            View found = row.findViewById(playId);
            if (!(found instanceof GSYBaseVideoPlayer)) {
                continue;
            }
            GSYBaseVideoPlayer player = (GSYBaseVideoPlayer) found;
            Rect rect = new Rect();
            if (!player.getLocalVisibleRect(rect) || rect.top != 0 || rect.bottom != player.getHeight()
                    || !inRange(player)) {
                continue;
            }
            boolean playing = GSYVideoManager.instance().listener() == player;
            boolean pausedByUser = player instanceof AdCoverVideo && ((AdCoverVideo) player).isPaused();
            if (playing || pausedByUser) {
                return;
            }
            int position = view.getChildAdapterPosition(row);
            if (pendingPlay != null) {
                view.removeCallbacks(pendingPlay);
            }
            pendingPlay = () -> {
                pendingPlay = null;
                if (inRange(player)) {
                    autoPlayer = player;
                    autoPosition = position;
                    player.startPlayLogic();
                }
            };
            view.postDelayed(pendingPlay, PLAY_DELAY);
            return;
        }
    }

    private boolean inRange(View player) {
        if (!player.isAttachedToWindow()) {
            return false;
        }
        int[] location = new int[2];
        player.getLocationOnScreen(location);
        int middle = location[1] + player.getHeight() / 2;
        return middle >= rangeTop && middle <= rangeBottom;
    }
}
