/*
 * Runs a screen for writing a news article: a title field, a rich-text editor with a formatting
 * toolbar, image insertion, and a save-or-discard prompt on exit. initData creates the presenter,
 * which must hand itself back through setPresenter; it then loads the user's agency data and, when
 * the bundle's isFrom is 1, fills the editor from a stored article. The formatting buttons call
 * the editor, and two editor listeners make the button icons match the styles the editor reports,
 * sharing selectType1, selectType2 and the enabled state of bold and underline. Picked images
 * arrive in onActivityResult, go to the presenter for upload, and come back as a URL through
 * updateImg. The screen ends either by moving on to PublishNextActivity or, through the exit
 * dialogs, in publish, which builds a ReqPublishNews for the presenter and closes when
 * updateResult reports success.
 */
package cmj.app_mine.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.picker.CompressFileEngineImpl;
import app.picker.GlideImageEngine;
import app.picker.PermissionDeniedDialogHandler;
import app.picker.PermissionDescriptionListener;
import app.picker.UCropFileEngine;

import app.popup.ActionPopup;

import app.util.ActivityNavigator;
import app.util.AnimationFactory;
import app.util.InputHelper;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import app.contract.PublishNewsContract;

import app.mine.presenter.PublishPresenter;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqPublishNews;
import cmj.baselibrary.data.result.GetCenterNewsDetails;
import cmj.baselibrary.data.result.GetUserInfoBean;
import cmj.baselibrary.dialog.ThreeButtonDialog;
import cmj.baselibrary.dialog.TwoButtonDialog;
import cmj.baselibrary.weight.rich.view.RichEditor;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 发布稿件
 */
@RouterAnno(path = "PublishActivity", desc = "发布-编辑")
public class PublishActivity extends BaseTranslucentActivity implements PublishNewsContract.PublishNewsView {
    /**选择封面
     * RequestCode
     */
    static final int COVER = 1215;

    /**选择文章内容里的图片
     * RequestCode
     */
    static final int CONTENT = 1216;

    /**
     * 控件
     */
    private LinearLayout mContent;
    private TextView mTvCancel, mTvNext;
    private ConsecutiveScrollerLayout mScrollView;
    private EditText mEtTitle;
    private TextView mTvHint;
    private RichEditor mRichEditor;
    private LinearLayout mToolKit;
    private ImageView mButtonImage;
    private ImageView mButtonBold;
    private ImageView mButtonUnderLine;
    private ImageView mButtonTitle;
    private ImageView mButtonQuote;
    private ImageView mButtonUl;
    private ImageView mButtonOl;
    private ImageView mButtonSplit;
    private ImageView mButtonUndo;
    private ImageView mButtonRedo;
    private ActionPopup popupWindow;

    /**
     * 变量
     */
    private boolean isTitleEnough; //标题是否达标
    private boolean isCheckTitle;
    private Context mContext;
    private String currentUrl = ""; //当前点击的图片
    private String mTitle = ""; //标题
    private String mHtml = ""; //正文的html
    private List<LocalMedia> selectList; //选择的图片
    private int applytype = 1;//入驻类型
    /**
     * Toggle state for bold (selectType1) and underline (selectType2): 1 while the button shows
     * its selected icon, 0 otherwise; button clicks flip it, and the editor's decoration callback
     * overwrites it with the editor's real state.
     */
    private int selectType1 = 0, selectType2 = 0;
    /**
     * Counts captures of mDefaultHeight; the text listener captures only while this is 0 and then
     * increments it.
     */
    private int times = 0;
    private int mType; //类型
    /**
     * One third of the editor's height, taken at the first text change where the height is
     * non-zero; it is written to the log with the other heights.
     */
    private double mDefaultHeight;

    /**
     * 进来传递的参数
     */
    private int isFrom;
    /**
     * Article being edited, read from the bundle only when isFrom is 1 (isFrom stays 0 for a new
     * article); publish compares the current text against it to set isbdc and takes its newsid.
     */
    private GetCenterNewsDetails mGetCenterNewsDetails;
    /**
     * First entry of the presenter's user info list, or null until updatePublishView sees a
     * non-empty list; publish sends its id as agencyid only when it is non-null, and next passes
     * it on as is.
     */
    private GetUserInfoBean mUserInfoBean;

