/*
 * Wraps an inflated follow-button layout and shows one of two states. Unfollowed shows the icon
 * and the text 关注; followed hides the icon and shows 已关注. setChecked changes the children and then
 * refreshes the drawable state, so selectors on this view can react to state_checked.
 */
package cmj.app_news.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cmj.app_news.R;

/*
 * 政务号关注的CheckedView
 * */
public class GovernFllowView extends ConstraintLayout {
    //checked代指 已关注的 状态
    //如有其他情况 请自己添加done
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    /**
     * Starts false, so a first setChecked(false) returns early and leaves the inflated layout as
     * it is.
     */
    private boolean isChecked;
    private CheckedTextView mCheckTV;
    private float textSize = 0;
    private ImageView mCheckIV;
    public GovernFllowView(Context context) {
        this(context, null);
    }

    public GovernFllowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GovernFllowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // getDimension converts the attribute to pixels, e.g. 14dp at density 2 gives 28. The
        // default of 0 keeps the layout's own text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GovernFllowView, 0, 0);
        try {
            textSize = typedArray.getDimension(R.styleable.GovernFllowView_textSize, 0);
        } finally {
            typedArray.recycle();
        }

        View pView = LayoutInflater.from(getContext()).inflate(R.layout.news_layout_govern_fllow_view,null);
        mCheckTV = pView.findViewById(R.id.mCheckTV);
        mCheckIV = pView.findViewById(R.id.mCheckIV);
        if (textSize > 0) {
            // Uses the pixel unit so the converted value is not scaled a second time.
            mCheckTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }
        // The layout is inflated without a parent, so its root params are dropped; the -1, -1
        // (match parent) params here make it fill this view.
        addView(pView,new LayoutParams(-1,-1));
    }

    public boolean isChecked() {
        return isChecked;
    }
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        //默认状态 +1 就是多加一个需要判断的状态
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        //当我们自定义属性 isChecked = true的时候 添加下面这个状态判断
        if (isChecked()) {
            // Writes state_checked into the one slot reserved by extraSpace + 1.
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setChecked(boolean checked) {
        if (isChecked == checked) {
            return;
        }
        isChecked = checked;
        if (isChecked) {
            mCheckIV.setVisibility(View.GONE);
            mCheckTV.setText("已关注");
        } else {
            mCheckIV.setVisibility(View.VISIBLE);
            mCheckTV.setText("关注");
        }
        mCheckTV.setChecked(isChecked);
        // Makes the view build its drawable state again, adding or dropping state_checked.
        refreshDrawableState();
    }

}
