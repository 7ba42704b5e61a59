/*
 * Supplies ViewPager2 pages for video columns. Page 0 is always the recommend list, and each later
 * page's fragment type is chosen by the listtype of the column at the same index. The
 * OnDistanceListener from setListener is handed to each fragment as it is created. Fragments
 * created before setListener keep the earlier, possibly null, listener.
 */
package cmj.app_news.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cmj.app_news.ui.live.LiveListFragment;
import cmj.app_news.ui.video.HorizontalVideoListFragment;
import cmj.app_news.ui.video.VerticalVideoListFragment;
import cmj.app_news.ui.video.VideoRecmdListFragment;
import cmj.baselibrary.data.result.GetVideoColumnListResult;

import java.util.List;

import listener.OnDistanceListener;

public class VideoViewPagerAdapter extends FragmentStateAdapter {

    private List<GetVideoColumnListResult> mData;
    private OnDistanceListener listener;

    public VideoViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<GetVideoColumnListResult> data) {
        super(fragmentActivity);
        mData = data;
    }

    @Override
    @NonNull
    public Fragment createFragment(final int position) {
        // Position 0 never reads mData, yet getItemCount still counts mData's first element, so
        // that entry only reserves the recommend page.
        if (position == 0) {
            VideoRecmdListFragment fragment = new VideoRecmdListFragment();
            fragment.setListener(listener);
            return fragment;
        } else {
            GetVideoColumnListResult bean=mData.get(position);
            // Listtype 1 gives a horizontal list and 2 a live list, and any other value a vertical
            // list. The horizontal and vertical lists also receive the column id.
            switch (bean.getListtype()){
                case 1:{
                    HorizontalVideoListFragment fragment=new HorizontalVideoListFragment();
                    fragment.setListener(listener,position, bean.getCid());
                    return fragment;
                }
                case 2:{//直播列表
                    LiveListFragment fragment=new LiveListFragment();
                    fragment.setListener(listener,position);
                    return fragment;
                }
                default:{
                    VerticalVideoListFragment fragment=new VerticalVideoListFragment();
                    fragment.setListener(listener,position, bean.getCid());
                    return fragment;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setListener(OnDistanceListener listener) {
        this.listener = listener;
    }
}
