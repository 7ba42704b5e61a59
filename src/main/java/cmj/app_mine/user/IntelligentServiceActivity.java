/*
 * Runs the AI assistant chat screen. A presenter supplies the opening menu through updateTopInfo
 * and the model settings through updateAISetInfo. After that, typed questions appear as user
 * bubbles and are answered either from a canned reply table or by posting the conversation as JSON
 * to the configured URL over OkHttp. Every bubble is a GetAIDialogBean in mDialogBeans, which the
 * adapter displays, while mAITextList separately keeps the role/content history sent to the model.
 * The isAIReply flag is false while an answer is pending and blocks further sends until a reply,
 * an error or a canned answer sets it back.
 */
package cmj.app_mine.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.popup.ActionPopup;

import app.mine.presenter.AiHomePresenter;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.InputHelper;
import app.util.PreferenceUtil;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import cmj.app_mine.R;
import cmj.app_mine.adapter.IntelligentServiceAdapter;
import cmj.app_mine.data.AIMessageItem;
import cmj.app_mine.data.AIResponseData;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetAIDialogBean;
import cmj.baselibrary.data.result.GetAISetInfo;
import cmj.baselibrary.data.result.GetAITopInfo;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.dialog.FourButtonDialog;
import cmj.baselibrary.weight.ObservableRecyclerView;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.contract.AIHomeContract;

import status.StatusLayoutListener;

/**
 * Registered with the Router under path AIServiceVC, which is the route other screens use to open
 * it.
 */
@RouterAnno(desc = "智能助手", path = "AIServiceVC")
public class IntelligentServiceActivity extends BaseTranslucentActivity implements AIHomeContract.AIHomeView {

    Context mContext;

    /**
     * History in the role/content form posted to the model: sendToAI appends user entries,
     * sendAIData trims it and inserts a system entry, and the network callback appends assistant
     * replies.
     */
    List<AIMessageItem> mAITextList = new ArrayList<>();

    /**
     * True when no answer is pending. The send click sets it false, and it returns to true in the
     * canned-reply path, the network callbacks, the exception path of sendToAI and the update
     * branch of addOrUpdateAIContent.
     */
    boolean isAIReply = true;

    private TopHeadView mTopHeadView;
    private ObservableRecyclerView mRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    private IntelligentServiceAdapter mAdapter;
    /**
     * Created in updateTopInfo with the menu header at index 0, so it stays null until top info
     * arrives; every append here is followed by a notify call at the same index.
     */
    private ArrayList<GetAIDialogBean> mDialogBeans;
    private ImageView mIvOperateSend;
    private EditText mEtOperateInput;
    private ActionPopup mPopupWindow;
    private TextView mTvServiceHint;
    private RefreshLayout mRefreshLayout;
    private AppCompatTextView mAnimationLoadTV;
    View mSvBottom;
    /**
     * AI弹框功能介绍
     */
    private final String AI_TIPS_SHOWED = "ai_tips_showed";

