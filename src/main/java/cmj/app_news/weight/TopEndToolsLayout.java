/*
 * Builds a row of tool icons from a list of items, one image per item, sized by that item's width
 * and height and opening that item when tapped. The icons are chained horizontally with
 * ConstraintLayout constraints: each icon's start is tied to its neighbour's end and its end to
 * the next one's start, with a thin divider centred between neighbours. A constraint needs the
 * neighbour's id before that view exists, so ids are generated one step ahead and kept in an array
 * that all loop iterations share.
 */
package cmj.app_news.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;

import util.ImageLoader;

import java.util.List;

public class TopEndToolsLayout extends ConstraintLayout {

    public TopEndToolsLayout(@NonNull Context context) {
        super(context);
    }

    public TopEndToolsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopEndToolsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TopEndToolsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 从最后一项开始倒序添加图标，相邻图标之间加一条分隔线
    public void addView(List<GetNewsListResult> data) {
        // A null or empty list leaves the current icons in place; otherwise all existing children
        // are cleared first so repeated calls don't stack rows. The method name overloads
        // ViewGroup.addView, and the addView calls inside pass a single View, so they go to the
        // inherited method.
        if (data != null && !data.isEmpty()) {
            removeAllViews();
            // ids[i] holds the view id for item i, and each slot is filled while item i+1 is
            // built. With three items: i=2 creates id A in ids[1], i=1 uses A and creates B in
            // ids[0], and i=0 uses B. The row then reads data[2], data[1], data[0] from start to
            // end.
            int[] ids = new int[data.size()];
            int margin = (int) getResources().getDimension(R.dimen.base_dp_8);
            View view;
            for (int i = data.size() - 1; i >= 0; i--) {
                GetNewsListResult getNewsListResult = data.get(i);
                AppCompatImageView imageView = new AppCompatImageView(getContext());
                // Only the first item built, the last in the list, has no pre-generated id; every
                // other slot was filled by the iteration before it.
                if (ids[i] <= 0) ids[i] = View.generateViewId();
                imageView.setId(ids[i]);
                // Zero width with dimensionRatio "W,width:height" makes ConstraintLayout derive
                // the width from the parent's full height, so a 2:1 icon is twice as wide as the
                // row is tall.
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                if (i == data.size() - 1) layoutParams.startToStart = LayoutParams.PARENT_ID;
                else {
                    layoutParams.startToEnd = ids[i + 1];
                    layoutParams.leftMargin = margin;
                }

                // Item 0 closes the chain at the parent's end; every other item points its end at
                // the id reserved for item i-1.
                if (i == 0) layoutParams.endToEnd = LayoutParams.PARENT_ID;
                else {
                    int temp = View.generateViewId();
                    ids[i - 1] = temp;
                    layoutParams.endToStart = temp;
                    layoutParams.rightMargin = margin;
                }
                layoutParams.topToTop = LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
                layoutParams.dimensionRatio = "W," + getNewsListResult.width + ":" + getNewsListResult.height;
                imageView.setLayoutParams(layoutParams);
                ImageLoader.loadArgbImage(getContext(), getNewsListResult.icon, imageView);
                addView(imageView);

                // getNewsListResult is a new local in each iteration, so each listener opens its
                // own item.
                imageView.setOnClickListener(v -> ChoiceSkip.openNewsList(getContext(), getNewsListResult));

                // No divider goes before the first icon built. Each later icon gets one whose
                // constraints place it between that icon and the icon built just before it.
                if (i != data.size() - 1) {
                    view = new View(getContext());
                    LayoutParams dividerParams = new LayoutParams(Math.round(getResources().getDimension(R.dimen.base_dp_0_5)), Math.round(getResources().getDimension(R.dimen.base_dp_10)));
                    dividerParams.startToEnd = ids[i + 1];
                    dividerParams.endToStart = ids[i];
                    dividerParams.topToTop = LayoutParams.PARENT_ID;
                    dividerParams.bottomToBottom = LayoutParams.PARENT_ID;
                    view.setLayoutParams(dividerParams);
                    // The divider is white when the app-wide show type is 3 and grey otherwise.
                    view.setBackgroundColor(Color.parseColor(BaseApplication.getInstance().getShowType() == 3?"#ffffff":"#c5c5c5"));

                    addView(view);
                }
            }
        }
    }
}
