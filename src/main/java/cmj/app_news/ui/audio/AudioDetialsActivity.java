/*
 * Shows the details of one audio item, plays it, and lists related audio items that can be played
 * in its place. initData reads the id and builds the player and presenter, and initView wires
 * every control. The presenter reports back through updateAudioDetailView and updateAudioListView,
 * and mPresenter is only assigned in setPresenter, which also starts the first refresh. Playback
 * state is shared by playingData, isFirstPlay, the state button and the adapter's play position. A
 * one-second Timer copies the player position to the seek bar until the player and timer are
 * released on back press or destroy.
 */
package cmj.app_news.ui.audio;

import a0.AudioPlayer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioDetailPresenter;
import app.audio2.AudioDetailContract;
import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;
import app.util.StatusBarCompat;

import cmj.app_news.R;
import cmj.app_news.adapter.AudioListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetAudioDetailsResult;
import cmj.baselibrary.data.result.GetAudioListResult;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.TipsView;
import cmj.baselibrary.weight.aligntextview.CBAlignTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import widget.CustomLoadMoreView;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RouterAnno(path = "audio_xq")
public class AudioDetialsActivity extends BaseTranslucentActivity implements AudioDetailContract.DetailView {


    /**
     * 新闻id
     */
    String aid;

    //---------------------------Field

    private AudioPlayer player;

    /**
     * Stays true until changeAudio first runs; the state button uses it to choose between starting
     * the detail audio and resuming the paused player.
     */
    private boolean isFirstPlay = true;


    private AudioDetailContract.DetailPresenter mPresenter;
    /**
     * 正在播放的相关数据
     * ----------------------------
     * 音频详情数据
     * {@link GetAudioDetailsResult}
     * ------------------------------
     * 音频列表数据
     * {@link GetAudioListResult}
     */
    private Object playingData;

    private WriteCommentDialog writeCommentDialog;
    private ShareDialog shareDialog;


    private RecyclerView mRecyclerView;

    /**
     * 音频列表数据Adapter
     */
    private AudioListAdapter mAdapter;


    //-------------------------页面重用控件
    private TextView mCurrentTime;
    private AppCompatSeekBar seekBar;
    private CBAlignTextView mContent;
    private Group mContentLayout;
    private Toolbar toolbar;
    private TextView mTitle;
    private ImageView mImageViewBg;

    private AppBarLayout appBarLayout;
    private AppCompatImageButton mBackIB;
    private TextView mTotalTime;

    private TipsView mAudioTipsView;
    /**
     * 增加评论连接
     */
    private TextView mCommentsLayout;
    /**
     * 评论数
     */
    private TextView mCommentsNum;
    /**
     * 收藏按钮
     */
    private CheckedTextView mCollectBtn;
    /**
     * 支持按钮
     */
    private CheckedImageView mSupportBtn;
    /**
     * 支持数量
     */
    private TextView mSupportNum;
    /**
     * 评论按钮（包括数量）
     */
    private AppCompatImageButton mCommentsBtn;

    /**
     * Toolbar 下的 播放暂停按钮
     */
    private CheckedTextView stateView;


