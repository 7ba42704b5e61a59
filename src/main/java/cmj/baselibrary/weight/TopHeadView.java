/*
 * A header bar with a left back icon, a centre title and a right slot that holds either text or an
 * icon. Every constructor calls init, which reads the base_TopHeadView attributes into the public
 * fields, inflates base_layout_topheadview and applies the fields to the four child views found by
 * id. init then adds the result at full width and wires the left icon to onBackClicked. The setter
 * methods act directly on those child views, so they depend on init having run. Whether
 * rightTextView currently has text decides which right-side view gets a listener or a programmatic
 * click.
 */
package cmj.baselibrary.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cmj.baselibrary.R;

/**
 * 头部控件
 */
public class TopHeadView extends LinearLayout {
    public ImageView leftImageView;
    public TextView titleView;
    public TextView rightTextView;
    public ImageView rightImageView;

    public int leftImageRes;
    public int rightImageRes;
    /**
     * init compares against these values to skip setImageResource when the attribute is absent or
     * names the same drawable, leaving the layout's own icon in place.
     */
    public final int defaultLeftImageRes = R.drawable.fanhui;
    public final int defaultRightImageRes = R.drawable.fenxiang;

    public int leftTintColor;
    public int rightTintColor;

    public String title;
    public String rightTitle;

    public final String defaultTitle = "标题";

    public int backgroundColor;

    /**
     * defaultBackgroundColor and defaultTitleColor are resource ids, not ARGB values.
     * readAttributes resolves them with getColor before it uses them as fallbacks.
     */
    public final int defaultBackgroundColor = android.R.color.white;
    public int titleColor;
    public final int defaultTitleColor = R.color.base_title_black;
    public int titleSize;

    public int rightTextColor;
    public int rightTextSize;

    public TopHeadView(Context context) {
        this(context, null);
    }

    public TopHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Treats the view's context as an Activity. If it is not one, the ClassCastException is caught
     * and only printed, so the click does nothing.
     */
    private void onBackClicked(View v) {
        try {
            ((Activity) getContext()).onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceAsColor")
    public final void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes every field stays 0 or null. init then sets a transparent background
        // (0), keeps the layout's icons, colors and sizes, and shows defaultTitle.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.base_TopHeadView);

        this.leftImageRes = typedArray.getResourceId(R.styleable.base_TopHeadView_base_image_left, defaultLeftImageRes);
        this.leftTintColor = typedArray.getColor(R.styleable.base_TopHeadView_base_image_left_tint_color, 0);

        this.rightImageRes = typedArray.getResourceId(R.styleable.base_TopHeadView_base_image_right, defaultRightImageRes);
        this.rightTintColor = typedArray.getColor(R.styleable.base_TopHeadView_base_image_right_tint_color, 0);

        this.title = typedArray.getString(R.styleable.base_TopHeadView_base_title_text);
        // The background and both text colors fall back to resolved resource colors. So when
        // attributes are present these values are nonzero and init applies them.
        this.backgroundColor = typedArray.getColor(R.styleable.base_TopHeadView_base_layout_background, context.getResources().getColor(defaultBackgroundColor));
        this.titleColor = typedArray.getColor(R.styleable.base_TopHeadView_base_title_text_color, context.getResources().getColor(defaultTitleColor));
        this.titleSize = typedArray.getDimensionPixelSize(R.styleable.base_TopHeadView_base_title_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));

        this.rightTitle = typedArray.getString(R.styleable.base_TopHeadView_base_title_right_text);
        this.rightTextColor = typedArray.getColor(R.styleable.base_TopHeadView_base_title_right_text_color, context.getResources().getColor(defaultTitleColor));
        this.rightTextSize = typedArray.getDimensionPixelSize(R.styleable.base_TopHeadView_base_title_right_text_size, 0);
        typedArray.recycle();
    }

    public final void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.base_layout_topheadview, null);

        rootView.setBackgroundColor(backgroundColor);

        leftImageView = rootView.findViewById(R.id.mLeftImageView);
        // A value of 0 means no drawable, and a value equal to the default means the layout's own
        // icon is kept.
        if (leftImageRes != 0 && leftImageRes != defaultLeftImageRes) {
            leftImageView.setImageResource(leftImageRes);
        }

        if (leftTintColor != 0) {
            leftImageView.setColorFilter(leftTintColor);
        }

        rightImageView = rootView.findViewById(R.id.mRightImageView);
        if (rightImageRes != 0 && rightImageRes != defaultRightImageRes) {
            rightImageView.setImageResource(rightImageRes);
        }

        if (rightTintColor != 0) {
            rightImageView.setColorFilter(rightTintColor);
        }


        rightTextView = rootView.findViewById(R.id.mRightTextView);
        if (rightTextColor != 0) {
            rightTextView.setTextColor(rightTextColor);
        }
        if (rightTextSize != 0) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }
        // The right text is made visible only when non-empty text was given; otherwise its
        // visibility stays as inflated.
        if (rightTitle != null && !rightTitle.isEmpty()) {
            rightTextView.setText(rightTitle);
            rightTextView.setVisibility(VISIBLE);
        }

        titleView = rootView.findViewById(R.id.mTitle);
        titleView.setText(title == null ? defaultTitle : title);
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        if (titleSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // This is set last, so a later setLeftImageClickListener replaces the back behaviour
        // instead of being overwritten by it.
        leftImageView.setOnClickListener(this::onBackClicked);
    }


    /**
     * Example: after setRightTitle("Save") the text view is clicked; with no text the image view
     * is clicked instead. Either way it fires whichever listener setTopShareListener attached.
     */
    public void triggerRightClick() {
        if (rightTextView.getText() != null && rightTextView.getText().length() > 0) {
            rightTextView.performClick();
        } else {
            rightImageView.performClick();
        }
    }

    public void setLeftImageClickListener(OnClickListener onClickListener) {
        // Null is ignored, so the default back handler cannot be removed through this method.
        if (onClickListener == null) return;
        leftImageView.setOnClickListener(onClickListener);
    }

    public void setLeftImageVisable(boolean isVisable) {
        // INVISIBLE rather than GONE keeps the icon's space, so the other views do not move.
        leftImageView.setVisibility(isVisable ? VISIBLE : INVISIBLE);
    }

    public void setRightTitle(String rightTitle) {
        if (!TextUtils.isEmpty(rightTitle)) {
            this.rightTextView.setText(rightTitle);
            rightTextView.setVisibility(VISIBLE);
        }
    }

    public void setRightTitleColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException for an unrecognised string such as
            // "red1". Forms like "#RRGGBB" and "#AARRGGBB" are accepted.
            this.rightTextView.setTextColor(Color.parseColor(color));
        }
    }

    public void setTitle(String title) {
        // Unlike init, this does not update the title field, and it ignores empty input.
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
    }

    public void setTopShareListener(OnClickListener onClickListener) {
        if (onClickListener == null) return;
        // The target is chosen from the text present at call time, so call setRightTitle first if
        // the listener should go on the text. Otherwise the image is forced visible and receives
        // the listener.
        if (rightTextView.getText() != null && rightTextView.getText().length() > 0) {
            rightTextView.setOnClickListener(onClickListener);
        } else {
            rightImageView.setOnClickListener(onClickListener);
            rightImageView.setVisibility(VISIBLE);
        }
    }

}
