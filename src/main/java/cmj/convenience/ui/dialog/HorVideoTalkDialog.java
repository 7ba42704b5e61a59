/*
 * Plays a video in a dialog fragment whose only content is a player built in code. The factory
 * stores the URL in the arguments, onCreateView sets the player up and starts it, and
 * onDestroyView releases it.
 */
package cmj.convenience.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays a square post's horizontal video in a dialog over the list.
 */
public class HorVideoTalkDialog extends DialogFragment {
    private StandardGSYVideoPlayer player;

    /**
     * Passing the URL through the arguments lets the fragment get it back when the system
     * recreates it.
     */
    public static HorVideoTalkDialog getIntance(String videoUrl) {
        HorVideoTalkDialog dialog = new HorVideoTalkDialog();
        Bundle args = new Bundle();
        args.putString("videourl", videoUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        player = new StandardGSYVideoPlayer(inflater.getContext());
        player.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        player.setUp(getArguments().getString("videourl"), true, "");
        player.startPlayLogic();
        return player;
    }

    @Override
    public void onDestroyView() {
        // Releasing the player before the view goes keeps playback from outliving the dialog.
        player.release();
        super.onDestroyView();
    }
}
