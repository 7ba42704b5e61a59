/*
 * Binds special-topic search results to one item layout that holds four alternative cards, and
 * toggles which of them is visible. The spstype field picks between the plain card (0) and the
 * rolling-project styles (2). For those styles, specialview chooses a full-width banner image, a
 * nested vertical list of entries, or a flipping ticker of titles. The keyword set through the
 * Lombok setter is read on every bind and drives title highlighting on the plain card. Every click
 * in the rolling styles goes through goToProjectDetails with the parent item's sid, so inner rows
 * and the card itself open the same page.
 */
package cmj.app_news.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils2;
import util.ImageLoader;
import app.util.JsonUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetRollingProjectBean;
import cmj.baselibrary.weight.NoScrollRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.xiaojinzi.component.impl.Router;

import com.bumptech.glide.request.transition.Transition;

import lombok.Setter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Setter
public class SearchProjectListAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {
    public SearchProjectListAdapter() {
        this(R.layout.news_layout_search_project_item);
    }

    public SearchProjectListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Search term to highlight, where null turns highlighting off. It is read only during binding,
     * so rows already on screen keep their old highlighting until they are bound again.
     */
    private String keyword;

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        final ConstraintLayout cv_project_type_1 = helper.getView(R.id.cv_project_type_1);
        final ConstraintLayout cv_project_type_2 = helper.getView(R.id.cv_project_type_2);
        final ConstraintLayout cv_project_type_3 = helper.getView(R.id.cv_project_type_3);
        final ConstraintLayout cv_project_type_4 = helper.getView(R.id.cv_project_type_4);
        // Tags the banner ImageView with the item being bound, for every card type. The
        // asynchronous Glide callback below uses this tag to tell whether the recycled view has
        // since been bound to another item.
        helper.getView(R.id.iv_project_type_1).setTag(R.id.iv_project_type_1, item);
        // Items with an spstype other than 0 or 2 change no visibility, so the four cards keep
        // whatever state the recycled view last had.
        if (item.spstype == 0) {
            cv_project_type_1.setVisibility(View.GONE);
            cv_project_type_2.setVisibility(View.GONE);
            cv_project_type_3.setVisibility(View.GONE);
            cv_project_type_4.setVisibility(View.VISIBLE);

            if (keyword != null && item.getSpecialsubtitle().contains(keyword)) {
                // Every literal occurrence of the keyword is wrapped in a colored font tag and the
                // result is parsed as HTML. Pattern.quote keeps regex characters in the keyword
                // literal, and quoteReplacement stops $ or a backslash in the replacement from
                // being read as a group reference.
                helper.setText(R.id.tv_project_type_4_title, Html.fromHtml(item.getSpecialsubtitle().replaceAll(Pattern.quote(keyword), Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"))));
            } else {
                helper.setText(R.id.tv_project_type_4_title, item.getSpecialsubtitle());
            }
            ImageLoader.loadArgbImage(mContext, item.breviaryimges, helper.getView(R.id.iv_project_type_4_img));

            helper.setText(R.id.tv_project_type_4_des, item.notes);

            helper.setText(R.id.tv_project_type_4_time, DateUtils2.getTimeAgoDate(item.getCreatetime()));

            // The same sid is passed under both the id and newsid keys.
            helper.getView(R.id.cv_project_type_4).setOnClickListener(view -> Router.with(mContext).host("news").path("NewsSpecialVC").putString("id", item.sid).putString("newsid", item.sid).forward());
        } else if (item.spstype == 2) {
            cv_project_type_4.setVisibility(View.GONE);
            // A specialview other than 1, 2 or 3 hides only the plain card and leaves the other
            // three as the recycled view had them.
            if (item.specialview == 1) {
                cv_project_type_1.setVisibility(View.VISIBLE);
                cv_project_type_2.setVisibility(View.GONE);
                cv_project_type_3.setVisibility(View.GONE);
                final ImageView iv_project_type_1 = helper.getView(R.id.iv_project_type_1);
                final ViewGroup.LayoutParams layoutParams = iv_project_type_1.getLayoutParams();

                Glide.with(mContext).load(item.breviaryimges).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        // Drops the loaded image if the view now belongs to a different item,
                        // which would otherwise receive this item's image and height.
                        if (iv_project_type_1.getTag(R.id.iv_project_type_1) != item) {
                            return;
                        }
                        // Fit the image to the screen width minus margins, keeping its aspect ratio
                        float ratio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                        int width = CommonUtil.getScreenWidth(mContext) - CommonUtil.dip2px(mContext, 30);
                        // With a 750x300 image the ratio is 2.5. On a 1080 px screen at density 3
                        // the width is 1080 - 90 = 990, giving a height of 396 px. An intrinsic
                        // height of 0 makes the ratio infinite and the height 0.
                        layoutParams.height = (int) ((float) width / ratio);
                        iv_project_type_1.setImageDrawable(drawable);
                    }
                });

                ImageLoader.loadArgbImage(mContext, item.getSpecialmarkimg(), helper.getView(R.id.iv_project_type_1_tab));

                helper.getView(R.id.cv_project_type_1).setOnClickListener(view -> goToProjectDetails(item.sid));
            } else if (item.specialview == 2) {
                cv_project_type_2.setVisibility(View.VISIBLE);
                cv_project_type_1.setVisibility(View.GONE);
                cv_project_type_3.setVisibility(View.GONE);
                // Falls back to the bundled title image when the item's mark image URL is null or
                // empty.
                if (!TextUtils.isEmpty(item.getSpecialmarkimg())) {
                    ImageLoader.loadArgbImage(mContext, item.getSpecialmarkimg(), helper.getView(R.id.iv_project_type_2_title));
                } else {

                    ImageLoader.loadArgbImage(mContext, R.drawable.img_rolling_project_title, helper.getView(R.id.iv_project_type_2_title));
                }
                helper.setText(R.id.tv_project_type_2_title, item.getSpecialtitle());
                final NoScrollRecyclerView nsr_project_type_2 = helper.getView(R.id.nsr_project_type_2);
                nsr_project_type_2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                // A fresh child adapter is created and bound on every bind, replacing whatever
                // adapter a recycled row had before.
                SearchProjectListRollingAdapter rollingProjectListRollingAdapter = new SearchProjectListRollingAdapter();
                rollingProjectListRollingAdapter.bindToRecyclerView(nsr_project_type_2);
                List<GetRollingProjectBean> list = new ArrayList<>();
                for (int i = 0; i < item.specialnewslist.size(); i++) {
                    // Each raw entry is converted to a rolling bean through JsonUtils. Only the
                    // final entry is flagged as last, and the child adapter uses that flag to hide
                    // its divider line.
                    GetRollingProjectBean jsonmark = JsonUtils.convertObject(item.specialnewslist.get(i), GetRollingProjectBean.class);
                    if (i == item.specialnewslist.size() - 1) {
                        jsonmark.setLast(true);
                    }
                    list.add(jsonmark);
                }
                rollingProjectListRollingAdapter.setNewData(list);
                helper.getView(R.id.cv_project_type_2).setOnClickListener(view -> goToProjectDetails(item.sid));
                rollingProjectListRollingAdapter.setOnItemClickListener((adapter, view, position) -> goToProjectDetails(item.sid));
            } else if (item.specialview == 3) {
                cv_project_type_3.setVisibility(View.VISIBLE);
                cv_project_type_2.setVisibility(View.GONE);
                cv_project_type_1.setVisibility(View.GONE);
                ImageLoader.loadArgbImage(mContext, item.getSpecialmarkimg(), helper.getView(R.id.iv_project_type_3));
                final ViewFlipper vf_rolling_project_type_3 = helper.getView(R.id.vf_rolling_project_type_3);
                vf_rolling_project_type_3.setFlipInterval(2600);
                List<GetNewsListResult> newslist = item.specialnewslist;
                // Clears titles left over from a previous bind, since the holder may have been
                // recycled from another item.
                vf_rolling_project_type_3.removeAllViews();
                if (newslist != null && !newslist.isEmpty()) {
                    for (GetNewsListResult listBean : newslist) {
                        View view = mLayoutInflater.inflate(R.layout.news_layout_rolling_project_flip_item, vf_rolling_project_type_3, false);
                        ((TextView) view.findViewById(R.id.mTitle)).setText(listBean.title);
                        // Every title opens the parent item's details, not the entry's own.
                        view.setOnClickListener(v -> goToProjectDetails(item.sid));
                        vf_rolling_project_type_3.addView(view);
                    }
                    // A single title stays still; flipping starts only with two or more titles,
                    // switching every 2600 ms as set above.
                    if (vf_rolling_project_type_3.getChildCount() > 1) {
                        vf_rolling_project_type_3.startFlipping();
                    }
                }
                helper.getView(R.id.cv_project_type_3).setOnClickListener(view -> goToProjectDetails(item.sid));
            }
        }
    }

    /**
     * Opens the rolling-project details screen, with the id passed under the conntype key.
     */
    private void goToProjectDetails(String id) {
        Router.with(mContext).host("news").path("RollingProjectDetailsActivity").putString("conntype", id).forward();
    }
}
