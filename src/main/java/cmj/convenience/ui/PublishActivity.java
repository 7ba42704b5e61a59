/*
 * Builds and submits a square post from text, tags, a location, and at most one kind of
 * attachment: images, one video, a news card, or an activity card. initView binds the views and
 * wires the picker buttons, and initData pre-fills the editor before it creates the presenter.
 * Picker screens return through onActivityResult, which updates the shared reqPublish, linkMap,
 * topicSet, files and isExistMedia. setBottomBtnAble then enables or disables the other attachment
 * buttons. Publishing goes through uploadFile, which uploads files first when there are any, and
 * then pulishTalk, which fills reqPublish from the editor's spans; the presenter reports back
 * through updateConfig and updateView.
 */
package cmj.convenience.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.CompressFileEngineImpl;
import app.picker.GlideImageEngine;
import app.picker.PermissionDeniedDialogHandler;
import app.picker.PermissionDescriptionListener;

import app.square.PublishTalkContract;
import app.square2.SquareTalkPresenter;
import app.upload.OssUploader;
import app.upload.UploadCallback;
import app.util.ActivityNavigator;
import util.ImageLoader;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.request.ReqPublishSquareTalk;
import cmj.baselibrary.data.result.GetActiveResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetOssUploadConfig;
import cmj.baselibrary.data.result.GetSquarePlaceAround;
import cmj.baselibrary.data.result.GetSquareTopicDetail;
import cmj.baselibrary.data.result.GetSquareTopicList;
import cmj.baselibrary.dialog.LoadingDialog;
import cmj.baselibrary.network.Algorithm;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.SquarePublishImagesAdapter;
import app.convenience.weight.editor.PublishEditor;
import app.convenience.weight.editor.TagSpan;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import media.MediaPreviewer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The static accessors and wrappers below give the anonymous TextWatcher and UploadCallback access
 * to instance state and private methods through the activity reference.
 */
public class PublishActivity extends BaseTranslucentActivity implements PublishTalkContract.View2 {

    //最大图片上传量
    private final int IMG_ADD_MAX = 9;

    /**
     * These are used as request codes for the two media pickers. The other five are compared
     * against resultCode in onActivityResult, so each child screen must return its own constant as
     * the result code.
     */
    public static final int CHOOSE_IMG_RESULTCODE = 254;
    public static final int CHOOSE_VIDEO_RESULTCODE = 255;
    public static final int NEWS_RESULTCODE = 240;
    public static final int TOPIC_RESULTCODE = 241;
    public static final int ACTIVITE_RESULTCODE = 242;
    public static final int LINK_RESULTCODE = 243;
    public static final int LOCATION_RESULTCODE = 244;

    /**
     * Holds the picked media. addImage replaces it and addVideo appends to it, and the video
     * delete buttons set it to null. An entry whose mime type is "forAdd" is treated as the add
     * tile, not as a picked file.
     */
    private List<LocalMedia> files;
    private RecyclerView imgRV;//图片选择列表
    private SquarePublishImagesAdapter imgAdapter;
    private View locationLayout;//添加位置的layout
    private ImageView locationDel;
    private ImageView locationIcon;
    private TextView locationMsg;
    private ConstraintLayout verVideoLayout;
    private ImageView verVideoPoster;
    private ImageView verVideoDel;
    private ConstraintLayout horVideoLayout;
    private ImageView horVideoPoster;
    private ImageView horVideoDel;
    private ConstraintLayout newsLinkLayout;
    private ImageView newsLinkIcon;
    private ImageView newsLinkDel;
    private TextView newsLinkTitle;
    private ConstraintLayout mBottomLayout;
    private ImageView addImgIV;
    private ImageView addVideoIV;
    private ImageView addLinkIV;
    private ImageView addActiveIV;
    private ImageView addNewsIV;
    private ImageView addTopicIV;

    //上传文件
    private OssUploader ossClient;
    /**
     * This is null until updateConfig receives an upload config. Until then chooseVideo does
     * nothing and uploadFile skips the upload and publishes directly.
     */
    private GetOssUploadConfig config;
    private LoadingDialog loadingDialog;
    /**
     * Highest upload percentage shown so far. uploadFile resets it to 0 before each upload, so
     * progress only moves forward within one upload.
     */
    private long loadProgress;

