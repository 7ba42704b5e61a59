/*
 * Lets the user reorder, remove and add news channels across two four-column grids: the upper
 * holds the user's chosen channels and the lower holds the rest. initData constructs a
 * ChannelTagPresenter with this view and keeps no reference; mPresenter is only set in
 * setPresenter, which then calls onRefresh. updateChannelTagView fills the grids from the saved
 * "channeledit" JSON list or, when none is stored, from the presenter's full list. The editAble
 * flag, shared by every click handler, decides whether taps move channels between grids or close
 * the screen with result code 4099 and a "position" extra.
 */
package cmj.app_news.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.news.contract.ChannelTagContract;
import app.news.presenter.ChannelTagPresenter;
import app.util.PreferenceUtil;
import app.util.StatusBarCompat;

import cmj.app_news.R;
import cmj.app_news.adapter.MoreCateListAdapter;
import cmj.app_news.adapter.UserCateListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetNextcolumnListResult;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class NewsCateEditActivity extends BaseTranslucentActivity implements ChannelTagContract.ChannelTagView {

    private UserCateListAdapter mAdapter;
    private MoreCateListAdapter mMoreAdapter;

    /**
     * True while edit mode is on; flipped by the edit button and passed to the user adapter
     * through setEditAble.
     */
    private boolean editAble;
    /**
     * Built in initView from a callback on the user adapter, but handed to enableDragItem only
     * when edit mode starts.
     */
    private ItemTouchHelper itemTouchHelper;
    private ChannelTagContract.ChannelTagPresenter mPresenter;

    @Override
    public int getLayoutId() {
        // Window features must be requested before the window gets its content, otherwise
        // requestFeature throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        return R.layout.news_activity_news_cate_edit;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        new ChannelTagPresenter(this);
    }

    @Override
    public void initView() {
        View contentView = findViewById(R.id.mContentLayout);
        // Top padding equal to the status bar height keeps content below the bar on this
        // translucent screen.
        contentView.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        final TextView mUserCateTips = (TextView) findViewById(R.id.mUserCateTips);
        final TextView mUserCateEdit = (TextView) findViewById(R.id.mUserCateEdit);
        // The same button toggles: the first tap enters edit mode, the second saves and closes.
        mUserCateEdit.setOnClickListener(v -> {
            if (editAble) {
                // Stores the user grid in its current order, which updateChannelTagView reads on
                // the next open.
                PreferenceUtil.getInstance().putString("channeledit", JSON.toJSONString(mAdapter.getData()));
                Intent data = new Intent();
                // -1 marks the save path, as opposed to the tapped index sent by the item click
                // handler.
                data.putExtra("position", -1);
                setResult(4099, data);
                this.finish();
            } else {
                mUserCateTips.setText("长按拖拽可以排序");
                mUserCateEdit.setText("完成");
                // Drag is enabled with mNameTV as the toggle view and long-press set to true,
                // matching the tip text.
                mAdapter.enableDragItem(itemTouchHelper, R.id.mNameTV, true);
            }
            // Runs after both branches, so on save it flips back to false just before the activity
            // ends.
            editAble = !editAble;
            mAdapter.setEditAble(editAble);
        });
        RecyclerView mUserCateRV = (RecyclerView) findViewById(R.id.mUserCateRV);
        mUserCateRV.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts empty; updateChannelTagView supplies the list later.
        mAdapter = new UserCateListAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mUserCateRV);

        // The callback is bound to the user adapter so drag moves reorder that adapter's list.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mUserCateRV);
        // All three drag callbacks are empty; reordering is left entirely to the callback above.
        mAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder viewHolder1, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });

        // The delete control moves a channel to the lower grid; any other child tap, outside edit
        // mode, returns its index and closes.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Fetched before remove so the same item can be added to the lower grid.
            GetNextcolumnListResult dataBean = (GetNextcolumnListResult) adapter.getItem(position);
            if (view.getId() == R.id.mDel) {
                mAdapter.remove(position);
                mMoreAdapter.addData(dataBean);
            } else {
                // In edit mode a non-delete tap does nothing.
                if (!editAble) {
                    Intent data = new Intent();
                    data.putExtra("position", position);
                    setResult(4099, data);
                    finish();
                }
            }
        });

        RecyclerView mMoreCateRV = (RecyclerView) findViewById(R.id.mMoreCateRV);
        mMoreCateRV.setLayoutManager(new GridLayoutManager(this, 4));
        mMoreAdapter = new MoreCateListAdapter();
        mMoreAdapter.setLoadMoreView(new CustomLoadMoreView());
        mMoreAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mMoreAdapter.bindToRecyclerView(mMoreCateRV);

        // Outside edit mode taps here are ignored; inside it the channel moves to the end of the
        // user grid.
        mMoreAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (editAble) {
                GetNextcolumnListResult getNextcolumnListResult = (GetNextcolumnListResult)
                        adapter.getItem(position);
                mMoreAdapter.remove(position);
                mAdapter.addData(getNextcolumnListResult);
            }
        });
    }

    @Override
    public void updateChannelTagView() {
        if (PreferenceUtil.getInstance().contains("channeledit")) {
            //用户已经编辑过栏目频道的信息，从本地缓存中加载频道信息
            List<GetNextcolumnListResult> mCates = JSON.parseArray(PreferenceUtil.getInstance()
                    .getString("channeledit"), GetNextcolumnListResult.class);
            List<GetNextcolumnListResult> baseChannelTagLists = mPresenter.getChannelTags();
            // Lower grid gets every presenter channel whose cateid is absent from the saved list,
            // e.g. presenter ids 1, 2, 3 and saved 3, 1 give [2].
            List<GetNextcolumnListResult> writeStaticTagList = new ArrayList<>();
            for (int i = 0; i < baseChannelTagLists.size(); i++) {
                GetNextcolumnListResult temp = baseChannelTagLists.get(i);
                boolean hasData = false;
                for (GetNextcolumnListResult channelTag : mCates) {
                    if (channelTag.getCateid() == (temp.getCateid())) {
                        hasData = true;
                        break;
                    }
                }
                if (!hasData) {
                    writeStaticTagList.add(temp);
                }
            }
            // The saved list is shown unchanged, keeping its stored order.
            mAdapter.setNewData(mCates);
            mMoreAdapter.setNewData(writeStaticTagList);
        } else {
            //第一次加载频道信息，使用presenter提供的频道
            mAdapter.setNewData(mPresenter.getChannelTags());
        }
    }

    @Override
    public View getStatueLayout(int target) {
        // No status layout is supplied for any target.
        return null;
    }

    @Override
    public void setPresenter(ChannelTagContract.ChannelTagPresenter presenter) {
        // Stored before onRefresh, since updateChannelTagView reads mPresenter.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

}
