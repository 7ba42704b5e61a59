/*
 * Drives a chat screen: the trimmed text the user types is shown as a bubble, kept in a
 * role-tagged history, and answered either from a canned-reply map or by posting recent history to
 * a chat-completion endpoint. The welcome message, endpoint, model, API key and canned replies all
 * come from the settings the presenter hands to updateAISetInfo, so that call must come before any
 * send. The isAIReply flag lets only one request run at a time, and it is restored when a reply,
 * failure, canned answer or stop ends the exchange. Replies arrive on OkHttp's thread and are
 * applied to the list on the UI thread.
 */
package cmj.app_mine.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.AISettingContract;
import app.mine.presenter.AiSettingPresenter;
import app.util.ActivityNavigator;
import app.util.InputHelper;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import cmj.app_mine.R;
import cmj.app_mine.adapter.IntelligentWritingServiceAdapter;
import cmj.app_mine.data.AIMessageItem;
import cmj.app_mine.data.AIResponseData;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetAIDialogBean;
import cmj.baselibrary.data.result.GetAISetInfo;
import status.StatusLayoutListener;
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

/**
 * <智能创作助手页面>
 */
@RouterAnno(
        path = "AIWritingServiceVC",
        desc = "智能创作助手"
)
public class IntelligentWritingServiceActivity extends BaseTranslucentActivity implements AISettingContract.AISettingView {
    Context mContext;
    private TopHeadView mTopHeadView;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvOperateSend;
    private EditText mEtOperateInput;
    private ImageView mIvStopOrRetry;//停止回答、重新回答按钮
    private AISettingContract.AISettingPresenter mPresenter;
    private int pagerIndex = 1;//分页
    private IntelligentWritingServiceAdapter mAdapter;
    /**
     * Backing list for the chat bubbles. Items are appended here and the adapter is only notified,
     * so the adapter must keep reading this same list after setNewData. Type 1 entries carry AI
     * text and type 3 entries carry user text.
     */
    private ArrayList<GetAIDialogBean> mDialogBeans;
    private GetAISetInfo mGetAISetInfo;
    /**
     * Conversation history sent as the messages array, with roles "user" and "assistant".
     * sendAIData trims it to the newest twelve entries before each request.
     */
    List<AIMessageItem> mAITextList = new ArrayList<>();