    /**
     * Collects every field of the post as the user edits. linktype is 0 for no attachment, 1 for
     * images, 2 or 3 for a video depending on orientation, 5 in setActiveView and 7 in
     * setNewsView.
     */
    ReqPublishSquareTalk reqPublish = new ReqPublishSquareTalk();
    /**
     * Maps the MD5 of a link's display name to its URL. The key is also the tag of the link's
     * TagSpan, which lets pulishTalk and the delete watcher find the entry from the span.
     */
    private LinkedHashMap<String, String> linkMap = new LinkedHashMap<>(); //外链列表
    /**
     * Topic names already inserted. addTopic checks it to avoid duplicate topic tags, and the text
     * watcher removes entries when a topic span is deleted.
     */
    private LinkedHashSet<String> topicSet = new LinkedHashSet<>();//话题标签
    /**
     * Together with the editor text, this decides whether the publish button is enabled: a post
     * needs either text or media.
     */
    private boolean isExistMedia; //是否已存在媒体资源（图片、视频）
    /**
     * Set from the upload config. When it is not 1, setBottomBtnAble hides the active, news and
     * link buttons.
     */
    private int userType = 0; //用户类型，用户类型只有1才有用到活动、新闻等信息

    private ShapeTextView goPublish;
    private PublishEditor editor;

    /**
     * Passed to every addLibleSpan call and shown as the denominator of the length counter, for
     * example "120/800".
     */
    private final int editorLimitLength = 800; //最大长度
    private TextView msgLengthTV;

    /**
     * Records the type last passed to setBottomBtnAble. The upload callback reads it to decide
     * whether to show percentage progress, which it does only for VIDEO.
     */
    private MediaType2 mediaType = MediaType2.DEFAULT;

    public enum MediaType2 {
        IMAGE,
        VIDEO,
        LINK,
        ACTIVE,
        NEWS,
        TOPIC,
        DEFAULT
    }

    private PublishTalkContract.Presenter mPresenter;

    public static PublishEditor getEditor(PublishActivity activity) {
        return activity.editor;
    }

    public static boolean isExistMedia(PublishActivity activity) {
        return activity.isExistMedia;
    }

    public static LinkedHashMap getLinkMap(PublishActivity activity) {
        return activity.linkMap;
    }

    public static long getLoadProgress(PublishActivity activity) {
        return activity.loadProgress;
    }

    public static LoadingDialog getLoadingDialog(PublishActivity activity) {
        return activity.loadingDialog;
    }

    public static MediaType2 getMediaType(PublishActivity activity) {
        return activity.mediaType;
    }

    public static TextView getMsgLengthTV(PublishActivity activity) {
        return activity.msgLengthTV;
    }

    public static LinkedHashSet getTopicSet(PublishActivity activity) {
        return activity.topicSet;
    }

    public static void setLoadProgress(PublishActivity activity, long loadProgress) {
        activity.loadProgress = loadProgress;
    }

    public static void publishTalkOf(PublishActivity activity) {
        activity.pulishTalk();
    }

    public static void setPulishableOf(PublishActivity activity, boolean use) {
        activity.setPulishable(use);
    }

    @Override
    public int getLayoutId() {
        return R.layout.square_activity_publish;
    }

    @Override
    public View getStatueLayout(int height) {
        return null;
    }