    /**
     * P层
     */
    PublishNewsContract.PublishNewsPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_publish;
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        // mPresenter is assigned only in setPresenter, so constructing PublishPresenter has to
        // call setPresenter before the next line dereferences it; setPresenter also triggers
        // onRefresh.
        new PublishPresenter(this);
        mPresenter.loadPublishData();
        if (bundle != null) {
            // isFrom 1 means an existing article is reopened; it changes exit handling (saveEdit
            // instead of saveDraft) and the isbdc and newsid values in publish.
            isFrom = bundle.getInt("isFrom", 0);
            if (isFrom == 1) {
                // mEtTitle and mRichEditor are assigned only in initView, so initView has to have
                // run before this branch fills them.
                mGetCenterNewsDetails = (GetCenterNewsDetails) bundle.getSerializable("content");
                mEtTitle.setText(mGetCenterNewsDetails.getTitle());
                mRichEditor.setHtml(mGetCenterNewsDetails.getBodys());
            }
        }
    }

    @Override
    public void initView() {
        mContext = this;
        // Swipe-back is turned off and onSwipeBackLayoutExecuted does nothing, so the screen is
        // left through the cancel button, the back key, the next step or a successful publish.
        mSwipeBackHelper.setSwipeBackEnable(false);
        mContent = findViewById(R.id.mContent);
        // Top padding equal to the status bar height keeps the content below the status bar in
        // this translucent activity.
        mContent.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvNext = findViewById(R.id.tv_next);
        mScrollView = findViewById(R.id.sv_news_publish);
        mEtTitle = findViewById(R.id.et_title);
        mTvHint = findViewById(R.id.tv_hint);
        mRichEditor = findViewById(R.id.rich_Editor);
        mToolKit = findViewById(R.id.lv_publish_toolkit);
        mButtonImage = findViewById(R.id.button_image);
        mButtonBold = findViewById(R.id.button_bold);
        mButtonUnderLine = findViewById(R.id.button_underline);
        mButtonTitle = findViewById(R.id.button_title);
        mButtonQuote = findViewById(R.id.button_quote);
        mButtonUl = findViewById(R.id.button_ul);
        mButtonOl = findViewById(R.id.button_ol);
        mButtonSplit = findViewById(R.id.button_split);
        mButtonUndo = findViewById(R.id.button_undo);
        mButtonRedo = findViewById(R.id.button_redo);

        // Same rule as onBackPressed: if the title or the body has any text, an existing article
        // gets the discard prompt and a new one the draft prompt; if both are empty the screen
        // closes at once.
        mTvCancel.setOnClickListener(view -> {
            mTitle = mEtTitle.getText().toString();
            mHtml = mRichEditor.getHtml();
            //判断标题和正文是否为空 都为空则不满足存稿
            if (!TextUtils.isEmpty(mTitle) || !TextUtils.isEmpty(mHtml)) {
                if (isFrom == 1) {
                    saveEdit();
                } else {
                    saveDraft();
                }
            } else {
                finish();
            }
        });

        mTvNext.setOnClickListener(view -> next());

        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. Fewer than 2 or more than 35 characters shows a hint,
                // greys the next button and clears isTitleEnough. For example, 38 characters shows
                // an excess of 38 - 35 = 3. Only the over-35 branch also disables the button. From
                // 2 to 35 characters the hint hides and the button is coloured and enabled again.
                String inputText = editable.toString();
                if (inputText.length() < 2) {
                    getTvHint(PublishActivity.this).setVisibility(View.VISIBLE);
                    getTvHint(PublishActivity.this).setText("标题不可少于2个字");
                    getTvNext(PublishActivity.this).setTextColor(getResources().getColor(R.color.color_69));
                    setTitleEnough(PublishActivity.this, false);
                } else if (inputText.length() > 35) {
                    getTvHint(PublishActivity.this).setVisibility(View.VISIBLE);
                    getTvHint(PublishActivity.this).setText("已超出" + (inputText.length() - 35) + "个字");
                    getTvNext(PublishActivity.this).setTextColor(getResources().getColor(R.color.color_69));
                    getTvNext(PublishActivity.this).setEnabled(false);
                    setTitleEnough(PublishActivity.this, false);
                } else {
                    getTvHint(PublishActivity.this).setVisibility(View.GONE);
                    getTvNext(PublishActivity.this).setTextColor(getResources().getColor(R.color.color_dark_orange));
                    getTvNext(PublishActivity.this).setEnabled(true);
                    setTitleEnough(PublishActivity.this, true);
                }
            }
        });

        mEtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The formatting toolkit only applies to the body, so it hides while the title has
                // focus and reappears with an animation when focus leaves.
                if (b) {
                    getToolKit(PublishActivity.this).setVisibility(View.GONE);
                    getToolKit(PublishActivity.this).setAnimation(AnimationFactory.createHideAnimation());
                } else {
                    getToolKit(PublishActivity.this).setVisibility(View.VISIBLE);
                    getToolKit(PublishActivity.this).setAnimation(AnimationFactory.createShowAnimation());
                }
            }
        });
        //设置中文字体（tf字体）
        mEtTitle.setTypeface(getResources().getFont(R.font.sont));

        // The popup built here is the one the editor's image-click listener shows, and initEditor
        // also registers every editor listener.
        initPop();
        initEditor();

        mButtonImage.setOnClickListener(view -> buttonImage());
        // Applies bold in the editor and flips selectType1 and the icon; the decoration listener
        // later resets both from the styles the editor reports.
        mButtonBold.setOnClickListener(view -> {
            mRichEditor.setBold();
            if (selectType1 == 0) {
                selectType1 = 1;
                mButtonBold.setImageResource(R.drawable.news_publish_bold_selected);
            } else {
                selectType1 = 0;
                mButtonBold.setImageResource(R.drawable.news_publish_bold);
            }
        });
        // Same toggle as bold, tracked in selectType2.
        mButtonUnderLine.setOnClickListener(view -> {
            mRichEditor.setUnderline();
            if (selectType2 == 0) {
                selectType2 = 1;
                mButtonUnderLine.setImageResource(R.drawable.news_publish_underline_selected);
            } else {
                selectType2 = 0;
                mButtonUnderLine.setImageResource(R.drawable.news_publish_underline);
            }
        });
        // Block styles keep no toggle state here; only the decoration listener sets their icons.
        mButtonTitle.setOnClickListener(view -> mRichEditor.setTitleStyle());
        mButtonQuote.setOnClickListener(view -> mRichEditor.setQuote());
        mButtonUl.setOnClickListener(view -> mRichEditor.setBullets());
        mButtonOl.setOnClickListener(view -> mRichEditor.setNumbers());
        mButtonSplit.setOnClickListener(view -> mRichEditor.insertDivider());
        mButtonUndo.setOnClickListener(view -> mRichEditor.undo());
        mButtonRedo.setOnClickListener(view -> mRichEditor.redo());

        // Dark status-bar icons, with keyboard handling on so the layout adjusts when the soft
        // keyboard shows.
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true).init();
        View decorView = getWindow().getDecorView();
        // Detects the soft keyboard from changes in the visible window height. For example, with a
        // first height of 2000, a drop to 1200 (800 > 200) counts as the keyboard opening; a rise
        // back to 2000 counts as it closing. Changes of 200 or less are ignored and leave the
        // baseline as it was.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        //进行判断当前的可见高度
                        int currentVisibleHeight = r.height();
                        // The first layout pass only records the baseline, because there is
                        // nothing to compare it with yet.
                        if (rootViewVisibleHeight == 0) {
                            //保存初始的可见高度
                            rootViewVisibleHeight = currentVisibleHeight;
                            return;
                        }
                        //如果两次高度不一样，减小了，视为有键盘弹出，反之收回
                        if (rootViewVisibleHeight == currentVisibleHeight)
                            return;
                        // Keyboard opened: while the body is being edited, the first visible child
                        // is scrolled past if it is a LinearLayout, keeping the editor in view,
                        // and the shrunken height becomes the new baseline.
                        if (rootViewVisibleHeight - currentVisibleHeight > 200) {
                            //键盘弹出时，滚过首个可见的布局
                            if (!getEtTitle(PublishActivity.this).isFocused()) {
                                if (getScrollView(PublishActivity.this).findFirstVisibleView() instanceof LinearLayout) {
                                    getScrollView(PublishActivity.this).scrollBy(0, getScrollView(PublishActivity.this).findFirstVisibleView().getHeight());
                                }
                            }
                            rootViewVisibleHeight = currentVisibleHeight;
                            return;
                        }
                        // Keyboard closed: only the baseline is updated; nothing scrolls back.
                        if (currentVisibleHeight - rootViewVisibleHeight > 200) {
                            rootViewVisibleHeight = currentVisibleHeight;
                        }
                    }
                });
    }

    /**
     * 回调
     *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests resultCode first. RESULT_OK handles the picker result for CONTENT, and
        // any other request code is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CONTENT:
                        //再次编辑
                        againEdit();
                        ArrayList<LocalMedia> images = PictureSelector.obtainSelectorList(data);
                        //上传图片，刷新界面
                        mPresenter.uploadImages(images);
                        break;
                    default:
                        break;
                }
                break;
            // A result code of 105 closes this screen too, whatever the request code was; next
            // starts the follow-up screen with request 105.
            case 105:
                finish();
                break;
        }
    }

    @Override
    public void updateImg(String imgUrl) {
        // Inserts the image at the editor's current position, gives focus back to the editor, then
        // scrolls to it after a short delay.
        mRichEditor.insertImage(imgUrl);
        mRichEditor.focusEditor();
        scrollToBottom();//滑动底部
    }

    @Override
    public void updatePublishView() {
        // Only the first user info entry is used; with an empty list, mUserInfoBean stays null and
        // applytype keeps its default of 1.
        if(!mPresenter.getUserInfoList().isEmpty()){
            mUserInfoBean = mPresenter.getUserInfoList().get(0);
            applytype = mUserInfoBean.getApplytype();
        }
    }

    @Override
    public void updateResult(BaseArrayResult baseArrayResult) {
        // Only a successful request closes the screen. It returns result 104 with an empty "data"
        // extra on the intent that started it; on failure the screen stays open with the text
        // kept.
        if (baseArrayResult.isSuccessRequest()) {
            Intent intent = getIntent();
            intent.putExtra("data", "");
            setResult(104,intent);
            finish();
        }
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
    }

    @Override
    public void onBackPressed() {
        // Reads the current text, because the fields only hold what the last action stored; with
        // both empty the normal back handling runs.
        mTitle = mEtTitle.getText().toString();
        mHtml = mRichEditor.getHtml();
        //判断标题和正文是否为空 都为空则不满足存稿
        if (!TextUtils.isEmpty(mTitle) || !TextUtils.isEmpty(mHtml)) {
            if (isFrom == 1) {
                saveEdit();
            } else {
                saveDraft();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 模式为2时，android:id/content 使用普通的 FrameLayout
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Only when the application's show type is 2: a FrameLayout whose id attribute resolves to
        // android:id/content is created as a plain FrameLayout, and every other view goes through
        // super. The id arrives as text; its first character (the @) is stripped and the rest is
        // parsed as an integer resource id.
        if (BaseApplication.getInstance().getShowType() == 2 && "FrameLayout".equals(name)) {
            int attributeCount = attrs.getAttributeCount();
            for (int i = 0; i < attributeCount; i++) {
                String attributeName = attrs.getAttributeName(i);
                String attributeValue = attrs.getAttributeValue(i);
                if (attributeName.equals("id")) {
                    int id = Integer.parseInt(attributeValue.substring(1));
                    if ("android:id/content".equals(getResources().getResourceName(id))) {
                        return new FrameLayout(context, attrs);
                    }
                }
            }
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void setPresenter(PublishNewsContract.PublishNewsPresenter publishPresenter) {
        // Stores the presenter and asks it to refresh at once. This is the only place mPresenter
        // is set.
        mPresenter = publishPresenter;
        publishPresenter.onRefresh();
    }

    /**
     * Function: 下一步
     */
    private void next() {
        // Reads the latest text so the bundle carries it. A title out of range returns with no
        // message, because the title hint is already showing; an empty body gives a toast.
        mTitle = mEtTitle.getText().toString();
        mHtml = mRichEditor.getHtml();
        if (!isTitleEnough) {
            return;
        }
        //判断正文是否为空
        if (TextUtils.isEmpty(mHtml)) {
            ToastUtils.showErrorToast("正文内容为空", false);
            return;
        }
        // The next screen gets isFrom, the edited article (null for a new one), the user info, the
        // title and the HTML body. It is started with request 105, so its result code 105 also
        // closes this screen.
        Bundle bundle = new Bundle();
        bundle.putInt("isFrom", isFrom);
        bundle.putSerializable("content", mGetCenterNewsDetails);
        bundle.putSerializable("userInfo",mUserInfoBean);
        bundle.putString("mTitle", mTitle); //传递标题
        bundle.putString("mHtml", mHtml); //传递内容
        ActivityNavigator.startActivityForResult(this, bundle, 105, PublishNextActivity.class);
    }

    /**
     * Function: 提交稿件
     */
    private void publish(int isupcheck) {
        // Same checks as next, but each failure shows a toast, since this path is reached from the
        // draft dialog rather than from the next button.
        mTitle = mEtTitle.getText().toString();
        mHtml = mRichEditor.getHtml();
        if (!isTitleEnough) {
            ToastUtils.showErrorShort("标题不符合规范，保存失败");
            return;
        }
        //判断正文不能为空
        if (TextUtils.isEmpty(mHtml)) {
            ToastUtils.showErrorShort("正文内容为空");
            return;
        }
        ReqPublishNews publishNews = new ReqPublishNews();
        // For an existing article, isbdc is 0 only when both title and body are exactly equal to
        // the loaded ones; any change sends 1.
        if (isFrom == 1 && mGetCenterNewsDetails != null) {
            if (mTitle.equals(mGetCenterNewsDetails.getTitle()) && mHtml.equals(mGetCenterNewsDetails.getBodys()))
                publishNews.setIsbdc(0);
            else
                publishNews.setIsbdc(1);
            publishNews.setNewsid(mGetCenterNewsDetails.getNewsid());
        } else {
            // newsid 0 marks a new article, as opposed to the loaded article's id.
            publishNews.setNewsid(0);
        }
        if(mUserInfoBean!=null){
            publishNews.setAgencyid(mUserInfoBean.getId());
        }
        publishNews.setTitle(mTitle);
        // isupcheck is passed in by the caller: saveDraft passes 0, and publishWithFlag lets other
        // code choose the value.
        publishNews.setIsupcheck(isupcheck);
        publishNews.setBodys(mHtml);
        mPresenter.publishNews(publishNews);
    }

    /**
     * Function: 初始化编辑器
     */
    private void initEditor() {
        //初始化Rich编辑器
        mRichEditor.setEditorFontSize(18);
        // Editor appearance: font size 18, black text, color_f9 background, padding of 20 on every
        // side, and a placeholder prompt for the body.
        mRichEditor.setEditorFontColor(getResources().getColor(android.R.color.black));
        mRichEditor.setEditorBackgroundColor(getResources().getColor(R.color.color_f9));
        mRichEditor.setPadding(20, 20, 20, 20);
        mRichEditor.setPlaceholder("请输入正文");

        //获取焦点时，聚焦编辑器
        mRichEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the editor view gains focus, focusEditor also moves input into its editable
                // content.
                if (b) {
                    getRichEditor(PublishActivity.this).focusEditor();
                }
            }
        });

        //样式监测
        mRichEditor.setOnDecorationChangeListener(new RichEditor.DecorationChangeListener() {
            @Override
            public void onDecorationChanged(String text, List<RichEditor.DecorationType> types) {
                // Style names are turned into strings so the checks below can use contains. The
                // block-style checks run in the order title, quote, ordered list, unordered list.
                // A later match resets the icons an earlier one set, so at most one block icon
                // ends up selected; for example, title plus quote leaves only quote selected.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    list.add(types.get(i).name());
                }
                // Bold and underline icons and toggle flags are set straight from the reported
                // styles, so a manual toggle that the editor did not apply is undone here.
                if (list.contains("BOLD")) {
                    getButtonBold(PublishActivity.this).setImageResource(R.drawable.news_publish_bold_selected);
                    setSelectType1(PublishActivity.this, 1);
                } else {
                    getButtonBold(PublishActivity.this).setImageResource(R.drawable.news_publish_bold);
                    setSelectType1(PublishActivity.this, 0);
                }
                if (list.contains("UNDERLINE")) {
                    getButtonUnderLine(PublishActivity.this).setImageResource(R.drawable.news_publish_underline_selected);
                    setSelectType2(PublishActivity.this, 1);
                } else {
                    getButtonUnderLine(PublishActivity.this).setImageResource(R.drawable.news_publish_underline);
                    setSelectType2(PublishActivity.this, 0);
                }
                if (list.contains("SETTITLE")) {
                    getButtonTitle(PublishActivity.this).setImageResource(R.drawable.news_publish_title_selected);
                    getButtonQuote(PublishActivity.this).setImageResource(R.drawable.news_publish_quote);
                    getButtonUl(PublishActivity.this).setImageResource(R.drawable.news_publish_ul);
                    getButtonOl(PublishActivity.this).setImageResource(R.drawable.news_publish_ol);
                } else {
                    getButtonTitle(PublishActivity.this).setImageResource(R.drawable.news_publish_title);

                }
                if (list.contains("QUOTE1")) {
                    getButtonTitle(PublishActivity.this).setImageResource(R.drawable.news_publish_title);
                    getButtonQuote(PublishActivity.this).setImageResource(R.drawable.news_publish_quote_selected);
                    getButtonUl(PublishActivity.this).setImageResource(R.drawable.news_publish_ul);
                    getButtonOl(PublishActivity.this).setImageResource(R.drawable.news_publish_ol);
                } else {
                    getButtonQuote(PublishActivity.this).setImageResource(R.drawable.news_publish_quote);
                }
                if (list.contains("ORDEREDLIST")) {
                    getButtonTitle(PublishActivity.this).setImageResource(R.drawable.news_publish_title);
                    getButtonQuote(PublishActivity.this).setImageResource(R.drawable.news_publish_quote);
                    getButtonUl(PublishActivity.this).setImageResource(R.drawable.news_publish_ul);
                    getButtonOl(PublishActivity.this).setImageResource(R.drawable.news_publish_ol_selected);
                } else {
                    getButtonOl(PublishActivity.this).setImageResource(R.drawable.news_publish_ol);
                }

                if (list.contains("UNORDEREDLIST")) {
                    getButtonTitle(PublishActivity.this).setImageResource(R.drawable.news_publish_title);
                    getButtonQuote(PublishActivity.this).setImageResource(R.drawable.news_publish_quote);
                    getButtonOl(PublishActivity.this).setImageResource(R.drawable.news_publish_ol);
                    getButtonUl(PublishActivity.this).setImageResource(R.drawable.news_publish_ul_selected);
                } else {
                    getButtonUl(PublishActivity.this).setImageResource(R.drawable.news_publish_ul);
                }

                // With no block style at the cursor, bold and underline are made clickable again;
                // the text listener disables them while any text style is reported.
                if (!list.contains("SETTITLE") && !list.contains("QUOTE1") && !list.contains("ORDEREDLIST") && !list.contains("UNORDEREDLIST")) {
                    enableFormatButtons(PublishActivity.this);
                }

            }
        });

        mRichEditor.setOnTextChangeListener(new RichEditor.TextChangeListener() {
            @Override
            public void onTextChanged(String text, List<RichEditor.TextStyleType> types) {
                // types lists the text styles the editor reports. With none, bold and underline
                // are enabled and all icons return to normal; with any, both buttons are disabled.
                Log.e("富文本文字变动", text);
                List<String> contains = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    contains.add(types.get(i).name());
                }
                if (contains.size() < 1) {
                    enableFormatButtons(PublishActivity.this);
                    getButtonBold(PublishActivity.this).setImageResource(R.drawable.news_publish_bold);
                    setSelectType1(PublishActivity.this, 0);
                    getButtonTitle(PublishActivity.this).setImageResource(R.drawable.news_publish_title);
                    getButtonQuote(PublishActivity.this).setImageResource(R.drawable.news_publish_quote);
                    getButtonUl(PublishActivity.this).setImageResource(R.drawable.news_publish_ul);
                    getButtonOl(PublishActivity.this).setImageResource(R.drawable.news_publish_ol);
                } else {
                    disableFormatButtons(PublishActivity.this);
                }

                // Captured once, on the first change where the editor has been laid out. The
                // division is done in int before the cast, so a height of 1000 gives 333.0, not
                // 333.33.
                if (getTimes(PublishActivity.this) == 0 && getRichEditor(PublishActivity.this).getHeight() != 0) {
                    setDefaultHeight(PublishActivity.this, (double) (getRichEditor(PublishActivity.this).getHeight() / 3));
                    setTimes(PublishActivity.this, getTimes(PublishActivity.this) + 1);
                }

                int height = getRichEditor(PublishActivity.this).getContentHeight();
                Log.e("富文本文字变动高度", "default:" + getDefaultHeight(PublishActivity.this) + "height:"
                        + getRichEditor(PublishActivity.this).getHeight() + "edit:" + height
                        + "measure:" + getRichEditor(PublishActivity.this).getMeasuredHeight());

                // When the whole content is a single line break, the editor is reset to empty
                // HTML.
                if (text.equals("<br>")) {
                    getRichEditor(PublishActivity.this).setHtml("");
                }
            }
        });
        mRichEditor.setImageClickListener(new RichEditor.ImageClickListener() {
            @Override
            public void onImageClick(String s) {
                // Remembers which image was tapped, so the popup's delete action can find its
                // markup, and shows the popup centred over mContent with the background at 0.5
                // alpha.
                setCurrentUrl(PublishActivity.this, s);
                getPopupWindow(PublishActivity.this).showAtCenterWithAlpha(getContent(PublishActivity.this), 0.5f);
            }
        });

        // Exposes JsBridge to the editor's page script under the name JumpOutLabel; only its
        // @JavascriptInterface methods can be called from script.
        mRichEditor.addJavascriptInterface(new JsBridge(this), "JumpOutLabel");
    }


    /**
     * Function: 设置图片
     */
    private void buttonImage() {
        // Opens the picker with request CONTENT and hides the keyboard of the title field while
        // the picker is open.
        selectImage(CONTENT);
        InputHelper.hideKeyboard(mEtTitle);
    }

    /**
     * 图片选择器PictureSelector
     *
     * @param requestCode
     */
    private void selectImage(int requestCode) {
        // Only a COVER request gets a 16:9 crop engine; content images are inserted uncropped.
        int isCut = 0;
        if (requestCode == COVER) {
            isCut = 1;
        }
        // Exactly one image, with GIFs filtered out and compression applied; the result comes back
        // to onActivityResult under the same requestCode.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)//最大数量
                .setMinSelectNum(1)//最小数量
                .setSelectionMode(SelectModeConfig.SINGLE)//单选模式
                .isPreviewImage(true)//是否可预览图片
                .isPreviewVideo(true)
                .isDisplayCamera(true)
                .setImageEngine(GlideImageEngine.getInstance())//图片加载引擎
                .setCropEngine(isCut == 1 ? new UCropFileEngine(16, 9) : null)//图片裁剪引擎
                .setCompressEngine(new CompressFileEngineImpl())//图片压缩引擎
                .isGif(false)//过滤GIF格式
                .setPermissionDeniedListener(new PermissionDeniedDialogHandler()) //权限拒绝提示
                .setPermissionDescriptionListener(new PermissionDescriptionListener()) //权限描述提示
                .forResult(requestCode);
    }

    /**
     * Function: 再次编辑
     */
    private void againEdit() {
        // Gets the editor ready to receive an insertion and toggles the soft keyboard for it.
        mRichEditor.prepareEdit();
        InputHelper.toggleKeyboard(mRichEditor);
    }


    /**
     * Function: 存草稿
     */
    private void saveDraft() {
        // Three choices for a new article with text: save sends a draft, do not save closes
        // without sending, and cancel keeps the user editing.
        ThreeButtonDialog.ThreeButtonBuilder builder = new ThreeButtonDialog.ThreeButtonBuilder(this);
        builder.setMessage("要不要先存个草稿");
        builder.setPositiveButton("存草稿", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // publish may stop early with a toast when the title is out of range or the body
                // is empty; the dialog is dismissed either way, and the screen only closes once
                // updateResult reports success.
                publish(0);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("不保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closes without sending anything; the text is lost.
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; the screen and its text stay.
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /***
     * Function: 放弃修改
     */
    private void saveEdit() {
        // Prompt for a reopened article: continue keeps editing, and abandon closes without
        // sending; this path offers no draft save.
        TwoButtonDialog.TwoButtonBuilder builder = new TwoButtonDialog.TwoButtonBuilder(this);
        builder.setMessage("是否放弃修改");
        builder.setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Last visible window height seen by the layout listener in initView; 0 means no baseline yet.
     */
    int rootViewVisibleHeight;

    /**
     * Function: 初始化弹出
     */
    private void initPop() {
        // The popup's confirm button deletes the image last tapped in the editor, and its cancel
        // button only closes the popup.
        View contentview = LayoutInflater.from(this).inflate(R.layout.mine_publish_picture_popup, null);
        contentview.findViewById(R.id.cv_popup_cancel).setOnClickListener(view -> popupWindow.dismiss());
        contentview.findViewById(R.id.cv_popup_enter).setOnClickListener(view -> {
            // Removal only matches an image written exactly as this tag followed by two line
            // breaks. If the markup differs, replace finds nothing and the HTML is set back
            // unchanged.
            String string = "<img src=\"" + currentUrl + "\" alt=\"\"><br><br>";
            String html = mRichEditor.getHtml();
            html = html.replace(string, "");
            // Clearing currentUrl means a later confirm without a new tap has no image to match.
            currentUrl = "";
            mRichEditor.setHtml(html);
            popupWindow.dismiss();
        });

        popupWindow = new ActionPopup.Builder(this, "", false)
                .setCustomView(contentview)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .create();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup, by either button or outside touch, turns editor input back
                // on.
                getRichEditor(PublishActivity.this).setInputEnabled(true);
            }
        });
    }

    /**
     * Function:底部
     */
    private void scrollToBottom() {
        // Runs 100 ms later on the scroll view's queue instead of at once, after the inserted
        // image has been added to the editor.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getScrollView(PublishActivity.this).scrollToChild(getRichEditor(PublishActivity.this));
            }
        }, 100);
    }

    /**
     * 按钮点亮
     */
    private void setClick() {
        // Only bold and underline are enabled or disabled; the block-style buttons stay clickable.
        mButtonBold.setEnabled(true);
        mButtonUnderLine.setEnabled(true);
    }

    /**
     * 按钮灰化
     */
    private void setUnClick() {
        mButtonBold.setEnabled(false);
        mButtonUnderLine.setEnabled(false);
    }

    /**
     * Object the editor's script calls through the JumpOutLabel interface.
     */
    public class JsBridge {
        public Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void hasFocus() {
        }
        /**
         * Called from page script; shows a toast saying the tag style was left and the other
         * functions are available again.
         */
        @JavascriptInterface
        public void jumpOutLabel() {
            ToastUtils.showErrorShort("跳出标签样式恢复其他功能");
        }
    }

    /**
     * Static accessors give the anonymous listeners in this class access to its fields and methods
     * through PublishActivity.this.
     */
    public static RichEditor getRichEditor(PublishActivity activity) {
        return activity.mRichEditor;
    }

    public static ConsecutiveScrollerLayout getScrollView(PublishActivity activity) {
        return activity.mScrollView;
    }

    public static LinearLayout getToolKit(PublishActivity activity) {
        return activity.mToolKit;
    }

    public static TextView getTvHint(PublishActivity activity) {
        return activity.mTvHint;
    }

    public static TextView getTvNext(PublishActivity activity) {
        return activity.mTvNext;
    }

    public static ImageView getButtonBold(PublishActivity activity) {
        return activity.mButtonBold;
    }

    public static ImageView getButtonUnderLine(PublishActivity activity) {
        return activity.mButtonUnderLine;
    }

    public static ImageView getButtonTitle(PublishActivity activity) {
        return activity.mButtonTitle;
    }

    public static ImageView getButtonQuote(PublishActivity activity) {
        return activity.mButtonQuote;
    }

    public static ImageView getButtonUl(PublishActivity activity) {
        return activity.mButtonUl;
    }

    public static ImageView getButtonOl(PublishActivity activity) {
        return activity.mButtonOl;
    }

    public static ActionPopup getPopupWindow(PublishActivity activity) {
        return activity.popupWindow;
    }

    public static void setCurrentUrl(PublishActivity activity, String url) {
        activity.currentUrl = url;
    }

    public static LinearLayout getContent(PublishActivity activity) {
        return activity.mContent;
    }

    public static EditText getEtTitle(PublishActivity activity) {
        return activity.mEtTitle;
    }

    public static void setTitleEnough(PublishActivity activity, boolean titleEnough) {
        activity.isTitleEnough = titleEnough;
    }

    public static void setDefaultHeight(PublishActivity activity, double height) {
        activity.mDefaultHeight = height;
    }

    public static double getDefaultHeight(PublishActivity activity) {
        return activity.mDefaultHeight;
    }

    public static void setSelectType1(PublishActivity activity, int type) {
        activity.selectType1 = type;
    }

    public static void setSelectType2(PublishActivity activity, int type) {
        activity.selectType2 = type;
    }

    public static int getTimes(PublishActivity activity) {
        return activity.times;
    }

    public static void setTimes(PublishActivity activity, int times) {
        activity.times = times;
    }

    /**
     * Entry point for submitting with a chosen isupcheck value, using the same checks and request
     * building as the draft path.
     */
    public static void publishWithFlag(PublishActivity activity,int isupcheck) {
        activity.publish(isupcheck);
    }

    /**
     * Both wrappers only toggle bold and underline, through setClick and setUnClick.
     */
    public static void enableFormatButtons(PublishActivity activity) {
        activity.setClick();
    }

    public static void disableFormatButtons(PublishActivity activity) {
        activity.setUnClick();
    }
}
