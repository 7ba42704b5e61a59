/*
 * One guide page that shows the image resource id passed under "data".
 */
package com.torrivel.zgnews.ui;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import cmj.baselibrary.common.BaseFragment;

import com.torrivel.zgnews.R;

public class GuideFragment extends BaseFragment {
    private AppCompatImageView mImageView;


    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads from the saved-state bundle; getInt gives 0 for a missing key, and 0 or below
        // leaves the image unset.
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
    }
}