    /**
     * Assigned only in setPresenter.
     */
    private AIHomeContract.AIHomePresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_intelligent_service;
    }

    @Override
    public View getStatueLayout(int layoutId) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is only constructed here; mPresenter is set through setPresenter, whose
        // onRefresh call starts loading.
        new AiHomePresenter(this);
        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {

            }

            @Override
            public void onErrorClick(View view) {

            }

            @Override
            public void onCustomClick(View view) {

            }
        });

    }


    @Override
    public void initView() {
        View includeAiTips = findViewById(R.id.include_ai_tips);
        // The intro text view sits inside the tips panel; updateAISetInfo later fills it with the
        // configured load text.
        mAnimationLoadTV = includeAiTips.findViewById(R.id.tv_intelligent_content);
        //AI弹框功能介绍隐藏
        actionAiTips(includeAiTips);

        mContext = this;
        mTopHeadView = findViewById(R.id.mTopHeadView);
        ((ConstraintLayout.LayoutParams) mTopHeadView.getLayoutParams()).topMargin = StatusBarCompat.getStatusBarHeight(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Anchors content to the bottom so a short chat sits just above the input bar and new
        // bubbles appear at the bottom.
        mLinearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Top padding is the status bar height plus the 44dp header and bottom padding is 75dp, so
        // the first and last bubbles are not hidden behind the header or the input bar.
        mRecyclerView.setPadding(0, (int) (StatusBarCompat.getStatusBarHeight(this) + getResources().getDimension(R.dimen.base_dp_44)), 0, (int) (getResources().getDimension(R.dimen.base_dp_75)));

        mIvOperateSend = findViewById(R.id.iv_operate_send_btn);
        mEtOperateInput = findViewById(R.id.et_operate_input);
        mTvServiceHint = findViewById(R.id.tv_intelligent_service_hint);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);

        mSvBottom = findViewById(R.id.sv_intelligent_service_bottom);


        mIvOperateSend.setOnClickListener(v -> {
            // Taps are ignored until updateTopInfo has built the adapter, since mDialogBeans does
            // not exist before that.
            if (mAdapter == null) return;
            if (isAIReply) {
                String question = mEtOperateInput.getText().toString().trim();
                if (!TextUtils.isEmpty(question)) {
                    //展示用户输入内容
                    isAIReply = false;
                    mAdapter.setAIIsReplay(isAIReply);
                    sendToAI(question, true);

                } else {
                    ToastUtils.showErrorShort("输入内容不能为空");
                }
            } else {
                ToastUtils.showErrorShort("太快了，喝口水休息一下～");
            }
        });
        // Opens the agreement page with type 12.
        mTvServiceHint.setOnClickListener(v -> Router.with(mContext).host("app").path("agreement").putInt("type",12).forward());

        // Pull-to-refresh is disabled, and both listener callbacks are empty.
        mRefreshLayout.setDisableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
            }
        });

        // Dark status bar icons plus keyboardEnable, so the layout adjusts when the soft keyboard
        // opens and the input stays visible.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    /**
     * AI功能引导动画展示
     */
    private void actionAiTips(final View viewParent) {
        // Defaults to false, so the panel shows on the first visit.
        boolean mAITipsShowed = PreferenceUtil.getInstance().getBoolean(AI_TIPS_SHOWED, false);
        if (!mAITipsShowed) {
            ImageLoader.loadSimple(this, R.mipmap.mine_intelligent_icon, viewParent.findViewById(R.id.iv_intelligent_icon));
            // The panel stays for 3 s, then fades from opaque to transparent over 1 s.
            viewParent.postDelayed(() -> {
                AlphaAnimation anima = new AlphaAnimation(1f, 0f);
                anima.setDuration(1000);
                anima.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewParent.setVisibility(View.GONE);
                        // The flag is stored when the fade ends, so later visits take the else
                        // branch and hide the panel at once.
                        PreferenceUtil.getInstance().putBoolean(AI_TIPS_SHOWED, true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                viewParent.startAnimation(anima);
            }, 3000);
        } else {
            viewParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * Echoes the chosen menu title as a user bubble without querying the model, because isAI is
     * false. One second later it appends a card typed from jumptype: 1 and 6 become 6, 3, 4 and 5
     * keep their value, and 7 to 9 become 9. Any other jumptype leaves the type unset here.
     */
    public void showSelectItem(final GetAITopInfo topInfo) {
        try {
            sendToAI(topInfo.getTitle(), false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetAIDialogBean getAIDialogBean = new GetAIDialogBean();
                    getAIDialogBean.setGetAITopInfo(topInfo);
                    switch (topInfo.getJumptype()) {
                        case 1:
                        case 6:
                            getAIDialogBean.setType(6);
                            //指定url
                            break;
                        case 3:
                            getAIDialogBean.setType(3);
                            break;
                        case 4:
                            getAIDialogBean.setType(4);
                            //最新早晚报
                            break;
                        case 5:
                            getAIDialogBean.setType(5);
                            break;
                        case 7:
                        case 8:
                        case 9:
                            getAIDialogBean.setType(9);
                            //按钮
                            break;
                    }
                    mDialogBeans.add(getAIDialogBean);
                    // Gives the adapter the index of the newest bubble before notifying the
                    // insertion.
                    mAdapter.setLastIndex(mDialogBeans.size() - 1);
                    mAdapter.notifyItemInserted(mDialogBeans.size() - 1);
                    Runnable scrollTask = new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(mDialogBeans.size() - 1);
                        }
                    };
                    // The scroll is posted 50 ms later so it runs after the RecyclerView has
                    // handled the insertion.
                    mRecyclerView.postDelayed(scrollTask, 50);
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the four reasons only dismisses the dialog and shows the same toast; no request is
     * made in this method.
     */
    private void reportAIReply() {
        FourButtonDialog.FourButtonBuilder mDialogBuilder = new FourButtonDialog.FourButtonBuilder(this);
        mDialogBuilder.setMessage("选择举报原因");
        mDialogBuilder.setPositiveButton("事实性错误", (dialog, which) -> {
            dialog.dismiss();
            ToastUtils.showErrorShort("举报成功");
        });
        mDialogBuilder.setNegativeButton("信息过时", (dialog, which) -> {
            dialog.dismiss();
            ToastUtils.showErrorShort("举报成功");
        });
        mDialogBuilder.setThirdButton("答非所问", (dialog, which) -> {
            dialog.dismiss();
            ToastUtils.showErrorShort("举报成功");
        });
        mDialogBuilder.setFourthButton("故障反馈", (dialog, which) -> {
            dialog.dismiss();
            ToastUtils.showErrorShort("举报成功");
        });
        mDialogBuilder.create().show();
    }

    /**
     * Routes a menu item by jumptype. Types 1 and 6 open a web page, 4 opens a morning paper, and
     * 7 to 9 follow zgnews deep links. Other types do nothing, and any exception is printed and
     * swallowed.
     */
    public void clickItem(GetAITopInfo info) {

        try {
            // The builder is created before the empty check; a null url gives an empty builder.
            StringBuilder url = new StringBuilder(info.getJumpurl() == null ? "" : info.getJumpurl());
            switch (info.getJumptype()) {
                case 1:
                case 6:
                    // An empty or null jump URL leaves without navigating.
                    if (TextUtils.isEmpty(info.getJumpurl())) return;
                    //指定url
                    WebMessage webMessage = new WebMessage(url.toString(), 1);
                    // Share and header fields are copied only when share info is present;
                    // otherwise the WebMessage carries just the URL and the value 1.
                    if (info.getShareinfo() != null) {
                        webMessage.setSharetitle(info.getShareinfo().getTitle());
                        webMessage.setDesc(info.getShareinfo().getDesc());
                        webMessage.setShareurl(info.getShareinfo().getShareurl());
                        webMessage.setImg(info.getShareinfo().getImg());
                        webMessage.setShowshare(info.getShareinfo().getShowshare());
                        webMessage.setShowhead(info.getShareinfo().getShowhead());
                        webMessage.setWebTitle(info.getShareinfo().getWebTitle());
                    }
                    Router.with(mContext).host("app").path("ZXWebViewVC").putSerializable("message", webMessage).forward();

                    break;
                // A null paper info throws on getConnid and ends in the catch block without
                // navigating.
                case 4:
                    //最新早晚报
                    Router.with(mContext).host("news").path("Moring_paper").putString("id", info.getPapaerinfo().getConnid()).forward();
                    break;
                case 7:
                case 8:
                case 9:
                    // For types 7 to 9, only URLs starting with zgnews are handled; anything else
                    // does nothing.
                    if (url.toString().startsWith("zgnews")) {
                        // The writing-center link does not navigate here; it asks the presenter to
                        // load data, and updateUserInfo does the routing by channel id.
                        if (url.toString().contains("WritingCenterVC")) {
                            //投稿中心
                            mPresenter.loadData();
                        } else if (url.toString().contains("ZghApplyTypeVC")) {
                            //入驻
                            if (BaseApplication.getInstance().getChannelId().equals("0")) {
                                // Channel id 0 opens ZghApplyTypeVC, 3 opens
                                // AuditNotPassHintActivity, 2 opens AuditHintActivity, and any
                                // other value opens AuditPassHintActivity, all with request code
                                // 4097.
                                Router.with(mContext).host("news").path("ZghApplyTypeVC").requestCode(4097).forward();
                            } else if (BaseApplication.getInstance().getChannelId().equals("3")) {
                                Router.with(mContext).host("mine").path("AuditNotPassHintActivity").requestCode(4097).forward();
                            } else if (BaseApplication.getInstance().getChannelId().equals("2")) {
                                Router.with(mContext).host("mine").path("AuditHintActivity").requestCode(4097).forward();
                            } else {
                                Router.with(mContext).host("mine").path("AuditPassHintActivity").requestCode(4097).forward();
                            }
                        } else {
                            // Any other zgnews link is handed to the Router as a full URL.
                            Router.with(mContext).url(url.toString()).forward();
                        }
                    }

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Built in initAIParams; sendAIData uses it for every model request.
     */
    OkHttpClient aiHttpClient;
    private GetAISetInfo mGetAISetInfo;


    /**
     * Builds the client with a read timeout of deftimeout seconds, fixed at build time. The
     * interceptor reads mGetAISetInfo on each request, so a later settings object changes the
     * bearer key without a rebuild.
     */
    private void initAIParams() {
        aiHttpClient = new OkHttpClient.Builder()
                .readTimeout(mGetAISetInfo.getDeftimeout(), TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .addHeader("Authorization", "Bearer " + mGetAISetInfo.getApikey())
                            .build();
                    return chain.proceed(request);
                }).build();
    }

    private void sendAIData() {
        // Keeps only the last 12 entries and puts a system entry in front; for example, 13 entries
        // become subList(1, 13), which drops the oldest, then the system entry makes 13 again. A
        // list of exactly one, the first user message, just gets the system entry prepended.
        if (mAITextList.size() > 12) {
            mAITextList = mAITextList.subList(mAITextList.size() - 12, mAITextList.size());
            mAITextList.add(0, new AIMessageItem("system", mGetAISetInfo.getDefrole()));
        } else if (mAITextList.size() == 1) {
            mAITextList.add(0, new AIMessageItem("system", mGetAISetInfo.getDefrole()));
        }

        // The model name is concatenated into the JSON text as is, while messages is the fastjson
        // serialization of the history list.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"model\": \"" + mGetAISetInfo.getModel() + "\",\"messages\": " + JSON.toJSONString(mAITextList) + "}");

        Request request = new Request.Builder().url(mGetAISetInfo.getWsurl()).post(body).build();
        // OkHttp runs these callbacks on a background thread, which is why UI changes go through
        // runOnUiThread.
        aiHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                // With isNewItem false, the error text overwrites the empty placeholder bubble
                // added by sendToAI rather than adding a new bubble.
                runOnUiThread(() -> addOrUpdateAIContent("响应出错", false));
                isAIReply = true;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Only HTTP 200 is parsed; any other status shows the error text in the
                // placeholder.
                if (response.code() == 200) {
                    String body = response.body().string();
                    AIResponseData aiResult = JSON.parseObject(body, AIResponseData.class);
                    // Only the first choice is used, for both the answer and the reasoning text.
                    String content = aiResult.getChoices().get(0).getMessage().getContent();
                    String reasonContent = aiResult.getChoices().get(0).getMessage().getReasoning_content();
                    //有部分数据 头部会拼接一个 \n 消除头部\n
                    if (reasonContent != null && reasonContent.startsWith("\n")) {
                        reasonContent = reasonContent.substring(1);
                    }
                    //末尾\n 消除
                    if (reasonContent != null && reasonContent.endsWith("\n")) {
                        reasonContent = reasonContent.substring(0, reasonContent.length() - 1);
                    }
                    String finalReasonContent = reasonContent;
                    AIMessageItem reply = new AIMessageItem("assistant", content);
                    // The history entry and the bubble update happen together on the main thread,
                    // so the next request sees the assistant reply in the history.
                    runOnUiThread(() -> {
                        mAITextList.add(reply);
                        addOrUpdateAIContent(finalReasonContent, content, false);
                    });

                } else {
                    response.close();
                    runOnUiThread(() -> addOrUpdateAIContent("响应出错", false));
                }
                // Posted after the update task, so the flag resets on the main thread after the
                // bubble changes.
                runOnUiThread(() -> isAIReply = true);
            }
        });
    }

    /**
     * Always shows the message as a user bubble (type 1003). Only when isAI is true does it record
     * the message in the history and produce an answer, either canned or from the model. An
     * exception re-enables sending so the screen does not stay locked.
     */
    private void sendToAI(String message, boolean isAI) {
        try {


            GetAIDialogBean getAIDialogBean = new GetAIDialogBean();
            getAIDialogBean.setUserContent(message);
            getAIDialogBean.setType(1003);
            mDialogBeans.add(getAIDialogBean);
            mAdapter.notifyItemInserted(mDialogBeans.size() - 1);
            Runnable scrollTask = new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(mDialogBeans.size() - 1);
                }
            };
            mRecyclerView.postDelayed(scrollTask, 50);

            if (isAI) {
                mAITextList.add(new AIMessageItem("user", message));
                // A reply table entry with a non-empty value answers locally: no network request
                // and no extra news are fetched.
                if (mGetAISetInfo.getReplaylist().containsKey(message) && !TextUtils.isEmpty(mGetAISetInfo.getReplaylist().get(message))) {
                    mEtOperateInput.setText("");
                    isAIReply = true;
                    mAdapter.setAIIsReplay(isAIReply);
                    // The canned answer is added as a new bubble; sending was re-enabled just
                    // above.
                    addOrUpdateAIContent(mGetAISetInfo.getReplaylist().get(message), true);
                } else {
                    //发送给AI
                    sendAIData();
                    // The request is already queued, so an empty AI bubble is added as a
                    // placeholder for the callback to fill through the update path.
                    mEtOperateInput.setText("");
                    addOrUpdateAIContent("", true);
                    // Extra news is requested in parallel and attached to the reply bubble when
                    // the answer arrives in addOrUpdateAIContent.
                    mPresenter.loadExtraNews(message);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            isAIReply = true;
            if (mAdapter != null) mAdapter.setAIIsReplay(true);
        }
    }

    /**
     * 添加或更新AI聊天记录
     */
    private void addOrUpdateAIContent(String aiReason, String content, boolean isNewItem) {
        // A) 判断是新增还是更新最后一条
        if (isNewItem) {
            // 1) 新增一条AI消息
            GetAIDialogBean bean = new GetAIDialogBean();
            // New AI bubbles use type 1001 and carry only content, with no reasoning text.
            bean.setAIContent(content);
            bean.setType(1001);
            mDialogBeans.add(bean);
            // 2) 通知Adapter新插入一条
            mAdapter.setLastIndex(mDialogBeans.size() - 1);
            mAdapter.notifyItemInserted(mDialogBeans.size() - 1);
            // 3) 滚动到最底部，以便显示最新一条
            mRecyclerView.scrollToPosition(mDialogBeans.size() - 1);
        } else {
            // A) 直接更新最后一条消息(全量覆盖思考 + 内容)
            // 1) 更新思考过程
            mDialogBeans.get(mDialogBeans.size() - 1).setmAIReason(aiReason);
            // 2) 更新content
            mDialogBeans.get(mDialogBeans.size() - 1).setAIContent(content);
            // News loaded for this question is attached to the reply bubble and then cleared, so
            // the next reply does not reuse it.
            List<GetNewsListResult> newsResult = mPresenter.getNewsList();
            if (newsResult != null) {
                mDialogBeans.get(mDialogBeans.size() - 1).setExtraNews(newsResult);
                mPresenter.clearNewsList();
            }
            // 3) 通知Adapter仅局部更新最后一条(带payload用于局部刷新方案)
            mAdapter.notifyItemChanged(mDialogBeans.size() - 1, 0);
        }

        // Only updates re-enable sending; a new placeholder bubble leaves the flag false while the
        // request is pending.
        if (!isNewItem) {
            mAdapter.setAIIsReplay(true);
            isAIReply = true;
        }
    }


    /**
     * 添加或更新AI聊天记录
     */
    private void addOrUpdateAIContent(String content, boolean isNewItem) {
        // Overload for callers without reasoning text; it passes null as the reason.
        addOrUpdateAIContent(null, content, isNewItem);
    }

    @Override
    public void setPresenter(AIHomeContract.AIHomePresenter presenter) {
        mPresenter = presenter;
        // Starts the presenter's loading as soon as the presenter is attached.
        mPresenter.onRefresh();
    }

    @Override
    public void updateAISetInfo(GetAISetInfo item, boolean hasDataInApp) {
        mGetAISetInfo = item;
        // Falls back to the built-in intro text when the configured load text is empty or null.
        mAnimationLoadTV.setText(TextUtils.isEmpty(item.getLoadtext()) ? "现已接入DeepSeek大模型，我可以帮您搜索、答疑、写作，请把任务交给我吧！" : mGetAISetInfo.getLoadtext());
        // Settings and top info can arrive in either order: updateTopInfo passes the default
        // message when it builds the adapter, and this branch covers the adapter already existing.
        if (mAdapter != null) {
            mAdapter.setDefaultMsg(mGetAISetInfo.getDefmsg());
        }
        // When hasDataInApp is true, only the HTTP client is built; otherwise sendAIData is called
        // directly.
        if (hasDataInApp) {
            initAIParams();
        } else {
            sendAIData();
        }

    }

    @Override
    public void updateTopInfo(ArrayList<GetAITopInfo> topInfo) {
        if (topInfo != null && !topInfo.isEmpty()) {
            // The adapter starts with null data and receives mDialogBeans through setNewData
            // below.
            mAdapter = new IntelligentServiceAdapter(null, topInfo, mGetAISetInfo != null ? mGetAISetInfo.getDefmsg() : "");
            mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            mAdapter.bindToRecyclerView(mRecyclerView);
            mDialogBeans = new ArrayList<>();
            GetAIDialogBean getAIDialogBean = new GetAIDialogBean();
            getAIDialogBean.setTopInfos(topInfo);
            // Type 1002 is the menu header and always occupies index 0.
            getAIDialogBean.setType(1002);
            mDialogBeans.add(getAIDialogBean);
            mAdapter.setNewData(mDialogBeans);
            mAdapter.setAIIsReplay(isAIReply);
            mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
                String content = "";
                if (!TextUtils.isEmpty(mAdapter.getItem(position).getAIContent())) {
                    content = mAdapter.getItem(position).getAIContent();
                } else if (!TextUtils.isEmpty(mAdapter.getItem(position).getUserContent())) {
                    content = mAdapter.getItem(position).getUserContent();
                }
                if (!TextUtils.isEmpty(content)) {
                    InputHelper.copyToClipboard(content, mContext);
                    ToastUtils.showErrorShort("复制成功");
                }
                // Returns false, so the long press is not marked as consumed.
                return false;
            });
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                try {
                    GetAITopInfo item = ((GetAIDialogBean) adapter.getItem(position)).getGetAITopInfo();
                    if (item != null) {
                        // Items with needlogin 1 open only after checkLogin passes; other values
                        // open directly.
                        if (item.getNeedlogin() != 1 || AppUsageHelper.checkLogin(mContext)) {
                            clickItem(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.tv_intelligent_service_item_5_more) {
                    Router.with(mContext).host("news").path("hot_list").forward();
                } else if (view.getId() == R.id.tv_intelligent_service_item_8_more) {
                    Router.with(mContext).host("app").path("MainVC").forward();
                } else if (view.getId() == R.id.iv_intelligent_ai_fb || view.getId() == R.id.tv_intelligent_ai_fb) {
                    // Feedback is sent with the user text of the bubble just before the reply;
                    // position 0 is the header, which has no predecessor.
                    if (position > 0) {
                        GetAIDialogBean bean = mAdapter.getItem(position - 1);
                        AIFeedbackFragment fragment = new AIFeedbackFragment(bean.getUserContent());
                        fragment.show(getSupportFragmentManager(), "AIFeedbackFragment");
                    }
                }
            });
        } else {
            // With null or empty top info, no adapter is created, so the send button keeps
            // ignoring taps.
            ToastUtils.showErrorShort("网络错误，请重试");
        }
    }

    @Override
    public void updateUserInfo(String channelId) {
        // Channel id 0 opens ZghApplyTypeVC, 3 opens AuditNotPassHintActivity, 2 opens
        // AuditHintActivity, and any other value starts WritingCenterActivity.
        if (channelId.equals("0")) {
            Router.with(mContext).host("news").path("ZghApplyTypeVC").requestCode(4097).forward();
        } else if (channelId.equals("3")) {
            Router.with(mContext).host("mine").path("AuditNotPassHintActivity").requestCode(4097).forward();
        } else if (channelId.equals("2")) {
            Router.with(mContext).host("mine").path("AuditHintActivity").requestCode(4097).forward();
        } else {
            ActivityNavigator.startActivity(WritingCenterActivity.class);
        }
    }
}
