/*
 * Binds a user's activity entries to list rows. Each row shows the action, the relative time, a
 * title or author line with optional content, a link icon, a like count and an optional message.
 * The three private helpers strip leading and trailing newline characters before the title and
 * message text are shown. Style and visibility are set on every bind, so a recycled row does not
 * keep another item's look.
 */
package cmj.app_mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetUserDynamicResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;

public class UserDynamicAdapter extends BaseQuickAdapter<GetUserDynamicResult, BaseViewHolder> {

    public UserDynamicAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Removes trailing newline characters one per recursive call, so "hi\n\n" becomes "hi".
     * Carriage returns and other whitespace stay, and the recursion depth equals the number of
     * trailing newlines.
     */
    private String fixEndWithEnter(String s) throws Exception{
        if(s.endsWith("\n")){
            return fixEndWithEnter(s.substring(0,s.length()-1));
        }else {
            return s;
        }

    }

    /**
     * Drops leading newlines one per call. replaceFirst treats the pattern as a regex for one
     * newline, and because the string starts with one, that first match is the leading character.
     */
    private String fixStartWithEnter(String s) throws Exception{
        if(s.startsWith("\n")){
           return fixStartWithEnter(s.replaceFirst("\n",""));
        }else {
            return s;
        }
    }

    /**
     * Returns "" for null or empty input, and otherwise the text with both ends stripped, so
     * "\n\nhi\n" gives "hi". If a helper throws, the stack trace is printed and ret keeps the last
     * value assigned to it.
     */
    private String fixWitEnter(String s){
        String ret = "";
        if(s!=null&&!s.isEmpty()){
            ret = s;
            try {
                ret = fixStartWithEnter(ret);
                ret = fixEndWithEnter(ret);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void convert(BaseViewHolder helper, GetUserDynamicResult item) {

        helper.setText(R.id.type, item.getDowhat());
        helper.setText(R.id.time, DateUtils2.getTimeAgoDate(item.getDotime()));
        TextView titleTV = helper.getView(R.id.title);
        TextView contentTV = helper.getView(R.id.content);
        ImageView linkIV = helper.getView(R.id.mLinkIV);

        // Color and bold are reset first because only the author branch changes them. Without this
        // reset, a recycled row would keep black bold text for a plain title.
        titleTV.setTextColor(mContext.getResources().getColor(R.color.base_title_lightGray));
        titleTV.getPaint().setFakeBoldText(false);

        if (item.getIsdel() == 1) {  // 来源已被删除
            // A deleted source hides the icon and content and shows a fixed placeholder title. The
            // like count and message below are still bound.
            linkIV.setVisibility(View.GONE);
            contentTV.setVisibility(View.GONE);
            titleTV.setText("该内容已被删除");
        } else {
            linkIV.setVisibility(View.VISIBLE);
            // With no author name, only the trimmed title is shown. Otherwise the author becomes
            // the bold black title line and the untrimmed title moves to the content line.
            if (TextUtils.isEmpty(item.getLocke())) {
                titleTV.setText(fixWitEnter(item.getConntitle()));
                contentTV.setVisibility(View.GONE);
            } else {
                titleTV.setTextColor(mContext.getResources().getColor(android.R.color.black));
                titleTV.getPaint().setFakeBoldText(true);
                titleTV.setText(item.getLocke());
                contentTV.setText(item.getConntitle());
                contentTV.setVisibility(View.VISIBLE);
            }
            // Content type 14 picks one icon, and every other type gets the link icon.
            linkIV.setImageResource(item.getConntype() == 14 ?
                    R.drawable.mine_square_m : R.drawable.mine_link);
        }
        // A count above zero shows the number. Zero or a negative count shows the fixed label text
        // instead.
        helper.setText(R.id.mSupportNum, item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "点赞");
        // The delete and like views are registered as child clicks, so the list's child-click
        // listener can tell them apart by view id.
        helper.addOnClickListener(R.id.comment_del);
        helper.addOnClickListener(R.id.mSupportNum);

        TextView message = helper.getView(R.id.message);
        // A null or empty message hides the view. A message made only of newlines trims to "" yet
        // stays visible.
        if (item.getSpeakinfo() == null || item.getSpeakinfo().isEmpty()) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(fixWitEnter(item.getSpeakinfo()));
        }
    }
}
