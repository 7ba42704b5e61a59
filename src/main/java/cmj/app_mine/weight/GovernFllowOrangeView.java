/*
 * A follow toggle: a ConstraintLayout that inflates a child layout holding an icon and a
 * CheckedTextView, and mirrors a checked flag into them. The constructors chain to the
 * three-argument one, which reads an optional text size and builds the child views. setChecked
 * swaps the icon's visibility and the label, then refreshes the drawable state.
 * onCreateDrawableState adds state_checked, so backgrounds with a checked selector follow the
 * flag.
 */
package cmj.app_mine.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cmj.app_mine.R;

public class GovernFllowOrangeView extends ConstraintLayout {


    public GovernFllowOrangeView(Context context) {
        this(context, null);
    }

    public GovernFllowOrangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GovernFllowOrangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private boolean isChecked;
    private float textSize = 0f;
    private ImageView mCheckIV;
    private CheckedTextView mCheckTV;

    private void initView(Context context, AttributeSet attrs) {

        // textSize comes back in pixels, or 0 when the attribute is absent. The TypedArray is
        // recycled in finally even if reading fails.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GovernFllowView, 0, 0);
        try {
            textSize = ta.getDimension(R.styleable.GovernFllowView_textSize, 0F);
        } finally {
            ta.recycle();
        }

        // The layout is inflated without a parent and then added with explicit MATCH_PARENT
        // params, so the child fills this view whatever size its own root declares.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.news_layout_govern_fllow_white_view, null);
        mCheckTV = v.findViewById(R.id.mCheckTV);
        mCheckIV = v.findViewById(R.id.mCheckIV);
        // Only a positive size is applied, so the layout's own text size stays when the attribute
        // is missing. COMPLEX_UNIT_PX matches the pixel value from getDimension.
        if (textSize > 0) {
            mCheckTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        addView(v, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setChecked(boolean checked) {
        // Returns early when nothing changes. Since the flag starts false, setChecked(false) on a
        // new view leaves the inflated layout's initial icon and text untouched.
        if (isChecked == checked) return;
        isChecked = checked;
        if (isChecked) {
            mCheckIV.setVisibility(GONE);
            mCheckTV.setText("已关注");
        } else {
            mCheckIV.setVisibility(VISIBLE);
            mCheckTV.setText("关注");
        }
        mCheckTV.setChecked(isChecked);
        // Makes onCreateDrawableState run again, so the merged checked state reaches the
        // drawables.
        refreshDrawableState();
    }

}
