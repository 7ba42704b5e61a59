/*
 * Shows a centred, untitled reward prompt whose title and points figure come from the arguments
 * bundle filled by newInstance. onCreateView sets the window animation and inflates the layout,
 * onStart sizes the window, and onViewCreated fills the text and wires the buttons. Every button
 * simply closes the dialog.
 */
package cmj.baselibrary.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;

import app.util.DeviceUtils;
import app.util.ScreenUtils;

public class RewardVideoNewsDialog extends BaseDialogFragment {

    private String icon;

    /**
     * Use this factory rather than the constructor: onViewCreated reads getArguments() without a
     * null check, and the three keys written here are the ones it reads back.
     */
    public static RewardVideoNewsDialog newInstance(String title, String gold, String icon) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("gold", gold);
        bundle.putString("icon", icon);
        RewardVideoNewsDialog reward = new RewardVideoNewsDialog();
        reward.setArguments(bundle);
        return reward;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // This runs inside onCreateView, before the inflated view becomes the dialog's content,
        // because a window feature cannot be requested once content has been set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The animation is set on the window's own attributes object, which onStart later
            // hands to setAttributes.
            lp.windowAnimations = R.style.base_ShareDialogAlpaAnim;
        }
        return inflater.inflate(R.layout.base_dialog_reward_video_news_layout, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // super.onStart() has already shown the dialog, so these settings override the window
        // defaults. The transparent background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        // The width is the screen width minus dp2px(50). For example, if those return 1080 and
        // 150, the window is 930 pixels wide and, centred, leaves 75 pixels on each side.
        p.width = ScreenUtils.getScreenWidth() - DeviceUtils.dp2px(getActivity(), 50.0F);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        icon = getArguments().getString("icon");

        TextView gold = view.findViewById(R.id.mGold);

        // Bundle.getString with a default also falls back to "0" when the stored value is null.
        // The points figure is spliced into HTML, so markup characters in it would be interpreted.
        gold.setText(Html.fromHtml("<font color=\"black\">可获得</font>" + getArguments().getString("gold","0") + "积分"));

        TextView title = view.findViewById(R.id.mTitle);
        title.setText(getArguments().getString("title","观看视频广告，获取积分奖励"));

        // Cancel, confirm and the ad-close control all do the same thing, closing the dialog
        // without reporting which one was pressed.
        view.findViewById(R.id.mCancle).setOnClickListener(v->{dismiss();});
        view.findViewById(R.id.mSure).setOnClickListener(v->{ dismiss(); });
        view.findViewById(R.id.mAdDel).setOnClickListener(v->{ dismiss(); });
    }


}
