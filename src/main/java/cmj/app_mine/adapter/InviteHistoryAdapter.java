/*
 * Binds one invitation record per row: order number, masked account, invite date, and whether the
 * invitee has logged in yet.
 */
package cmj.app_mine.adapter;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.InviteHistoryResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;

public class InviteHistoryAdapter extends BaseQuickAdapter<InviteHistoryResult,BaseViewHolder> {
    public InviteHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    public InviteHistoryAdapter() {
        this(R.layout.mine_layout_invite_history_item);
    }

    @Override
    public void convert(BaseViewHolder holder, InviteHistoryResult item) {
        try{
            // Keeps the first three characters and everything from index 7, so abcdefghijk becomes
            // abc****hijk. An account shorter than seven characters throws here, and the catch
            // only logs it, so none of this row's texts are set.
            String phone=item.getAccount().substring(0,3)+"****"+item.getAccount().substring(7);
            holder.setText(R.id.mInviteHistoryOrderTV,String.valueOf(item.getNum()));
            holder.setText(R.id.mInviteHistoryPhoneTV,phone);

            holder.setText(R.id.mInviteHistoryTimeTV, DateUtils2.formatString(item.getInvitetime(),"yyyy-MM-dd"));
            // A null or empty login time marks the invitee as not yet installed and logged in.
            holder.setText(R.id.mInviteHistoryStatusTV,(item.getLogintime()==null||item.getLogintime().isEmpty())?"未安装登录":"已安装登录");

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
