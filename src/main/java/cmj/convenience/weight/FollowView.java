/*
 * A follow toggle. It inflates a configurable layout holding a CheckedTextView and an ImageView,
 * and styles them from the FollowView XML attributes. setChecked then switches the label, the
 * icon's visibility, the text color and the view's checked drawable state. Every constructor ends
 * in initView, so both child views exist before setChecked or setSelf can run. isChecked is the
 * flag shared with onCreateDrawableState.
 */
package cmj.convenience.weight;

import android.content.Context;
import android.content.res.ColorStateList;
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

import cmj.convenience.R;

public class FollowView extends ConstraintLayout {

    private CheckedTextView mCheckTV;
    private ImageView mCheckIV;
    private static final int[] CHECKED_STATE_SET = new int[]{
            android.R.attr.state_checked
    };
    /**
     * Both colors stay 0 when their attribute is absent, and the state switches treat 0 as not
     * set.
     */
    private int checkedTVColor;
    private int unCheckTVColor;
    private boolean isSelf;
    private boolean isChecked;

    public FollowView(Context context) {
        this(context, null);
    }


    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FollowView, 0, 0);

        try {
            float textSize = typedArray.getDimension(R.styleable.FollowView_textSize, 0);
            int addFollowIcon = typedArray.getResourceId(R.styleable.FollowView_add_follow_icon, 0);
            int tintColor = typedArray.getColor(R.styleable.FollowView_follow_tint_color, 0);
            checkedTVColor = typedArray.getColor(R.styleable.FollowView_follow_tv_checked_color, 0);
            unCheckTVColor = typedArray.getColor(R.styleable.FollowView_follow_tv_color, 0);
            // A replacement layout must contain views with ids mCheckTV and mCheckIV. Otherwise
            // the lookups below return null and later calls that touch them throw.
            int layout = typedArray.getResourceId(R.styleable.FollowView_follow_layout, R.layout.convenience_layout_follow_view);

            View view = LayoutInflater.from(getContext()).inflate(layout, null);
            mCheckTV = view.findViewById(R.id.mCheckTV);
            mCheckIV = view.findViewById(R.id.mCheckIV);
            if (addFollowIcon > 0) {
                mCheckIV.setImageResource(addFollowIcon);
            }
            if (tintColor != 0) {
                mCheckIV.setImageTintList(ColorStateList.valueOf(tintColor));
            }
            // getDimension already returns pixels, so the size is applied in PX units to avoid
            // scaling it a second time.
            if (textSize > 0) {
                mCheckTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } finally {
            typedArray.recycle();
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the checked state can be merged into the array without
        // running past its end.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        mCheckTV.setChecked(checked);
        if (isChecked) {
            mCheckIV.setVisibility(GONE);
            mCheckTV.setText("已关注");
            // The checked color is applied only when both colors are set. Otherwise the text keeps
            // the color it last had.
            if (unCheckTVColor != 0 && checkedTVColor != 0) {
                mCheckTV.setTextColor(checkedTVColor);
            }
        } else {
            mCheckIV.setVisibility(VISIBLE);
            mCheckTV.setText("关注");
            if (unCheckTVColor != 0) {
                mCheckTV.setTextColor(unCheckTVColor);
            }
        }
        // This makes state-list drawables in the layout pick up the new checked state through
        // onCreateDrawableState.
        refreshDrawableState();
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
        if (isSelf) {
            mCheckIV.setVisibility(GONE);
            mCheckTV.setText("删除");
        }
        // The checked state is cleared whether or not isSelf is true.
        mCheckTV.setChecked(isChecked = false);
        refreshDrawableState();
    }

    public FollowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
