/*
 * Card for picking a government account type, holding an icon, a content text, a selection marker
 * and a background container. setViewContent fills the icon and text. setChecked shows or hides
 * the marker and switches the container background between the orange and gray border colours. It
 * then refreshes the drawable state so state_checked reaches any selectors on this view.
 */
package cmj.app_news.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cmj.app_news.R;

/*
 * 政务号类型的CheckedView
 * */
public class GovernTypeView extends ConstraintLayout {
    //checked代指 选中的 状态
    //如有其他情况 请自己添加done
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    /**
     * Starts false, so calling setChecked(false) before any true call returns early and leaves the
     * inflated default marker and background untouched.
     */
    private boolean isChecked;
    private ImageView mTypeIcon;
    private TextView mTypeName;
    private TextView mTypeContent;
    private ImageView mGovernSelectState;
    private ConstraintLayout mCvBg;
    public GovernTypeView(Context context) {
        this(context, null);
    }

    public GovernTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GovernTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View pView = LayoutInflater.from(getContext()).inflate(R.layout.news_layout_govern_type_view,null);
        mTypeIcon = pView.findViewById(R.id.mTypeIcon);
        mTypeContent = pView.findViewById(R.id.mTypeContent);
        mGovernSelectState = pView.findViewById(R.id.mGovernSelectState);
        mCvBg = pView.findViewById(R.id.cv_bg);
        // The layout is inflated without a parent, so match-parent params are supplied here for it
        // to fill the card.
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
            // Fills the extra slot reserved by extraSpace + 1 above.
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
            mGovernSelectState.setVisibility(View.VISIBLE);
            // The colour is read from resources on each change rather than cached.
            mCvBg.setBackgroundColor(getResources().getColor(R.color.border_orange));
        } else {
            mGovernSelectState.setVisibility(View.GONE);
            mCvBg.setBackgroundColor(getResources().getColor(R.color.border_gray));
        }
        refreshDrawableState();
    }

    /**
     * Any exception while setting the icon or the text is printed and swallowed, so the caller
     * gets no failure signal. If only the text fails, the new icon stays in place.
     */
    public void setViewContent(int ResId,String GovernType,String GovernContent){
        try {
            mTypeIcon.setImageResource(ResId);
            mTypeContent.setText(GovernContent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