    /**
     * Requires initView to have run first, because it uses editor, mBottomLayout and the other
     * bound views. A "topic" entry inserts one orange topic tag. A "survey" entry builds a fixed
     * three-span sentence that names the current user, attaches the survey as an activity and
     * locks the form. Otherwise the editor just takes focus.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("topic")) {
            GetSquareTopicDetail topic = savedInstanceState.getParcelable("topic");
            // The span type 1 marks a topic tag, which pulishTalk later turns into an OtherInfo
            // using the tag string parsed as an int.
            editor.addLibleSpan(new TagSpan(String.valueOf(topic.getTid()), topic.getTname(), Color.parseColor("#F16822"), "#" + topic.getTname() + "#", 1), editorLimitLength);
            editor.requestFocus();
        }else if (savedInstanceState != null && savedInstanceState.containsKey("survey")) {
            GetSquareTalkList.SurveyinfoBean survey = savedInstanceState.getParcelable("survey");
            String usernme = BaseApplication.getInstance().getMemberMessage().getLocke();
            editor.addLibleSpan(new TagSpan("我参与了", Color.BLACK), editorLimitLength);
            // Type 3 marks the source span, and pulishTalk copies its extra into sourcename. Its
            // tag "0" is never parsed.
            editor.addLibleSpan(new TagSpan("0", "@" + usernme, Color.parseColor("#F16822"),"@" + usernme,3), editorLimitLength);
            editor.addLibleSpan(new TagSpan("发起的【" + survey.getQuestionname() + "】讨论，我投给了“" + survey.getJoinname() + "”这个选项，你也快来表态吧！", Color.BLACK), editorLimitLength);

            // Builds an activity from the survey so that it reuses setActiveView. If linktype is 5
            // this shows the card and sets linkid to the survey id; any other value adds it as a
            // link tag instead.
            GetActiveResult active = new GetActiveResult();
            active.setAtype(savedInstanceState.getInt("linktype"));
            active.setActiveid(survey.getSid());
            active.setName(survey.getQuestionname());
            setActiveView(active);

            // Hides every control that could change the generated survey post, and makes the
            // editor non-focusable so the text can't be edited.
            mBottomLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            newsLinkDel.setVisibility(View.GONE);
            msgLengthTV.setVisibility(View.GONE);
            editor.setFocusable(false);
        } else {
            editor.requestFocus();
        }
        // The presenter is created only after the editor is pre-filled. setPresenter stores it and
        // triggers onRefresh.
        new SquareTalkPresenter(this);
    }

    @Override
    public void initView() {
        // Pushes the top header down by the status bar height, because the activity is translucent
        // and draws behind the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) findViewById(R.id.mTopHeadView).getLayoutParams();
        params.topMargin = StatusBarCompat.getStatusBarHeight(this);
        mBottomLayout = findViewById(R.id.mBottomLayout);
        addImgIV = findViewById(R.id.add_img_iv);
        addVideoIV = findViewById(R.id.add_video_iv);
        addLinkIV = findViewById(R.id.add_link_iv);
        addActiveIV = findViewById(R.id.add_active_iv);
        addNewsIV = findViewById(R.id.add_news_iv);
        addTopicIV = findViewById(R.id.add_topic_iv);
        imgRV = findViewById(R.id.image_rv);
        // Shows the picked images as a three-column grid, and the adapter is told the same
        // nine-image cap used by the picker.
        imgRV.setLayoutManager(new GridLayoutManager(this, 3));
        imgAdapter = new SquarePublishImagesAdapter();
        imgAdapter.setMaxImgs(IMG_ADD_MAX);
        imgAdapter.setEnableLoadMore(false);
        imgAdapter.bindToRecyclerView(imgRV);
        // When an image is deleted, the checks that follow read files after the adapter removal,
        // so they rely on files reflecting the adapter's list. If only the add tile is left, it is
        // removed as well. If 8 entries remain and the last of them (index 7) is a real image, an
        // add tile is appended. For example, deleting one of 9 images leaves 8 images plus a new
        // add tile.
        imgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.imgDel) {
                imgAdapter.remove(position);
                if (files.size() == 1 && "forAdd".equals(files.get(0).getMimeType())) {
                    imgAdapter.remove(0);
                } else if (files.size() == IMG_ADD_MAX - 1 && !"forAdd".equals(files.get(IMG_ADD_MAX - 2).getMimeType())) {
                    LocalMedia addImgFace = new LocalMedia();
                    addImgFace.setMimeType("forAdd");
                    imgAdapter.addData(addImgFace);
                }
                // Once the list is empty, the image attachment is cleared. linktype goes back to
                // 0, the grid is hidden, and publishing depends only on the text watcher from now
                // on.
                if (files == null || files.isEmpty()) {
                    reqPublish.setLinktype(0);
                    imgRV.setVisibility(View.GONE);
                    isExistMedia = false;
                    setPulishable(isExistMedia);
                }
                // Passing true when no images remain re-enables every attachment button. Otherwise
                // only the image button may remain usable, depending on the add-tile rule in
                // setBottomBtnAble.
                setBottomBtnAble((files == null || files.isEmpty()), MediaType2.IMAGE);
            }
        });
        // Only the add tile reacts to item clicks, and it reopens the image picker with the
        // current selection.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            LocalMedia media = ((SquarePublishImagesAdapter) adapter).getItem(position);
            if (media != null && "forAdd".equals(media.getMimeType())) {
                chooseImage();
            }
        });
        verVideoLayout = findViewById(R.id.verVideoLayout);
        verVideoPoster = findViewById(R.id.ver_video_poster);
        verVideoDel = findViewById(R.id.ver_video_del);
        // Both video delete buttons reset the attachment to none and drop files entirely, so the
        // next pick starts from an empty list.
        verVideoDel.setOnClickListener(v -> {
            reqPublish.setLinktype(0);
            verVideoLayout.setVisibility(View.GONE);
            setBottomBtnAble(true, MediaType2.VIDEO);
            isExistMedia = false;
            setPulishable(isExistMedia);
            files = null;
        });
        horVideoLayout = findViewById(R.id.horVideoLayout);
        horVideoPoster = findViewById(R.id.hor_video_poster);
        horVideoDel = findViewById(R.id.hor_video_del);
        horVideoDel.setOnClickListener(v -> {
            reqPublish.setLinktype(0);
            horVideoLayout.setVisibility(View.GONE);
            setBottomBtnAble(true, MediaType2.VIDEO);
            isExistMedia = false;
            setPulishable(isExistMedia);
            files = null;
        });
        locationLayout = findViewById(R.id.location_layout);
        locationDel = findViewById(R.id.location_del);
        locationIcon = findViewById(R.id.location_icon);
        locationMsg = findViewById(R.id.location_msg);
        newsLinkLayout = findViewById(R.id.news_link_layout);
        newsLinkIcon = findViewById(R.id.news_link_icon);
        newsLinkDel = findViewById(R.id.news_link_del);
        newsLinkTitle = findViewById(R.id.news_link_title);

        addImgIV.setOnClickListener(v -> chooseImage());
        addVideoIV.setOnClickListener(v -> chooseVideo());
        addLinkIV.setOnClickListener(v ->
                ActivityNavigator.startActivityForResult(this, null, LINK_RESULTCODE, AddLinkActivity.class));
        addActiveIV.setOnClickListener(v ->
                ActivityNavigator.startActivityForResult(this, null, ACTIVITE_RESULTCODE, AddActiviteActivity.class));
        addNewsIV.setOnClickListener(v ->
                ActivityNavigator.startActivityForResult(this, null, NEWS_RESULTCODE, AddNewsActivity.class));
        addTopicIV.setOnClickListener(v ->
                ActivityNavigator.startActivityForResult(this, null, TOPIC_RESULTCODE, AddTopicActivity.class));
        // Passing null resets the location row to its prompt and clears the address. In the same
        // way, setNewsView(null) clears the news or activity card.
        locationDel.setOnClickListener(v -> updateLocation(null));
        locationLayout.setOnClickListener(v -> ActivityNavigator.startActivityForResult(this, null, LOCATION_RESULTCODE, AddLocationActivity.class));
        newsLinkDel.setOnClickListener(v -> setNewsView(null));
        findViewById(R.id.back_iv).setOnClickListener(v -> onBackPressed());
        goPublish = findViewById(R.id.publish_tv);
        // Publishing always goes through uploadFile, which either uploads files first or publishes
        // directly.
        goPublish.setOnClickListener(v -> uploadFile());
        msgLengthTV = findViewById(R.id.msg_length);
        editor = findViewById(R.id.edit_text);

        // Each afterTextChanged call refreshes the counter and the publish button. The button
        // stays disabled only while the text is empty and no media is attached.
        editor.setSpanDelete();
        editor.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 && !isExistMedia) {
                    setPulishableOf(PublishActivity.this, false);
                    getMsgLengthTV(PublishActivity.this).setText("0/" + editorLimitLength);
                } else {
                    setPulishableOf(PublishActivity.this, true);
                    getMsgLengthTV(PublishActivity.this).setText(s.length() + "/" + editorLimitLength);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 删除了标签
                if (count > 2 && after == 0) {
                    TagSpan[] deleted = ((Spanned) s).getSpans(start, start + count, TagSpan.class);
                    if (deleted.length > 0) {
                        TagSpan span = deleted[deleted.length - 1];
                        if (span.getType() == 1) {
                            getTopicSet(PublishActivity.this).remove(span.getExtra());
                        } else if (span.getType() == 2) {
                            getLinkMap(PublishActivity.this).remove(span.getTag());
                        }
                    }

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event happens when the IME sends an action without a key event. It is
                // mapped to KEYCODE_UNKNOWN so that only actionId decides the result.
                int keycode = event != null ? event.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN;
                // Returning false for Enter lets the editor handle the key itself. Other actions
                // are consumed only when actionId is IME_NULL.
                if(keycode == KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                return actionId == EditorInfo.IME_NULL;
            }
        });

        // keyboardEnable lets the immersion bar adjust the layout when the soft keyboard opens,
        // and the dark font keeps the status bar icons readable on a light header.
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true).init();
    }

    /**
     * Computes how many real images are shown so that the picker is preselected with them. For
     * example, 4 images plus the trailing add tile give an item count of 5, so length is 4 and
     * files.subList(0, 4) is passed. An empty or null files is passed through unchanged.
     */
    private void chooseImage() {
        // 列表末尾的“forAdd”项是添加按钮，不算已选图片
        int length;
        if (imgAdapter.getItemCount() > 1 && "forAdd".equals(imgAdapter.getItem(imgAdapter.getItemCount() - 1).getMimeType())) {
            length = imgAdapter.getItemCount() - 1;
        } else {
            length = imgAdapter.getItemCount();
        }
        PictureSelector.create(PublishActivity.this).openGallery(SelectMimeType.ofImage())
                .isPreviewImage(true)
                .setMaxSelectNum(IMG_ADD_MAX)
                .setMinSelectNum(1)
                .setImageEngine(GlideImageEngine.getInstance())
                .setCompressEngine(new CompressFileEngineImpl())
                .setSelectedData(files == null || files.isEmpty() ? files : files.subList(0, length))
                .setPermissionDeniedListener(new PermissionDeniedDialogHandler())
                .setPermissionDescriptionListener(new PermissionDescriptionListener())
                .forResult(CHOOSE_IMG_RESULTCODE);

    }

