/*
 * The last guide page shows its image plus a start button. Tapping it records the current version
 * code, opens MainActivity and finishes the host activity.
 */
package com.torrivel.zgnews.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import cmj.baselibrary.common.BaseFragment;

import com.torrivel.zgnews.R;

import app.util.ActivityNavigator;
import app.util.DeviceUtils;
import app.util.PreferenceUtil;

public class GuideSpecialFragment extends BaseFragment {
    private AppCompatImageView mImageView;
    /**
     * Preference key under which the app's version code is saved when the guide is completed.
     */
    private String versionCodeKey = "versionCode";

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_guide_special;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int data = savedInstanceState.getInt("data");
            if (data > 0) {
                mImageView.setImageResource(data);
            }
        }
    }

    @Override
    public void initView() {
        mImageView = contentView.findViewById(R.id.mImageView);
        ImageView start = contentView.findViewById(R.id.mStart);
        start.setOnClickListener(v -> {
            // The version code is written before navigating, so it is already stored by the time
            // MainActivity starts.
            PreferenceUtil.getInstance().putInt(versionCodeKey, DeviceUtils.getVersionCode(mActivity));
            ActivityNavigator.startActivity(MainActivity.class);
            // Finishing the host activity removes the guide from the back stack.
            mActivity.finish();
        });
    }
}
