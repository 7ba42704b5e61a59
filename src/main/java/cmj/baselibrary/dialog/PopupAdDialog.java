/*
 * Shows one ad in a centered dialog. newsIntent stores the GetAdListResult in the arguments as a
 * Serializable, onStart sizes the window, and onViewCreated reads the ad back, loads its image and
 * routes a tap on it through ChoiceSkip.openAd before closing.
 */
package cmj.baselibrary.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DeviceUtils;
import app.util.ScreenUtils;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;

import util.ImageLoader;

/**
 * The pop-up ad over the home page: its picture opens the ad's target, the close button only
 * closes it.
 */
public class PopupAdDialog extends BaseDialogFragment {

    public static PopupAdDialog newsIntent(GetAdListResult ad) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", ad);
        PopupAdDialog dialog = new PopupAdDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.base_dialog_popup_ad, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The window is the screen width less 80 dp, 40 dp per side; e.g. a 1080 px screen where
        // 80 dp is 240 px gives 840 px, and the height follows the content.
        params.width = ScreenUtils.getScreenWidth() - DeviceUtils.dp2px(getActivity(), 80);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads back what newsIntent stored under "data"; a dialog built any other way has no ad
        // here.
        GetAdListResult ad = (GetAdListResult) getArguments().getSerializable("data");
        ImageView image = view.findViewById(R.id.mAdImage);
        ImageLoader.loadNoTransform(getActivity(), ad.getImgurl(), image);
        // The ad is opened first and the dialog closed after it.
        image.setOnClickListener(v -> {
            ChoiceSkip.openAd(getActivity(), ad);
            dismiss();
        });
        // The close button skips openAd entirely.
        view.findViewById(R.id.mClose).setOnClickListener(v -> dismiss());
    }
}