    /**
     * Records which toolbar style is applied, so the offset listener restyles only when the
     * threshold is crossed, not on every scroll callback.
     */
    private boolean isExpended = false;
    /**
     * Collapse threshold in pixels: the header dimension minus the status bar height, because the
     * toolbar is padded down by the status bar.
     */
    private float mImageHeight;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_audio_details;
    }

    @Override
    public View getStatueLayout(int statueResId) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // aid is read from the saved state only when one exists; otherwise the current field value
        // is passed to the presenter below.
        if (savedInstanceState != null)
            aid = ParameterSupport.getString(savedInstanceState, "aid", "");

        mImageHeight = getResources().getDimension(R.dimen.base_dp_206) - StatusBarCompat.getStatusBarHeight(this);

        player = new AudioPlayer();

        // On completion the button returns to play, and any highlighted list row is redrawn before
        // its position is cleared to -1.
        player.setOnCompletionListener(() -> {//播放完成
            stateView.setChecked(false);
            if (mAdapter.getPlayPosition() != -1) {
                mAdapter.notifyItemChanged(mAdapter.getPlayPosition());
                mAdapter.setPlayPosition(-1);
            }
        });

        new AudioDetailPresenter(this, aid);

    }

    /**
     * 是否在拖动
     */
    private boolean isSeekbarChaning;


    @Override
    public void initView() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        mAudioTipsView = findViewById(R.id.mLiveTipsView);

        stateView = findViewById(R.id.stateView);
        stateView.setOnClickListener(view -> {

            // Three cases: playing means pause and clear the row highlight; not yet played with
            // details loaded means start the detail audio; anything else resumes the paused
            // player.
            if (stateView.isChecked()) {
                stateView.setChecked(false);

                player.pause();

                if (mAdapter.getPlayPosition() != -1) {
                    mAdapter.setPlayPosition(-1);
                    mAdapter.notifyItemChanged(mAdapter.getLastPlayPosition());
                }

            } else if (isFirstPlay && mPresenter.getAudioDetail() != null) {

                playingData = mPresenter.getAudioDetail();
                changeAudio();

                stateView.setChecked(true);

            } else {
                player.resume();
                stateView.setChecked(true);

                // Resuming restores the highlight on the row held as the import position, but only
                // if a row had been playing before the pause.
                if (mAdapter.getLastPlayPosition() != -1) {
                    mAdapter.setPlayPosition(mAdapter.getImportPosition());
                    mAdapter.notifyItemChanged(mAdapter.getImportPosition());
                }

            }

        });

        findViewById(R.id.mLeft).setOnClickListener(view -> {
            // Stepping needs at least two list items; with one or none the button does nothing.
            if (mPresenter.getAudioList() == null || mPresenter.getAudioList().size() <= 1) {
                return;
            }

            boolean isFirst = false;
            // Wraps to the end: with 5 items and import position 0, position becomes -1, so item 4
            // is loaded and row 0 is redrawn to drop its highlight; otherwise row position + 1 is
            // the one left behind.
            int position = mAdapter.getImportPosition() - 1;
            if (position == -1) {
                isFirst = true;
            }

            if (isFirst) {
                position = mAdapter.getData().size() - 1;
            }

            mPresenter.loadAudioDetail(mAdapter.getItem(position).getAid());

            mAdapter.setPlayPosition(position);
            mAdapter.notifyItemChanged(mAdapter.getPlayPosition());

            mAdapter.notifyItemChanged(isFirst ? 0 : position + 1);

        });

        findViewById(R.id.mRight).setOnClickListener(view -> {

            if (mPresenter.getAudioList() == null || mPresenter.getAudioList().size() <= 1) {
                return;
            }

            boolean isLast = false;
            // Wraps to the start: with 5 items and import position 4, index reaches 5, equal to
            // the size, so item 0 is loaded and row 4 is redrawn; otherwise row index - 1 is the
            // one left behind.
            int index = mAdapter.getImportPosition() + 1;

            if (index == mAdapter.getData().size()) {
                isLast = true;
            }
            if (isLast) {
                index = 0;
            }

            mPresenter.loadAudioDetail(mAdapter.getItem(index).getAid());

            mAdapter.setPlayPosition(index);
            mAdapter.notifyItemChanged(mAdapter.getPlayPosition());

            mAdapter.notifyItemChanged(isLast ? mAdapter.getData().size() - 1 : index - 1);

        });

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress is in seconds, so the time label follows the thumb while it is dragged
                // and also on timer updates.
                mCurrentTime.setText(DateUtils2.formatDuration(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this flag is set the timer task skips its update, so the thumb is not
                // pulled back to the player position mid-drag.
                isSeekbarChaning = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts seconds to milliseconds: progress 75 seeks to 75000.
                player.seekTo(seekBar.getProgress() * 1000);
                isSeekbarChaning = false;
            }

        });
        mTotalTime = findViewById(R.id.mTotalTime);
        mContent = findViewById(R.id.mContent);
        mContentLayout = findViewById(R.id.mContentLayout);

        mCurrentTime = findViewById(R.id.mCurrentTime);

        mTitle = findViewById(R.id.mTitle);
        mBackIB = findViewById(R.id.mBackIB);
        mImageViewBg = findViewById(R.id.mImageViewBg);
        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {


            // The offset is negative while collapsing; for example with a threshold of 500 px, an
            // offset of -520 turns the toolbar white and tints the back icon, and scrolling back
            // under 500 restores the transparent style.
            if (Math.abs(i) < mImageHeight) {
                if (isExpended) {
                    isExpended = false;

                    toolbar.setBackgroundResource(android.R.color.transparent);
                    mBackIB.setColorFilter(getResources().getColor(android.R.color.white));

                }

            } else if (Math.abs(i) >= mImageHeight) {
                if (!isExpended) {
                    isExpended = true;

                    toolbar.setBackgroundResource(android.R.color.white);
                    mBackIB.setColorFilter(getResources().getColor(R.color.base_tint_select_color));
                }
            }

        });

        mBackIB.setOnClickListener(view -> onBackPressed());

        findViewById(R.id.mShareBtn).setOnClickListener(view -> {

            // The share data depends on what is playing: detail data is shared directly, while a
            // list item borrows the detail share link.
            if (playingData != null) {

                if (playingData instanceof GetAudioDetailsResult) {

                    GetAudioDetailsResult data = (GetAudioDetailsResult) playingData;

                    ShareData shareData = new ShareData(
                            data.getTitle(),
                            data.getExplain(),
                            data.getShareimges(),
                            data.getMainimg(),
                            data.getShareurl(),
                            new ShareTypeData(5, aid, null));

                    shareDialog = ShareDialog.newsIntent(shareData);

                    mPresenter.addShareCount(data.getAid());

                } else {

                    try {

                        GetAudioListResult data = (GetAudioListResult) playingData;

                        String url = mPresenter.getAudioDetail().getShareurl();
                        // Keeps the detail link up to and including its last slash and appends the
                        // item's aid, so ".../x/123" becomes ".../x/" followed by the item's aid;
                        // failures such as a missing detail are caught and printed.
                        String shareUrl = mPresenter.getAudioDetail().getShareurl().substring(0, url.lastIndexOf("/") + 1) + data.getAid();

                        ShareData shareData = new ShareData(
                                data.getTitle(),
                                data.getTitle(),
                                data.getMainimg(),
                                shareUrl,
                                new ShareTypeData(5, aid, null));

                        shareDialog = ShareDialog.newsIntent(shareData);

                        mPresenter.addShareCount(data.getAid());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                shareDialog.show(getSupportFragmentManager(), getLocalClassName());

            } else {

                showToastTips("分享数据不能为空");

            }

        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        mAdapter = new AudioListAdapter(null);//适配器
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Each load-more request first advances pageIndex, so the first request after the initial
        // page asks for page 2.
        mAdapter.setOnLoadMoreListener(() -> {
            ++pageIndex;
            mPresenter.loadAudioList(pageIndex);
        }, mRecyclerView);


        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {//点击监听

            // Three cases: no row selected selects this one; a different row moves the highlight
            // and redraws the old row; the same row deselects it.
            if (mAdapter.getPlayPosition() == -1) {//第一次点击

                mAdapter.setPlayPosition(position);//设置下标
                mAdapter.notifyItemChanged(mAdapter.getPlayPosition());

            } else if (position != mAdapter.getPlayPosition()) {//与上次点击的不是相同item

                mAdapter.setPlayPosition(position);//设置下标
                mAdapter.notifyItemChanged(mAdapter.getPlayPosition());

                mAdapter.notifyItemChanged(mAdapter.getLastPlayPosition());

            } else {

                mAdapter.setPlayPosition(-1);//设置下标
                mAdapter.notifyItemChanged(position);

            }

            // Any current audio stops before the choice is applied, so tapping the playing row
            // acts as stop.
            if (player != null && player.isPlaying()) {
                player.stop();
            }

            // A deselected row only resets the state button; a selected row loads its details,
            // which arrive in updateAudioDetailView.
            if (mAdapter.getPlayPosition() == -1) {
                stateView.setChecked(false);
                return;
            }

            mPresenter.loadAudioDetail(((GetAudioListResult) adapter.getData().get(position)).getAid());

        });

        mCommentsLayout = findViewById(R.id.mCommentsLayout);

        mCommentsLayout.setOnClickListener(view -> writeComment());

        mCommentsNum = findViewById(R.id.mCommentsNum);
        mCollectBtn = findViewById(R.id.mCollectBtn);
        mCollectBtn.setVisibility(View.VISIBLE);
        mSupportNum = findViewById(R.id.mSupportNum);
        mSupportBtn = findViewById(R.id.mSupportBtn);
        mCommentsBtn = findViewById(R.id.mCommentsBtn);

        mCollectBtn.setOnClickListener(view -> {
            if (AppUsageHelper.checkLogin(this)) {
                mPresenter.collectAudio();
            }
        });

        // Support is only sent when not yet given; a checked button ignores taps, so support
        // cannot be withdrawn here.
        mSupportBtn.setOnClickListener(view -> {
            if (!mSupportBtn.isChecked()) {
                mPresenter.supportAudio();
            }
        });

        // Opens the comment list for this page's aid, not for a list item that may be playing.
        mCommentsBtn.setOnClickListener(view ->
                Router.with(this)
                        .host("news")
                        .path("commentlist")
                        .putString("connid", aid)
                        .putInt("type", 5)
                        .forward()
        );


    }

    //----------播放器

    /**
     * 切换音频
     */
    private void changeAudio() {

        // Stops the old audio, resets the bar to 0 and plays the URL of whichever type playingData
        // holds; an IOException from play is printed and the button stays unchanged.
        if (player != null && player.isPlaying()) {
            player.stop();
        }

        try {

            isFirstPlay = false;

            seekBar.setProgress(0);//进度归零

            if (playingData instanceof GetAudioListResult) {
                GetAudioListResult data = (GetAudioListResult) playingData;
                player.play(data.getAudiourl());
            } else {
                GetAudioDetailsResult data = (GetAudioDetailsResult) playingData;
                player.play(data.getAudiourl());
            }

            stateView.setChecked(true);//改为暂停键

            // The timer is created once and reused for later tracks; it ticks every 1000 ms from
            // now and hands work to the UI thread because views cannot be touched from the timer
            // thread.
            if (mTimer == null) {
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (isSeekbarChaning) {
                            return;
                        }
                        runOnUiThread(runnable);
                    }
                };
                mTimer.schedule(mTimerTask, 0, 1000);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Runs on the UI thread: while playing, milliseconds become seconds (75400 ms shows as 75),
     * and the label is refreshed from the bar even when paused.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                seekBar.setProgress(player.getCurrentPosition() / 1000);
            }
            mCurrentTime.setText(DateUtils2.formatDuration(seekBar.getProgress()));
        }

    };

    @Override
    public void onBackPressed() {
        // Releases the player and cancels the timer as soon as back is pressed; fields are nulled
        // so onDestroy skips a second release.
        super.onBackPressed();
        if (player != null) {
            player.release();
            player = null;
        }

        // Stops the progress timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Page number for load more; starts at 1 for the page requested by the first refresh.
     */
    private int pageIndex = 1;

    //----评论-----------
    private void writeComment() {

        // The dialog is built lazily and reused until a comment succeeds, which drops it so a
        // fresh one is built next time.
        if (writeCommentDialog == null) {

            writeCommentDialog = new WriteCommentDialog();

            writeCommentDialog.setSendClickListener(
                    editText -> {
                        // Blank or whitespace-only text is refused with a toast; otherwise a login
                        // check must pass before the trimmed text is sent for this page's aid.
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {

                            showToastTips("评论内容不能为空");

                        } else {

                            if (AppUsageHelper.checkLogin(this)) {
                                ReqComments data = new ReqComments(CommentType.AUDIO);
                                data.setConnid(aid);
                                data.setComment(editText.getText().toString().trim());
                                mPresenter.addComment(data);
                            }
                        }
                    });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());

    }

    @Override
    public void addCommentSuccess(String msg) {
        // Only acts while the dialog exists; clearing it here empties the input for the next
        // comment.
        if (writeCommentDialog != null) {
            showToastTips("评论成功");
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
        }
    }


    @Override
    public void updateAudioDetailView(boolean refreshList) {//重置页面

        GetAudioDetailsResult data = mPresenter.getAudioDetail();

        // The loaded detail becomes the playing data, so share and later changeAudio calls use it.
        playingData = data;

        ImageLoader.loadWithFade(this, data.getMainimg(), mImageViewBg, ImageLoader.PlaceholderType.TUJI_S);

        mTitle.setText(data.getTitle());

        // The description block is hidden when the explain text is null or empty.
        if (data.getExplain() == null || data.getExplain().isEmpty()) {
            mContentLayout.setVisibility(View.GONE);
        } else {
            mContentLayout.setVisibility(View.VISIBLE);
            mContent.setText(data.getExplain());
        }

        mCurrentTime.setText("00:00:00");

        mTotalTime.setText(DateUtils2.formatDuration(data.getAudiotime()));
        seekBar.setMax(data.getAudiotime());//设置总长度
        mAudioTipsView.setTitle(data.getCname());

        // Comments are open only when setcomment equals 1; any other value disables the input and
        // the comment button.
        if (data.getSetcomment() == 1) {//评论
            mCommentsLayout.setEnabled(true);
            if (data.getCommentnum() > 0) {
                mCommentsNum.setText(String.valueOf(data.getCommentnum()));
            }
        } else {//不能评论
            mCommentsLayout.setEnabled(false);
            mCommentsLayout.setText("评论功能未开启");
            mCommentsBtn.setEnabled(false);
        }

        // A zero count shows as blank text, which updateSupport later reads as 0.
        if (data.getCommentnum() > 0) {
            mCommentsNum.setText(String.valueOf(data.getCommentnum()));
        } else {
            mCommentsNum.setText("");
        }

        //点赞
        if (data.getSupportnum() > 0) {
            mSupportNum.setText(String.valueOf(data.getSupportnum()));
        } else {
            mSupportNum.setText("");
        }

        //收藏
        mCollectBtn.setChecked(data.getIscollection() == 1);

        // Only a refresh that asks for it starts playback; other loads just fill the views.
        if (refreshList) {

            changeAudio();

        }
    }

    @Override
    public void updateAudioListView(int pageIndex) {

        List<GetAudioListResult> data = mPresenter.getAudioList();

        // A null list counts as 0 items; fewer than 10 items marks the end of loading, so a page
        // of 7 stops further load-more calls.
        int size = data == null ? 0 : data.size();
        mAdapter.loadMoreComplete();
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }

        // Page 1 replaces the list and disables load more if it does not fill the screen; later
        // pages are appended only when non-empty.
        if (pageIndex == 1) {
            mAdapter.setNewData(data);
            mAdapter.disableLoadMoreIfNotFullPage();
        } else if (size > 0) {
            mAdapter.addData(data);
        }


    }

    @Override
    public void updateCollect(boolean collect) {//收藏

        mCollectBtn.setChecked(collect);

    }

    @Override
    public void updateSupport(boolean support) {

        mSupportBtn.setChecked(support);

        // Supporting adds one to the displayed count: blank text becomes 1 and "7" becomes 8, then
        // the number turns red.
        if (support) {

            int supportNum = TextUtils.isEmpty(mSupportNum.getText()) ? 0 : Integer.parseInt(mSupportNum.getText().toString());
            mSupportNum.setText(String.valueOf(supportNum + 1));

            mSupportNum.setTextColor(getResources().getColor(R.color.base_red_light));
        }

    }

    @Override
    public void setPresenter(AudioDetailContract.DetailPresenter presenter) {
        this.mPresenter = presenter;

        // The refresh is started as soon as the presenter is stored, so the presenter's first
        // callbacks arrive after this point.
        mPresenter.onRefresh();
    }

}
