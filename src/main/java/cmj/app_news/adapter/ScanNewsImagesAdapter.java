/*
 * Shows an array of image URLs as swipeable, zoomable pages in a ViewPager. notifyDataSet stores
 * the array, and because getItemPosition returns POSITION_NONE, every existing page is rebuilt
 * from it. Each page is a PhotoView created in instantiateItem. It is wired to the two tap
 * listeners given to the constructor, filled asynchronously by Glide, and rescaled once after its
 * first layout. The PhotoView itself serves as the page key, so destroyItem casts it back to a
 * View and isViewFromObject compares by identity. A long press on any page calls the optional save
 * listener.
 */
package cmj.app_news.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import cmj.app_news.R;
import cmj.baselibrary.weight.photoview.PhotoView;

import cmj.baselibrary.loader.GlideApp;

import cmj.baselibrary.weight.photoview.OnOutsidePhotoTapListener;
import cmj.baselibrary.weight.photoview.OnPhotoTapListener;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class ScanNewsImagesAdapter extends PagerAdapter {

    OnPhotoTapListener listener;
    OnOutsidePhotoTapListener outListener;
    /**
     * Set only through notifyDataSet; while it is null, getCount reports zero pages.
     */
    String[] mData;
    /**
     * Optional and checked for null on each long press, so it may be set before or after pages
     * exist.
     */
    OnSaveImageListener saveImageListener;

    public ScanNewsImagesAdapter(OnPhotoTapListener listener, OnOutsidePhotoTapListener outListener) {
        this.listener = listener;
        this.outListener = outListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mData != null ? mData.length : 0;
    }

    /**
     * Reads straight from the array last passed to notifyDataSet, so poi must lie in 0 to
     * getCount() - 1.
     */
    public String getitem(int poi){
        return mData[poi];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnPhotoTapListener(listener);
        photoView.setOnOutsidePhotoTapListener(outListener);
        GlideApp.with(container.getContext())
                .load(mData[position])
                .placeholder(R.drawable.mr_tuj)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                        // The intrinsic size is captured as finals here because the layout
                        // callback below runs later.
                        final int w = resource.getIntrinsicWidth();
                        final int h = resource.getIntrinsicHeight();
                        photoView.setImageDrawable(resource);
                        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Unregistering first makes the rescale run on one layout pass
                                // only; left registered, every later layout would reset the user's
                                // zoom.
                                photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int viewHeight = photoView.getHeight();
                                int viewWidth = photoView.getWidth();
                                // Before the view is measured, or for an image with no size, a
                                // ratio below would divide by zero, so the default fit is kept.
                                if (viewWidth == 0 || viewHeight == 0 || w == 0 || h == 0) {
                                    return;
                                }
                                double rh = h * 1.0f / viewHeight;
                                double rw = w * 1.0f / viewWidth;
                                // Scale up tall images so they fill the view width
                                if (rh > rw) {
                                    // This equals rh / rw. For a 1000x4000 image in a 1080x1920
                                    // view it is 4000*1080 / (1920*1000) = 2.25; the fitted image
                                    // is 480 px wide, and 480 * 2.25 = 1080, the full view width.
                                    float scale = h * viewWidth * 1.0f / (viewHeight * w * 1.0f);
                                    // The zoom bounds are widened to include the new scale rather
                                    // than clamping it, so the computed value is applied exactly.
                                    if (scale > photoView.getMaximumScale())
                                        photoView.setMaximumScale(scale);
                                    else if (scale < photoView.getMinimumScale())
                                        photoView.setMinimumScale(scale);
                                    photoView.setScale(scale, 0, 0,false);
                                }
                            }
                        });
                    }
                });
        // Both axes use MATCH_PARENT, so the layout pass that fires the listener above gives the
        // page its full size.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setOnLongClickListener(view -> {
            if (saveImageListener != null)
                saveImageListener.onSaveImage();
            // Returning false leaves the long click unconsumed.
            return false;
        });
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is rebuilt on a data change so it shows the new array.
        return POSITION_NONE;
    }


    public void notifyDataSet(String[] data) {
        // Only the array reference is stored. notifyDataSetChanged then makes the pager ask
        // getItemPosition, and POSITION_NONE rebuilds each page.
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnSaveImageListener(OnSaveImageListener listener) {
        saveImageListener = listener;
    }

    public interface OnSaveImageListener {
        void onSaveImage();
    }

}
