/*
 * Pages through a list of atlas images, giving each page its own zoomable PhotoView that loads the
 * image URL and reports taps to the listener passed in. notifyDataSet swaps the whole list and
 * tells the pager to refresh. The view returned by instantiateItem doubles as the page key, so
 * isViewFromObject compares identity and destroyItem removes that same view.
 */
package cmj.app_news.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cmj.baselibrary.data.result.GetAltasDetailsResult;
import cmj.baselibrary.weight.photoview.PhotoView;

import util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cmj.baselibrary.weight.photoview.OnPhotoTapListener;

public class AltasAdapter extends PagerAdapter {
    OnPhotoTapListener listener;
    List<GetAltasDetailsResult.ImgslistBean> mData = new ArrayList<>();

    public AltasAdapter(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    public GetAltasDetailsResult.ImgslistBean getitem(int position) {
        return mData.get(position);
    }

    /**
     * Keeps the caller's list itself, not a copy, and replaces the adapter's list at once.
     */
    public void notifyDataSet(List<GetAltasDetailsResult.ImgslistBean> dResults) {
        this.mData = dResults;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is created for each page rather than recycled. The pager calls destroyItem
        // for pages it drops.
        PhotoView view = new PhotoView(container.getContext());
        view.setOnPhotoTapListener(listener);
        ImageLoader.loadAsBitmap(container.getContext(), mData.get(position).getImgurl(), view, ImageLoader.PlaceholderType.TUJI);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
