/*
 * Binds a chat-style list of writing-assistant turns: view type 1 rows show a reply bubble or a
 * waiting animation, and view type 3 rows show the user's text beside the member's portrait. The
 * hosting code calls setLastIndex with the adapter position whose reply should play the fade-in.
 * Every other reply row gets its text set at once, so rebinding older rows on scroll does not
 * replay the effect.
 */
package cmj.app_mine.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import util.ImageLoader;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetAIDialogBean;
import cmj.baselibrary.weight.FadeInTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntelligentWritingServiceAdapter extends BaseMultiItemQuickAdapter<GetAIDialogBean, BaseViewHolder> {

    /**
     * Adapter position whose reply text runs the fade-in, compared against getAdapterPosition on
     * each bind; it starts at 1.
     */
    int lastIndex = 1;

    public IntelligentWritingServiceAdapter(List<GetAIDialogBean> data) {
        super(data);
        addItemType(1, R.layout.intelligent_layout_writing_sevice_item_1);
        addItemType(3, R.layout.intelligent_layout_writing_sevice_item_3);
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    @Override
    public void convert(BaseViewHolder helper, GetAIDialogBean item) {
        switch (item.getItemType()) {
            case 1:
                // The animation drawable is loaded only for rows after position 0; the visibility
                // set here is decided again below once the content is checked.
                if (helper.getAdapterPosition() == 0) {
                    helper.setGone(R.id.iv_intelligent_service_animate, false);
                } else {
                    helper.setGone(R.id.iv_intelligent_service_animate, true);
                    ImageView imageView = helper.getView(R.id.iv_intelligent_service_animate);
                    ImageLoader.loadSimple(mContext, R.drawable.intelligent_setvice_animate_02, imageView);
                }

                int viewId = R.id.tv_intelligent_service_content;
                FadeInTextView fadeInTextView = helper.getView(viewId);
                // A reply with text hides the waiting animation and shows the content card; an
                // empty reply does the reverse.
                if (!TextUtils.isEmpty(item.getAIContent())) {
                    //有内容时隐藏动画并显示内容背景
                    helper.setGone(R.id.iv_intelligent_service_animate, false);
                    helper.setGone(R.id.cv_intelligent_service_content, true);

                    // Stopping first resets any fade-in still running on this recycled view before
                    // the new text starts animating.
                    if (lastIndex == helper.getAdapterPosition()) {
                        fadeInTextView.stopFadeInAnimation()
                                .setTextString(item.getAIContent())
                                .startFadeInAnimation();
                    } else {
                        fadeInTextView.setText(item.getAIContent());
                    }
                } else {
                    helper.setGone(R.id.iv_intelligent_service_animate, true);
                    // Clearing the text keeps a recycled view from holding an earlier reply while
                    // only the animation shows.
                    helper.setText(viewId, "");
                    helper.setGone(R.id.cv_intelligent_service_content, false);
                }
                break;
            case 3:
                // The portrait is loaded from the member's head image, with the user-head
                // placeholder, only when a member is logged in.
                if (BaseApplication.getInstance().isLoggedIn()) {
                    ImageLoader.loadWithPlaceholderTransform(mContext, BaseApplication.getInstance().getMemberMessage().getHeadimg(),
                            helper.getView(R.id.iv_intelligent_service_portrait), ImageLoader.PlaceholderType.USER_HEAD);
                }
                helper.setText(R.id.tv_intelligent_service_content, item.getUserContent());
                break;
        }
    }
}
