/*
 * Fragment that only supplies the shared public list layout and does nothing in its view or data
 * hooks.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseFragment;

public class SecondaryColumnWhiteFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle bundle) {

    }
}
