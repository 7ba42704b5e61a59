/*
 * Task list screen reached through the router path DailyQuestVC, with a header image that
 * collapses under a translucent toolbar. initData creates a TaskListPresenter, which is stored
 * when setPresenter is called back; setPresenter then starts loading through onRefresh. updateView
 * and updateGoldView are the callbacks that fill the list and the points header. Tapping a task's
 * child view routes by the task's gotype, either to the main screen with a position value or,
 * after a login check, to the messages or invite screens. A successful route closes this activity.
 * The list has load-more turned off, so each refresh replaces all rows.
 */
package cmj.app_mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_mine.R;
import cmj.app_mine.adapter.UserTaskListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetUserTaskListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import app.util.StatusBarCompat;
import app.util.ScreenUtils;

import app.contract.TaskContract;

import app.mine.presenter.TaskListPresenter;

import status.StatusLayoutListener;

/**
 * - **********************************************
 * - * 任务列表
 * - **********************************************
 */
@RouterAnno(
        path = "DailyQuestVC"
)
public class UserTaskListActivity extends BaseTranslucentActivity implements TaskContract.TaskView {

    /**
     * Assigned only in setPresenter; the status-layout taps and the callbacks rely on it.
     */
    private TaskContract.TaskPresenter mPresenter;
    private UserTaskListAdapter mAdapter;

    private ImageView mBackIB;
    private TextView mTitle;
    private TextView mGold;
    private TextView mLogin;

    /**
     * Changed by the app bar offset listener; the collapsed branch only runs while this is false,
     * so it fires once per change of state and not on every scroll step.
     */
    private boolean isExpended = true;

    /**
     * Builds a new callback for each route; when routing succeeds it finishes this activity, so
     * the target screen takes its place.
     */
    private CallbackAdapter getCallAdapter() {
        return new CallbackAdapter() {
            @Override
            public void onSuccess(@NonNull RouterResult result) {
                super.onSuccess(result);
                finish();
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_user_task_list;
    }

    @Override
    public View getStatueLayout(int statue) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new TaskListPresenter(this);
    }

    @Override
    public void initView() {
        View toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar content below the
        // translucent status bar.
        toolbar.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        toolbar.invalidate();

        mTitle = findViewById(R.id.mTitle);
        mLogin = findViewById(R.id.mLogin);
        // The boolean returned by checkLogin is ignored; onActivityResult updates the label after
        // a successful return.
        mLogin.setOnClickListener(v -> AppUsageHelper.checkLogin(UserTaskListActivity.this));

        mGold = findViewById(R.id.mGoldNum);
        mBackIB = findViewById(R.id.mBackIB);
        mBackIB.setOnClickListener(v -> onBackPressed());

        AppCompatImageView backdrop = findViewById(R.id.mImageView);
        int mTitleImgSize = 135;
        // Keeps a 135:375 height-to-width ratio. On a 1080 px wide screen, 1080 * 135 / 375 = 388
        // after integer division. Multiplying before dividing avoids losing precision.
        backdrop.getLayoutParams().height = ScreenUtils.getScreenWidth() * mTitleImgSize / 375;
        backdrop.invalidate();

        AppBarLayout appbar = findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // An offset of 0 means the header is fully expanded, so the light back icon and white
            // title are shown over the image.
            if (verticalOffset == 0) {
                isExpended = false;
                findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);
                mTitle.setTextColor(getResources().getColor(android.R.color.white));
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() && !isExpended) {
                isExpended = true;
                findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mBackIB.setImageResource(R.drawable.fanhui);
                mTitle.setTextColor(getResources().getColor(R.color.base_title_black));
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no rows; updateView supplies them.
        mAdapter = new UserTaskListAdapter(null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetUserTaskListResult task = mAdapter.getItem(position);
            if (task == null) return;

            // Values 1 to 4 open the main screen with different taskItemPosition extras. Values 5
            // and 6 first need checkLogin to return true, and any other value does nothing.
            switch (task.getGotype()) {
                case 1:
                    Router.with(this).host("app").path("MainVC").putInt("taskItemPosition", 4104).forward(getCallAdapter());
                    break;
                case 2:
                    Router.with(this).host("app").path("MainVC").putInt("taskItemPosition", 4112).forward(getCallAdapter());
                    break;
                case 3:
                    Router.with(this).host("app").path("MainVC").putInt("taskItemPosition", 4113).forward(getCallAdapter());
                    break;
                case 4:
                    Router.with(this).host("app").path("MainVC").putInt("taskItemPosition", 4105).forward(getCallAdapter());
                    break;
                case 5:
                    if (AppUsageHelper.checkLogin(this)) {
                        Router.with(this).host("mine").path("usermessage").forward(getCallAdapter());
                    }
                    break;
                case 6://邀请好友关注
                    if (AppUsageHelper.checkLogin(this)) {
                        // Starts the invite screen directly and finishes right away, without
                        // waiting for a router callback.
                        ActivityNavigator.startActivity(InviteFollowersActivity.class);
                        this.finish();
                    }
                    break;
            }

        });

        initStatusLayout(findViewById(R.id.mRecyclerView), 0, "数据请求失败~", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onErrorClick(View view) {
                // The error and empty taps both repeat the full load through onRefresh.
                mPresenter.onRefresh();
            }

            @Override
            public void onEmptyClick(View view) {
                mPresenter.onRefresh();
            }
        });

        showLoadingState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair changes the label and reloads tasks; the reload
        // is skipped while no presenter is set.
        if (resultCode == 4096 && requestCode == 1) {
            mLogin.setText("当前积分");
            if (mPresenter != null) mPresenter.reloadTasks();
        }
    }

    @Override
    public void updateGoldView() {
        // When the user is not logged in, the points view and label keep their layout values.
        if (BaseApplication.getInstance().isLoggedIn()) {
            mGold.setText(mPresenter.getUserId());
            mGold.setVisibility(View.VISIBLE);
            mLogin.setText("当前积分");
        }
    }

    @Override
    public void updateView() {
        //loading成功
        showSuccessLayout();

        // Replaces every row with the presenter's current list in one step.
        mAdapter.setNewData(mPresenter.getTaskList());
    }

    @Override
    public void setPresenter(TaskContract.TaskPresenter presenter) {
        mPresenter = presenter;
        // Storing the presenter and calling onRefresh at once starts the first load.
        mPresenter.onRefresh();
    }
}
