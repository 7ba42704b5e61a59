/*
 * Builds one ViewPager2 page per secondary-column result and chooses the fragment by category id.
 * An id of 0 gets a SecondaryColumnWhiteFragment, and any other id gets a NewsListFragment. Both
 * receive the id in their arguments, and a null list yields zero pages.
 */
package cmj.app_news.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cmj.app_news.ui.news.NewsListFragment;
import cmj.app_news.ui.news.SecondaryColumnWhiteFragment;
import cmj.baselibrary.data.result.GetNextcolumnListResult;

import java.util.List;

public class SecondaryColumnPagerAdapter extends FragmentStateAdapter {
    private List<GetNextcolumnListResult> rsps;

    public SecondaryColumnPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<GetNextcolumnListResult> rsps) {
        super(fragmentActivity);
        this.rsps = rsps;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        GetNextcolumnListResult response = rsps.get(position);
        Bundle arguments = new Bundle();
        arguments.putInt("id", response.getCateid());
        if (response.getCateid() == 0) {
            Fragment fragment = new SecondaryColumnWhiteFragment();
            fragment.setArguments(arguments);
            return fragment;
        } else {
            // The list fragment gets a new result object carrying only the category id, not the
            // original response. It also receives a no-refresh flag and a From marker naming the
            // secondary column.
            GetNextcolumnListResult data = new GetNextcolumnListResult();
            data.setCateid(response.getCateid());
            arguments.putSerializable("KEY_CATDATA", data);
            arguments.putBoolean("KEY_REFRESH", false);
            arguments.putString("From", "SecondaryColumn");
            NewsListFragment fragment = new NewsListFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    public int getItemCount() {
        return rsps != null ? rsps.size() : 0;

    }
}
