/*
 * Binds each ask comment to a row with a labelled author and reply time. The message has its quote
 * markers turned into curly quotation marks, then passes through GetHtmlData.htmlToTextOutBr and
 * Html.fromHtml before display.
 */
package cmj.app_xtq.ui.adapter;

import android.text.Html;

import cmj.app_xtq.R;
import cmj.app_xtq.data.response.GetAskCommentsResult;
import cmj.baselibrary.weight.web.GetHtmlData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AskCommentsAdapter extends BaseQuickAdapter<GetAskCommentsResult, BaseViewHolder> {

    public AskCommentsAdapter() {
        this(R.layout.xtq_layout_ask_comments_item);
    }

    public AskCommentsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetAskCommentsResult item) {
        helper.setText(R.id.mNameTV, "回复单位：" + item.getAuthor());
        helper.setText(R.id.mTimeTV, "回复时间：" + item.getDateline());
        // The replaced text is written back into the item, so a later rebind of the same item
        // finds no markers left to replace.
        item.setMessage(item.getMessage().replaceAll("\\[quote]", "“"));
        item.setMessage(item.getMessage().replaceAll("\\[/quote]", "”"));
        helper.setText(R.id.mCommentTV, Html.fromHtml(GetHtmlData.htmlToTextOutBr(item.getMessage())));
    }
}
