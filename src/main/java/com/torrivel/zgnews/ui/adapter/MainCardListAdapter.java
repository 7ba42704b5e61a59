/*
 * Binds each card item: it loads the two card images, sets the title, limits the detail text to
 * the lines that fit once layout is known, and labels the close view with the seconds held in
 * time. The close view is registered as a child-click target so the hosting list can handle it,
 * and setTime should run before new data is bound so the labels match.
 */
package com.torrivel.zgnews.ui.adapter;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cmj.baselibrary.data.result.GetMainCardData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrivel.zgnews.R;

import util.ImageLoader;

public class MainCardListAdapter extends BaseQuickAdapter<GetMainCardData, BaseViewHolder> {
    /**
     * Countdown seconds shown on each close label. SwipeCardLayout passes 5 until setData supplies
     * the real value.
     */
    int time;

    public MainCardListAdapter(int time) {
        super(R.layout.app_layout_main_card);
        this.time = time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public void convert(BaseViewHolder helper, GetMainCardData item) {
        ImageLoader.loadWithFade(mContext, item.getBreviaryimges(), (ImageView) helper.getView(R.id.main_card_item_iv),
                ImageLoader.PlaceholderType.XINWENLIEBIAO);
        ImageLoader.loadThumbnailWithTransition(mContext, item.getImgurl(),
                (ImageView) helper.getView(R.id.main_card_content_iv), ImageLoader.PlaceholderType.XINWENLIEBIAO,
                false, mContext.getResources().getDimension(R.dimen.base_dp_15));

        TextView title = helper.getView(R.id.main_card_title);
        AppCompatTextView content = helper.getView(R.id.main_card_content);
        title.setText(item.getTitle());
        /**
         * 添加GlobalLayoutListener监听，测量完毕后获取View宽高，避免出现"高度为0"的情况产生
         */
        ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //计算出可以最多显示多少行文本
                content.setMaxLines(content.getHeight() / content.getLineHeight());

                content.setText(item.getDetailtxt());

                /**
                 * 获取到View的宽高之后，记得移除GlobalLayoutListener监听，否则多次布局变化会被多次回调
                 */
                ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        // Reads for example "5秒后关闭" (closes in 5 seconds). SwipeCardLayout rewrites it each second
        // while counting down.
        helper.setText(R.id.main_card_close, time + "秒后关闭");
        helper.addOnClickListener(R.id.main_card_close);
    }
}
