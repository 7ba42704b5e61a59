/*
 * Shows a task list that mixes group header rows and task rows. Each item's getItemType picks both
 * the layout registered in the constructor and the branch taken in convert. Task rows show the
 * reward, progress against a limit where 0 means no limit, and a button that is clickable only
 * while progress remains.
 */
package cmj.app_mine.adapter;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetUserTaskListResult;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserTaskListAdapter extends BaseMultiItemQuickAdapter<GetUserTaskListResult, BaseViewHolder> {

    public UserTaskListAdapter(List<GetUserTaskListResult> data) {
        super(data);
        // Type 1 maps to the group header layout and type 0 to the task row layout. Items of any
        // other type have no layout registered here.
        addItemType(1, R.layout.mine_layout_user_task_group_item);
        addItemType(0, R.layout.mine_layout_user_task_child_item);
    }

    @Override
    public void convert(final BaseViewHolder holder, GetUserTaskListResult item) {
        // 根据不同的item类型展示不同的view
        switch (item.getItemType()) {
            case 0:// 子item
                holder.setText(R.id.mTitle, item.getTitle());
                holder.setText(R.id.mGold, "+" + item.getGold());
                // With counts 2 and limit 5 the progress part reads "2/5", and a limit of 0 shows
                // "∞" instead of a number. A gotype of 7 puts the video notice text in front.
                holder.setText(R.id.mTask, (item.getGotype() == 7 ? "观看视频后可获得奖励 " : "") + "已完成" + item.getCounts() + "/" +
                        (item.getLimit() == 0 ? "∞" : item.getLimit()));
                // With counts 2 and limit 5, 5 - 2 = 3 > 0, so the row gets the unfinished
                // background and a click listener. With counts 5 and limit 5 it gets the finished
                // background and no listener.
                if (item.getLimit() == 0 || item.getLimit() - item.getCounts() > 0) {
                    holder.setBackgroundRes(R.id.mTaskBtn, R.drawable.mine_task_unfinish);
                    holder.addOnClickListener(R.id.mTaskBtn);
                } else {
                    holder.setBackgroundRes(R.id.mTaskBtn, R.drawable.mine_task_finish);
                }
                break;
            case 1:// 分组item
                holder.setText(R.id.mTitle, item.getTitle());
                break;
        }
    }
}
