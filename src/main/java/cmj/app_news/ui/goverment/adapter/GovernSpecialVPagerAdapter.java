/*
 * Supplies ViewPager2 with one GovernSpecialDetailListFragment per column, built from that
 * column's entry when the pager first needs the page.
 */
package cmj.app_news.ui.goverment.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cmj.app_news.ui.goverment.GovernSpecialDetailListFragment;
import cmj.baselibrary.data.result.GetGovernSpecialDetailBean;

import java.util.List;

public class GovernSpecialVPagerAdapter extends FragmentStateAdapter {
    /**
     * Held by reference, so the page count follows the list's current size; a null list gives zero
     * pages.
     */
    private List<GetGovernSpecialDetailBean.ColumnewsBean> mResults;

    public GovernSpecialVPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<GetGovernSpecialDetailBean.ColumnewsBean> mResults) {
        super(fragmentActivity);
        this.mResults = mResults;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // position indexes mResults directly, so it must be below getItemCount.
        return GovernSpecialDetailListFragment.newInstance(
                mResults.get(position)
        );
    }

    @Override
    public int getItemCount() {
        return mResults == null ? 0 : mResults.size();
    }
}
