/*
 * A compound LinearLayout that shows one title line styled from XML attributes. Every constructor
 * ends in init, which first reads the base_TipsView attributes into title, titleColor and
 * titleSize. It then inflates base_layout_tipsview, applies those fields to its mTipsTitle text
 * view and adds the inflated view at full width. After construction, setTitle changes the text
 * through the titleView reference that init keeps.
 */
package cmj.baselibrary.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;

public class TipsView extends LinearLayout {

    public View unusedView;
    public View unusedView2;

    public TextView titleView;

    public String title;
    public int titleColor;
    public int titleSize;

    public int unusedInt;
    public int unusedInt2;


    public TipsView(Context context) {
        this(context,null);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @SuppressLint("ResourceAsColor")
    public final void readAttributes(Context context,AttributeSet attrs){
        // With no attributes, as in code-only construction, the fields stay at zero or null. init
        // then keeps the inflated layout's own color and size and shows empty text.
        if(attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.base_TipsView);
        this.title = typedArray.getString(R.styleable.base_TipsView_base_title);
        this.titleColor = typedArray.getColor(R.styleable.base_TipsView_base_title_color,0);
        // Applying 0 sp gives 0 px, so an absent size becomes 0, which init treats as keeping the
        // layout's size. A size that is set arrives already converted to pixels.
        this.titleSize = typedArray.getDimensionPixelSize(R.styleable.base_TipsView_base_title_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,0,getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    public final void init(Context context,AttributeSet attrs) {
        readAttributes(context,attrs);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.base_layout_tipsview, null);

        titleView = rootView.findViewById(R.id.mTipsTitle);
        titleView.setText(title==null?"":title);
        if(titleSize != 0){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        }
        // A color of exactly 0 counts as unset, so a fully transparent color given in XML is
        // ignored as well.
        if(titleColor != 0){
            titleView.setTextColor(titleColor);
        }
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
        // Null or empty input updates the field but leaves the displayed text as it was.
        if(!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
    }

}
