/*
 * Lists topic names, either as hashtags (type 0) or as a numbered ranking (type 1), and highlights
 * a search keyword when one is set. The keyword and the type are read on every bind, so callers
 * set them and then refresh the list.
 */
package cmj.convenience.ui.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import cmj.baselibrary.data.result.GetSquareTopicList;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicListAdapter extends BaseQuickAdapter<GetSquareTopicList, BaseViewHolder> {
    public TopicListAdapter() {
        this(R.layout.convenience_layout_topic_list_item);
    }

    public TopicListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String keyword;

    public void setTopicType(int type) {
        this.type = type;
    }

    private int type;

    @Override
    public void convert(BaseViewHolder helper, GetSquareTopicList item) {
        helper.setGone(R.id.mNumber, type == 1);
        if (TextUtils.isEmpty(keyword)) {
            if (type == 0) {
                helper.setText(R.id.mContent, "#" + item.getTname() + "#");
            } else {
                helper.setText(R.id.mContent, item.getTname());
            }
        } else {
            // Every occurrence is wrapped in a font tag rendered by Html.fromHtml and quoted so
            // regex characters match literally. The # wrapping is dropped here even for type 0.
            if (item.getTname().contains(keyword)) {
                helper.setText(R.id.mContent, Html.fromHtml(item.getTname().replaceAll(Pattern.quote(keyword), "<font color=\"#f95f5f\">" + Matcher.quoteReplacement(keyword) + "</font>")));
            } else {
                helper.setText(R.id.mContent, type == 0 ? "#" + item.getTname() + "#" : item.getTname());
            }
        }
        if (type == 1) {
            // Rank is the adapter position plus one, so the first row reads 1. The first three
            // positions get their own colours, and the rest use the gray resource.
            helper.setText(R.id.mNumber, String.valueOf(helper.getAdapterPosition() + 1));
            helper.setTextColor(R.id.mNumber, helper.getAdapterPosition() == 0 ? Color.parseColor("#E41313") : helper.getAdapterPosition() == 1 ? mContext.getResources().getColor(R.color.base_orange) : helper.getAdapterPosition() == 2 ? Color.parseColor("#FAC731") : mContext.getResources().getColor(R.color.base_title_gray));
        }
    }

}