    private String mUserContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_intelligent_writing_service;
    }

    @Override
    public View getStatueLayout(int inflateId) {
        return null;
    }

    /**
     * The request currently in flight, kept so stopOrRetry can cancel it.
     */
    Call aiCall;
    OkHttpClient aiHttpClient;
    /**
     * True when a new prompt may be sent. The send button clears it, and it is set back when a
     * reply, failure, canned answer or stop ends the exchange.
     */
    boolean isAIReply = true;
    /**
     * Accumulates the text shown in the newest AI bubble. It is emptied before each request and by
     * stopOrRetry.
     */
    StringBuilder mStringBuilder = new StringBuilder();

    private void initAIParams() {
        // The interceptor reads the API key from mGetAISetInfo on every request, so a later
        // settings update changes the header without rebuilding the client. The 200-second read
        // timeout allows for slow answers.
        aiHttpClient = new OkHttpClient.Builder()
                .readTimeout(200, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    //配置请求头
                    Request.Builder builder = chain.request().newBuilder()
                            .addHeader("Authorization", "Bearer " + mGetAISetInfo.getApikey());

                    return chain.proceed(builder.build());
                }).build();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The next line uses mPresenter, so constructing the presenter must register it back
        // through setPresenter.
        new AiSettingPresenter(this);
        mPresenter.loadAISetInfo(true);

        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onErrorClick(View v) {

            }

            @Override
            public void onCustomClick(View v) {

            }

            @Override
            public void onEmptyClick(View v) {

            }
        });

        // Pull-to-refresh is switched off and its callbacks are empty; the layout only hosts the
        // list.
        mRefreshLayout.setDisableRefresh(true);
        //刷新监听
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {

            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {

            }
        });

        mAdapter = new IntelligentWritingServiceAdapter(null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);


        // Long-press copies the item's AI text, or its user text when there is no AI text. It
        // returns false, so the long click is not reported as consumed.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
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
                return false;
            }
        });
    }

    /**
     * Starts a new conversation view with a single type-1 bubble holding the configured default
     * message. Needs mGetAISetInfo and mAdapter to be set.
     */
    private void initBaseData() {
        mDialogBeans = new ArrayList<>();
        GetAIDialogBean getAIDialogBean = new GetAIDialogBean();
        getAIDialogBean.setAIContent(mGetAISetInfo.getDefmsg());
        getAIDialogBean.setType(1);
        mDialogBeans.add(getAIDialogBean);
        mAdapter.setNewData(mDialogBeans);
    }

    /**
     * Puts the stop button back in its stop state for a new request; with false it does nothing.
     */
    private void resetBtnState(boolean isAi) {
        if (isAi) {
            isStopOrRetry = false;
            mIvStopOrRetry.setImageResource(R.drawable.img_service_stop_answer);
        }
    }

    /**
     * True once the current answer has been stopped, so repeated taps on the stop button do
     * nothing until resetBtnState clears it.
     */
    private boolean isStopOrRetry;

    @Override
    public void initView() {
        View contentView = findViewById(R.id.mContent);
        contentView.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mContext = IntelligentWritingServiceActivity.this;
        mTopHeadView = findViewById(R.id.mTopHeadView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the newest bubbles at the bottom, as in a chat.
        mLinearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mTvOperateSend = findViewById(R.id.tv_operate_send_btn);
        mEtOperateInput = findViewById(R.id.et_operate_input);
        mIvStopOrRetry = findViewById(R.id.iv_intelligent_service_stop_or_retry);

        mTvOperateSend.setOnClickListener(v -> {
            // While a request is pending, taps only show a slow-down toast. Otherwise an empty or
            // whitespace-only input is refused.
            if (isAIReply) {
                mUserContent = mEtOperateInput.getText().toString();
                mUserContent = mUserContent.trim();
                if (!TextUtils.isEmpty(mUserContent)) {
                    String userContent = mUserContent;
                    isAIReply = false;
                    mIvStopOrRetry.setVisibility(View.VISIBLE);
                    sendToAI(userContent, true);

                } else {
                    ToastUtils.showErrorShort("输入内容不能为空");
                }
            } else {
                ToastUtils.showErrorShort("太快了，喝口水休息一下～");
            }
        });

        //状态栏设置
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true).init();
    }

    /**
     * Abandons the running answer: it re-enables sending, cancels the call and empties the
     * accumulated text, so any later update to the last bubble starts from an empty buffer.
     */
    private void stopOrRetry() {
        if (!isStopOrRetry) {
            isStopOrRetry = true;
            isAIReply = true;
            if (aiCall != null) {
                aiCall.cancel();
            }
            mStringBuilder.setLength(0);
        }
    }

    /**
     * When aiReply is true, adds the user bubble, then records the prompt in the history and
     * answers it. An exact match in the canned-reply map is shown at once as a new AI bubble
     * without any request. Otherwise the request is enqueued, an empty AI bubble is added for the
     * reply to fill, and the stop button is armed. Any exception re-enables sending.
     */
    private void sendToAI(String content, boolean aiReply) {
        try {
            if (aiReply) {
                GetAIDialogBean getAIDialogBean = new GetAIDialogBean();
                getAIDialogBean.setUserContent(content);
                getAIDialogBean.setType(3);
                mDialogBeans.add(getAIDialogBean);
                mAdapter.notifyItemInserted(mDialogBeans.size() - 1);

                //滚动最后一条Item
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(mDialogBeans.size() - 1);
                    }
                };
                // The scroll is posted with a 50 ms delay, so it runs after the list has handled
                // the insertion.
                mRecyclerView.postDelayed(runnable, 50);
            }

            mAITextList.add(new AIMessageItem("user", content));
            // The lookup uses the trimmed text as its key, so only an exact match skips the
            // network.
            if (mGetAISetInfo.getReplaylist().containsKey(content)) {
                mEtOperateInput.setText("");
                isAIReply = true;
                addOrUpdateAIContent(mGetAISetInfo.getReplaylist().get(content), true);
            } else {
                mStringBuilder.setLength(0);
                sendAIData();
                mEtOperateInput.setText("");
                // The enqueued callback applies its result through runOnUiThread, and this code
                // runs on the UI thread. This empty bubble is therefore in place before the reply
                // updates the last item.
                addOrUpdateAIContent("", true);//添加一条
                resetBtnState(true);
                mIvStopOrRetry.setOnClickListener(v -> stopOrRetry());
                mEtOperateInput.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAIReply = true;
        }
    }

    LinearLayoutManager mLinearLayoutManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * With createNew, appends a type-1 bubble and tells the adapter it is the latest. Otherwise it
     * appends content to mStringBuilder and shows the whole buffer in the last bubble, first
     * storing the buffer length as the update start. From an empty buffer, appending "Hi" stores 0
     * and shows "Hi"; appending " there" next stores 2 and shows "Hi there".
     */
    private void addOrUpdateAIContent(String content, boolean createNew) {
        if (createNew) {
            GetAIDialogBean getAIDialogBean = new GetAIDialogBean();
            getAIDialogBean.setAIContent(content);
            getAIDialogBean.setType(1);
            mDialogBeans.add(getAIDialogBean);
            mAdapter.setLastIndex(mDialogBeans.size() - 1);
            mAdapter.notifyItemInserted(mDialogBeans.size() - 1);
        } else {
            mDialogBeans.get(mDialogBeans.size() - 1).setLastUpdateIndex(mStringBuilder.length());
            mStringBuilder.append(content);
            mDialogBeans.get(mDialogBeans.size() - 1).setAIContent(mStringBuilder.toString());
            mAdapter.notifyItemChanged(mDialogBeans.size() - 1);
        }
    }


    private void sendAIData() {
        // Keeps the newest twelve messages: with 15 entries, subList(3, 15) leaves entries 3 to
        // 14.
        if (mAITextList.size() > 12) {
            mAITextList = mAITextList.subList(mAITextList.size() - 12, mAITextList.size());
        }
        // The body is assembled by hand as {"model": ..., "messages": [...]}, with fastjson
        // serialising the history list.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"),
                "{\"model\": \"" + mGetAISetInfo.getModel() + "\"" + ",\"messages\": "
                        + JSON.toJSONString(mAITextList) + "}");
        Request request = new Request.Builder()
                .url(mGetAISetInfo.getWsurl())
                .post(jsonBody)
                .build();
        aiCall = aiHttpClient.newCall(request);
        aiCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 处理响应失败的情况
                runOnUiThread(() -> showError());
                // This runs on OkHttp's thread, so sending can be re-enabled before the error text
                // reaches the bubble.
                isAIReply = true;
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // 处理响应成功的情况
                if (response.code() == 200) {
                    AIResponseData aiResult = JSON.parseObject(response.body().string(), AIResponseData.class);
                    // Only the first choice's message content is used as the reply.
                    String message = aiResult.getChoices().get(0).getMessage().getContent();
                    AIMessageItem reply = new AIMessageItem("assistant", message);
                    // The history and the list are changed on the UI thread, together with the
                    // other bubble updates.
                    runOnUiThread(() -> {
                        mAITextList.add(reply);
                        showContent(message);
                    });
                } else {
                    response.close();
                    runOnUiThread(() -> showResponseError());
                }
                isAIReply = true;
            }

            private void showError() {
                // 在UI线程中显示响应错误信息
                addOrUpdateAIContent("响应出错", false);
            }

            private void showContent(String content) {
                // 在UI线程中显示返回的数据
                addOrUpdateAIContent(content, false);
            }

            private void showResponseError() {
                // 在UI线程中显示响应错误信息
                addOrUpdateAIContent("响应出错", false);
            }
        });
    }


    @Override
    public void updateAISetInfo(GetAISetInfo mGetAISetInfo, boolean isUpdate) {
        this.mGetAISetInfo = mGetAISetInfo;
        if (isUpdate) {
            try {
                initBaseData();
                initAIParams();
            } catch (Exception e) {

            }
        } else {
            sendAIData();
            resetBtnState(true);
        }
    }

    @Override
    public void updateUserInfo(String ver) {
        // Routes by verification status: "0" opens the application page, "3" the rejected hint and
        // "2" the under-review hint. Any other value opens the writing center.
        if (ver.equals("0")) {//未认证
            Router.with(mContext)
                    .host("news")
                    .path("ZghApplyTypeVC")
                    .requestCode(4097)
                    .forward();
        } else if (ver.equals("3")) {//未通过
            Router.with(mContext)
                    .host("mine")
                    .path("AuditNotPassHintActivity")
                    .requestCode(4097)
                    .forward();
        } else if (ver.equals("2")) {//审核中
            Router.with(mContext)
                    .host("mine")
                    .path("AuditHintActivity")
                    .requestCode(4097)
                    .forward();
        } else {//已通过
            ActivityNavigator.startActivity(WritingCenterActivity.class);
        }
    }

    @Override
    public void setPresenter(AISettingContract.AISettingPresenter presenter) {
        mPresenter = presenter;
        // Loading starts as soon as the presenter is attached.
        mPresenter.onRefresh();
    }
}
