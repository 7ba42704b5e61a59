/*
 * Image view that implements Checkable: the checked flag is pushed into the drawable state as
 * state_checked and reported to accessibility services. setImages loads two remote images with
 * Glide into a StateListDrawable, so the picture shown follows the checked flag. Each setImages
 * call creates a fresh StateListDrawable and records it as the pending one. Load callbacks only
 * touch the drawable they were started for, and only while it is still pending.
 */
package cmj.baselibrary.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;

public class CheckedImageView extends AppCompatImageView implements Checkable {
    public CheckedImageView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {

        // One extra slot is reserved so mergeDrawableStates has room for state_checked when the
        // view is checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setChecked(mChecked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setCheckable(true);
        info.setChecked(mChecked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change triggers refreshDrawableState, which in turn calls
        // onCreateDrawableState above.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    public void setImages(String uncheckedUrl, String checkedUrl) {
        // If either URL is null or empty, nothing is loaded, and the previously pending drawable
        // stays in effect along with any loads still running for it.
        if (!TextUtils.isEmpty(uncheckedUrl) && !TextUtils.isEmpty(checkedUrl)) {
            StateListDrawable stateDrawable = new StateListDrawable();
            mPendingImages = stateDrawable;
            Glide.with(this).load(uncheckedUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // A later setImages call has replaced mPendingImages, so this result belongs
                    // to a stale request and is dropped.
                    if (stateDrawable != mPendingImages) {
                        return;
                    }
                    // The negated attribute matches any state without state_checked. The two
                    // entries exclude each other, so the order in which the loads finish does not
                    // change which image is picked. Until the second load arrives, the drawable
                    // holds only one entry.
                    stateDrawable.addState(new int[]{-android.R.attr.state_checked}, resource);
                    CheckedImageView.this.setImageDrawable(stateDrawable);
                }
            });

            Glide.with(this).load(checkedUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (stateDrawable != mPendingImages) {
                        return;
                    }
                    stateDrawable.addState(new int[]{android.R.attr.state_checked}, resource);
                    CheckedImageView.this.setImageDrawable(stateDrawable);
                }
            });
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private boolean mChecked;
    private StateListDrawable mPendingImages;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public CheckedImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
