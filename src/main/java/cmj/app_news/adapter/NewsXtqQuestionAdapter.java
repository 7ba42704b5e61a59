/*
 * Shows a strip of question cards that ends with one entry item. updateNewData appends a blank
 * GetXtqQuestionList unless the list already ends with a type-0 item, then hands the list to
 * setNewData. Question cards (type 1) show the subject and a yyyy-MM-dd date. Their two buttons
 * route to the "xtq" host's "xtq_enter" path, and one of them adds goAsk=true.
 */
package cmj.app_news.adapter;

import app.util.DateUtils2;
import cmj.app_news.R;
import cmj.baselibrary.data.result.GetXtqQuestionList;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import java.util.List;

public class NewsXtqQuestionAdapter extends BaseMultiItemQuickAdapter<GetXtqQuestionList, BaseViewHolder> {

    /**
     * Outer padding in pixels, resolved from base_dp_10 on the first bind and reused on every
     * later bind.
     */
    private int padding;

    {
        addItemType(0, R.layout.news_layout_xtq_enter_item);
        addItemType(1, R.layout.news_layout_xtq_question_item);
    }

    public NewsXtqQuestionAdapter(List<GetXtqQuestionList> data) {
        super(data);
    }

    public void updateNewData(List<GetXtqQuestionList> data) {
        // The caller's list is modified in place and gains the blank item. A null list is passed
        // to setNewData unchanged.
        if (data != null) {
            if (data.isEmpty()) {
                data.add(new GetXtqQuestionList());
            } else if (data.get(data.size() - 1).getItemType() != 0) {
                data.add(new GetXtqQuestionList());
            }
        }
        super.setNewData(data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetXtqQuestionList item) {
        if (padding <= 0) {
            padding = (int) (mContext.getResources().getDimension(R.dimen.base_dp_10));
        }
        // The first card gets left padding, the last gets right padding, and middle cards get
        // none, so only the strip's outer edges are inset. With a single item only the left
        // padding applies.
        if (helper.getLayoutPosition() == 0) {
            helper.itemView.setPadding(padding, 0, 0, 0);
        } else if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.itemView.setPadding(0, 0, padding, 0);
        } else {
            helper.itemView.setPadding(0, 0, 0, 0);
        }
        // Type-0 rows keep their static layout and receive only padding.
        if (item.getItemType() == 1) {
            helper.setText(R.ViewId.mTitle, item.getSubject());
            helper.setText(R.ViewId.mTime, DateUtils2.formatString(item.getDateline(), "yyyy-MM-dd"));
            helper.getView(R.ViewId.mGoAskList)
                    .setOnClickListener(v -> Router.with(mContext).host("xtq").path("xtq_enter").forward());
            // Opens the same route as the button above but adds goAsk=true.
            helper.getView(R.ViewId.mGoAsk)
                    .setOnClickListener(v -> Router.with(mContext).host("xtq").path("xtq_enter")
                            .putBoolean("goAsk",true)
                            .forward());
        }
    }
}
