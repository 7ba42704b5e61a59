/*
 * Shows the audio items of one category, using the cid and cname route parameters, and plays a
 * single item at a time through a shared AudioPlayer. The adapter's play position links the row
 * listeners, the completion callback and the lifecycle hooks; -1 means no row is playing. initData
 * reads mTopHeadView and mAdapter, so initView must run before it. Loading goes through the
 * presenter: setPresenter stores it and starts a refresh. The presenter then calls
 * updateAudioListView, which fills or extends the adapter from mPresenter.getData().
 */
package cmj.app_news.ui.audio;

import a0.AudioPlayer;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioListPresenter;

import cmj.app_news.R;
import cmj.app_news.adapter.AudioListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetAudioListResult;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.StatusBarCompat;

import widget.CustomLoadMoreView;

import java.io.IOException;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

import app.audio2.AudioListContract;

/**
 * 听音列表界面
 */
@RouterAnno(desc = "听音列表", path = "audiolist")
public class AudioListActivity extends BaseTranslucentActivity implements AudioListContract.ListView {

    /**
     * Assigned only in setPresenter, so every refresh call in this class depends on that method
     * having run first.
     */
    private AudioListContract.ListPresenter mPresenter;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private AudioListAdapter mAdapter;
    private TopHeadView mTopHeadView;
    /**
     * Becomes null after onDestroy, which is why onPause checks it before use.
     */
    private AudioPlayer player;

    String cid;
    String cname;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_live_list;
    }

    @Override
    public View getStatueLayout(int statueId) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both values default to "" when the parameter is absent. cid selects the list for the
        // presenter and cname becomes the header title.
        cid = ParameterSupport.getString(savedInstanceState, "cid", "");
        cname = ParameterSupport.getString(savedInstanceState, "cname", "");

        player = new AudioPlayer();
        // Redraws the row that just finished before clearing the play position, so the adapter
        // rebinds that row as idle.
        player.setOnCompletionListener(() -> {
            mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
            mAdapter.setPlayPosition(-1);
        });
        if (cname != null) {
            mTopHeadView.setTitle(cname);
        }
        // The instance is not stored here. mPresenter is filled only when setPresenter receives
        // it.
        new AudioListPresenter(this, cid);
    }

    @Override
    public void initView() {
        // Pads the content by the status bar height, so it starts below the bar on this
        // translucent screen.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTopHeadView = findViewById(R.id.mTopHeadView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new AudioListAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEnableLoadMore(false);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetAudioListResult result = (GetAudioListResult)adapter.getItem(position);
            if(result.getAid() != null){
                player.release();
                mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
                mAdapter.setPlayPosition(-1);
            }
        });

        // Tapping a child view toggles playback. From idle, tapping row 3 sets 3 and plays it.
        // While 3 plays, tapping row 5 sets 5 and redraws both 5 and the adapter's last play
        // position. Tapping 3 again sets -1 and stops.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mAdapter.getPlayPosition() == -1) {
                mAdapter.setPlayPosition(position);
                mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
            } else if (position != mAdapter.getPlayPosition()) {
                mAdapter.setPlayPosition(position);
                mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
                mAdapter.notifyItemChanged(mAdapter.getLastPlayPosition());
            } else {
                mAdapter.setPlayPosition(-1);
                mAdapter.notifyItemChanged(position);
            }

            // Any current track stops before the early return, so toggling a row off also silences
            // it.
            if (player != null && player.isPlaying()) {
                player.stop();
            }

            if (mAdapter.getPlayPosition() == -1) {
                return;
            }

            // If the URL cannot be played, the row is put back to idle so no row stays
            // highlighted.
            try {
                player.play(((GetAudioListResult) adapter.getData().get(position)).getAudiourl());
            } catch (IOException e) {
                e.printStackTrace();
                mAdapter.setPlayPosition(-1);
                mAdapter.notifyItemChanged(position);
            }
        });


        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                mPresenter.onRefresh();
            }
        });

        // Error and custom clicks retry through a presenter refresh. The empty click does nothing.
        initStatusLayout(findViewById(R.id.mRecyclerView), 0, "数据请求失败~", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }

            @Override
            public void onCustomClick(View view) {
                mPresenter.onRefresh();
            }
        });
        // The loading state stays until updateAudioListView calls showSuccessLayout.
        showLoadingState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reads the playing row before clearing it, so that row is redrawn stopped, then halts the
        // player.
        if (player != null) {
            mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
            mAdapter.setPlayPosition(-1);
            player.stop();
        }
    }


    @Override
    public void updateAudioListView(int pagenum) {
        showSuccessLayout();
        List<GetAudioListResult> data = mPresenter.getData();
        int size = 0;
        if (data != null) {
            size = data.size();
        }

        mAdapter.loadMoreComplete();

        if (pagenum == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // A batch below 15 items is taken as the last one. For example, 12 items calls loadMoreEnd
        // and 15 calls loadMoreComplete.
        if (size < 15) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(AudioListContract.ListPresenter presenter) {
        // Setting the presenter immediately triggers the first load.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