    /**
     * The maximum record and filter duration is the configured duration plus one second. For
     * example, a configured 15 allows clips up to 16 seconds.
     */
    private void chooseVideo() {
        if (config == null) {
            return;
        }
        PictureSelector.create(PublishActivity.this).openGallery(SelectMimeType.ofVideo())
                .setRecordVideoMaxSecond(config.getVideoduration() + 1)
                .setFilterVideoMaxSecond(config.getVideoduration() + 1)
                .isPreviewVideo(true)
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setImageEngine(GlideImageEngine.getInstance())
                .setCompressEngine(new CompressFileEngineImpl())
                .setPermissionDeniedListener(new PermissionDeniedDialogHandler())
                .setPermissionDescriptionListener(new PermissionDescriptionListener())
                .forResult(CHOOSE_VIDEO_RESULTCODE);
    }

    private void pressVideo(String url, String type, int selectPosition, int selectSize) {
        try {
            System.currentTimeMillis();
            MediaPreviewer.with(this).open(url,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two pickers only count when the result is RESULT_OK. Every other screen is matched on
     * resultCode alone and reads its payload from data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_IMG_RESULTCODE && resultCode == RESULT_OK) {
            addImage(PictureSelector.obtainSelectorList(data));
        } else if (requestCode == CHOOSE_VIDEO_RESULTCODE && resultCode == RESULT_OK) {
            addVideo(PictureSelector.obtainSelectorList(data));
        } else {
            switch (resultCode) {
                case LOCATION_RESULTCODE:
                    updateLocation((GetSquarePlaceAround) data.getParcelableExtra("data"));
                    break;
                case TOPIC_RESULTCODE:
                    addTopic((GetSquareTopicList) data.getSerializableExtra("data"));
                    break;
                case LINK_RESULTCODE:
                    addLink(data.getStringExtra("name"), data.getStringExtra("value"));
                    break;
                case NEWS_RESULTCODE:
                    setNewsView((GetNewsListResult) data.getParcelableExtra("data"));
                    // The news card disables the other attachment buttons here rather than in
                    // setNewsView, because setNewsView also handles the null reset.
                    setBottomBtnAble(false, MediaType2.NEWS);
                    break;
                case ACTIVITE_RESULTCODE:
                    setActiveView((GetActiveResult) data.getSerializableExtra("data"));
                    break;
            }
        }
    }

    //添加话题
    private void addTopic(GetSquareTopicList result) {
        if (!topicSet.contains(result.getTname())) {
            topicSet.add(result.getTname());
            editor.addLibleSpan(new TagSpan(result.getTid() + "", result.getTname(), Color.parseColor("#F16822"), "#" + result.getTname() + "#", 1), editorLimitLength);
        }
    }

    //添加图片
    private void addImage(List<LocalMedia> images) {
        files = new ArrayList<>();
        files.addAll(images);
        imgRV.setVisibility(View.VISIBLE);
        // Marks the post as an image post and enables publishing when at least one image was
        // returned. The other attachment buttons are then disabled.
        imgAdapter.setNewDatas(files);
        reqPublish.setLinktype(1); //表示图片
        isExistMedia = !files.isEmpty();
        setPulishable(isExistMedia);
        if (!(files == null || files.isEmpty()) && files.get(0) != null) {
            setBottomBtnAble(false, MediaType2.IMAGE);
        }
    }

    //添加视频
    private void addVideo(List<LocalMedia> result) {
        if (files == null) {
            files = new ArrayList<>();
        }
        files.addAll(result);
        LocalMedia media = files.get(0);
        try {
            if (media.getWidth() >= media.getHeight()) {//横
                reqPublish.setLinktype(2); //视频
                verVideoLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadArgbImage(this, media.getPath(), verVideoPoster);
            } else {//竖
                reqPublish.setLinktype(3); //视频
                horVideoLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadArgbImage(this, media.getPath(), horVideoPoster);
            }
            isExistMedia = !files.isEmpty();
            setPulishable(isExistMedia);
            if (!(files == null || files.isEmpty()) && files.get(0) != null) {
                setBottomBtnAble(false, MediaType2.VIDEO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //添加外链
    private void addLink(String tagValue, String link) {
        try {
            String MD5Str = Algorithm.Md5Encrypt(tagValue, "UTF-8");
            if (!linkMap.containsKey(MD5Str)) {
                TagSpan span = new TagSpan(MD5Str, tagValue, "◉" + tagValue + "◉", 2);
                editor.addLibleSpan(span, editorLimitLength);
                linkMap.put(MD5Str, link);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //添加活动内容
    private void setActiveView(GetActiveResult active) {
        if (active != null) {
            if (active.getAtype() == 5) {
                reqPublish.setLinktype(active.getAtype());
                newsLinkLayout.setVisibility(View.VISIBLE);
                reqPublish.setLinktype(active.getAtype());
                // Integer.valueOf parses the activity id, so a non-numeric id would throw here.
                reqPublish.setLinkid(Integer.valueOf(active.getActiveid()));
                newsLinkIcon.setImageResource(R.mipmap.conven_publish_item_link);
                newsLinkTitle.setText(active.getName());
                setBottomBtnAble(false, MediaType2.ACTIVE);
            } else {
                addLink(active.getName(), active.getUrl());
            }
        } else {
            reqPublish.setLinktype(0);
            newsLinkLayout.setVisibility(View.GONE);
            reqPublish.setLinktype(0);
            reqPublish.setLinkid(null);
            setBottomBtnAble(true, MediaType2.ACTIVE);
        }
    }

    //添加新闻
    private void setNewsView(GetNewsListResult Active) {
        if (Active != null) {
            newsLinkLayout.setVisibility(View.VISIBLE);
            reqPublish.setLinktype(7);
            reqPublish.setLinkid(Integer.valueOf(Active.getNewsid()));
            newsLinkIcon.setImageResource(R.mipmap.conven_publish_item_news);
            newsLinkTitle.setText(Active.title);
        } else {
            newsLinkLayout.setVisibility(View.GONE);
            reqPublish.setLinktype(0);
            reqPublish.setLinkid(null);
            setBottomBtnAble(true, MediaType2.NEWS);
        }
    }

    //更新位置
    private void updateLocation(GetSquarePlaceAround around) {
        if (around != null) {
            locationDel.setVisibility(View.VISIBLE);
            locationIcon.setImageResource(R.mipmap.conven_publish_location_1);
            locationMsg.setText(around.getName());
            locationMsg.setTextColor(Color.parseColor("#F16822"));
            reqPublish.setAddress(around.getName());
        } else {
            locationDel.setVisibility(View.GONE);
            locationIcon.setImageResource(R.mipmap.conven_location_icon);
            locationMsg.setText("你在哪里");
            locationMsg.setTextColor(Color.parseColor("#666666"));
            reqPublish.setAddress("");
        }
    }

    /**
     * 是否选择该类型，其他按钮是否可用
     */
    private void setBottomBtnAble(boolean use, MediaType2 type) {
        // Image button availability follows use, with one exception: while images are attached, it
        // stays enabled when the ninth entry is the add tile. That happens when 8 images plus the
        // add tile are shown, which leaves room for one more.
        mediaType = type;
        // Example: use is false and type is IMAGE, with 9 entries where index 8 is "forAdd", so
        // imgUse is true. With 9 real images, imgUse is false.
        boolean imgUse = !use && type == MediaType2.IMAGE && files != null && files.size() == 9 && "forAdd".equals(files.get(8).getMimeType()) ? true : use;
        addImgIV.setEnabled(imgUse);
        addImgIV.setImageResource(imgUse ? R.mipmap.conven_publish_img : R.mipmap.conven_publish_img_0);
        addVideoIV.setEnabled(use);
        addVideoIV.setImageResource(use ? R.mipmap.conven_publish_video : R.mipmap.conven_publish_video_0);
        // The activity button stays enabled while an activity is attached, so it can be replaced.
        // News, by contrast, follows use. For non-1 users the three extra buttons are hidden
        // instead.
        if (userType == 1) {
            addActiveIV.setEnabled(use || type.equals(MediaType2.ACTIVE));
            addActiveIV.setImageResource(use || type.equals(MediaType2.ACTIVE) ? R.mipmap.conven_publish_active : R.mipmap.conven_publish_active_0);
            addNewsIV.setEnabled(use);
            addNewsIV.setImageResource(use ? R.mipmap.conven_publish_news : R.mipmap.conven_publish_news_0);
        } else {
            addActiveIV.setVisibility(View.GONE);
            addNewsIV.setVisibility(View.GONE);
            addLinkIV.setVisibility(View.GONE);
        }
        // Re-enabling repeats the enable for the type being cleared, so its button ends up usable
        // together with the rest.
        if (use) {
            switch (type) {
                case IMAGE:
                    addImgIV.setEnabled(use);
                    addImgIV.setImageResource(R.mipmap.conven_publish_img);
                    break;
                case VIDEO:
                    addVideoIV.setEnabled(use);
                    addVideoIV.setImageResource(R.mipmap.conven_publish_video);
                    break;
                case NEWS:
                    addNewsIV.setEnabled(use);
                    addNewsIV.setImageResource(R.mipmap.conven_publish_news);
                    break;
                default:
                    break;
            }
        }

    }

    //发布按钮是否可用
    private void setPulishable(boolean use) {
        // An enabled button is drawn orange with white text. A disabled one is drawn light grey
        // with grey text, and setEnabled also blocks clicks.
        goPublish.getShapeDrawableBuilder()
                .setSolidColor(use ? Color.parseColor("#F16822") : Color.parseColor("#F4F4F4"))
                .intoBackground();
        goPublish.getTextColorBuilder()
                .setTextColor(use ? Color.parseColor("#FFFFFF") : Color.parseColor("#999999"))
                .intoTextColor();
        goPublish.setEnabled(use);
    }

    /**
     * The dialog can't be cancelled by the user, and dismissing it for any reason cancels all
     * pending uploads. With a config and files present, publishing happens only in the upload
     * callback. Otherwise it happens immediately. ossClient is set together with config in
     * updateConfig, so it is non-null on the upload path.
     */
    private void uploadFile() {
        loadingDialog = LoadingDialog.newInstance("正在发表中");
        loadingDialog.setCancelable(false);
        loadingDialog.setOnDismissListener(dialog -> {
            if (ossClient != null)
                ossClient.cancelAll();
        });
        loadingDialog.show(getSupportFragmentManager(), PublishActivity.class.getSimpleName());
        if (config != null && files != null && !files.isEmpty()) {
            loadProgress = 0L;

            ossClient.setCallback(new UploadCallback() {
                @Override
                public void onUploadProgress(long currentSize, long totalSize) {
                    if (getMediaType(PublishActivity.this) == MediaType2.VIDEO) {
                        // Progress callbacks are moved to the UI thread before the dialog is
                        // touched.
                        runOnUiThread(() -> reportProgress(currentSize, totalSize));
                    }
                }

                private void reportProgress(long currentSize, long totalSize) {
                    // Converts bytes to a whole percentage and ignores values below 5. Example:
                    // 3,000 of 40,000 bytes gives 7, which updates the dialog if it is above the
                    // last shown value.
                    long percent = currentSize * 100 / totalSize;
                    if (percent < 5)
                        return;
                    if (getLoadProgress(PublishActivity.this) < percent) {
                        getLoadingDialog(PublishActivity.this).updateProgress(percent);
                        setLoadProgress(PublishActivity.this, percent);
                    }
                }

                @Override
                public void onUploadFinished(List<String> result, boolean hasVideo) {
                    // For video, the first URL is the video and a second one, if present, goes
                    // into imgs. For images, the URLs are joined with commas, for example
                    // ["a","b"] becomes "a,b". The post is published whatever the result.
                    if (result != null && !result.isEmpty()) {
                        if (hasVideo) {
                            reqPublish.setVideourl(result.get(0));
                            if (result.size() > 1) {
                                reqPublish.setImgs(result.get(1));
                            }
                        } else {
                            StringBuilder urls = new StringBuilder();
                            for (String url : result) {
                                urls.append(url).append(",");
                            }
                            urls.deleteCharAt(urls.lastIndexOf(","));
                            reqPublish.setImgs(urls.toString());
                        }
                    }
                    publishTalkOf(PublishActivity.this);
                }

                @Override
                public void onUploadFailed() {
                    // The error toast appears only if the dialog was still showing. Dismissing it
                    // also triggers cancelAll through the dismiss listener.
                    if (getLoadingDialog(PublishActivity.this) != null && getLoadingDialog(PublishActivity.this).isVisible()) {
                        getLoadingDialog(PublishActivity.this).dismiss();
                        ToastUtils.showErrorShort("上传失败，请重新再试！");
                    }

                }
            });
            ossClient.upload(files);
        } else {
            pulishTalk();
        }
    }

    /**
     * Turns the editor's tag spans into request data. Link spans whose hash is still in linkMap
     * become OtherInfo entries with id 0 and their URL. Topic spans become OtherInfo entries with
     * their tag parsed as the id. Source spans set sourcename. The full editor text, tag text
     * included, becomes the notes.
     */
    private void pulishTalk() {
        List<TagSpan> spanList = editor.getSpanTextList();
        if (spanList != null && !spanList.isEmpty()) {
            List<ReqPublishSquareTalk.OtherInfo> otherList = new ArrayList<>();
            for (TagSpan span : spanList) {
                if (span.getType() == 2) {
                    if (linkMap.containsKey(span.getTag())) {
                        otherList.add(new ReqPublishSquareTalk.OtherInfo(0, linkMap.get(span.getTag()), span.getExtra()));
                    }
                } else if (span.getType() == 1) {
                    otherList.add(new ReqPublishSquareTalk.OtherInfo(Integer.parseInt(span.getTag()), "", span.getExtra()));
                } else if (span.getType() == 3) { //问答类内容的来源
                    reqPublish.setSourcename(span.getExtra()); //标签内容
                }
            }
            // otherinfo is left untouched when no link or topic span was found, so it keeps any
            // earlier value.
            if (!otherList.isEmpty()) {
                reqPublish.setOtherinfo(otherList);
            }
        }
        reqPublish.setNotes(editor.getText().toString());
        mPresenter.publishTalk(reqPublish);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更新存储配置
     */
    @Override
    public void updateConfig() {
        // Creates the uploader and reads the user type as soon as the config arrives.
        // setBottomBtnAble(true, DEFAULT) then applies the user-type visibility rules and enables
        // every attachment button.
        config = mPresenter.getOssConfig();
        if (config != null) {
            ossClient = new OssUploader(config, getApplicationContext());
            userType = config.getUsertype();
            setBottomBtnAble(true, MediaType2.DEFAULT);
        }
    }

    /**
     * 更新发表结果
     */
    @Override
    public void updateView(boolean result) {
        // loadingDialog is created in uploadFile, so this expects a publish to have been started
        // first. On success the talk list is returned with result code 4118 and the screen closes.
        // On failure the form stays open.
        loadingDialog.dismiss();
        if (result) {
            Intent data = new Intent();
            data.putExtra("data", mPresenter.getSquareTalkList());
            setResult(4118, data);
            finish();
        } else {
            showToastTips("上传失败");
        }
    }

    @Override
    public void setPresenter(PublishTalkContract.Presenter presenter) {
        // The presenter is stored before onRefresh runs, so any callback that reads mPresenter can
        // use it.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
