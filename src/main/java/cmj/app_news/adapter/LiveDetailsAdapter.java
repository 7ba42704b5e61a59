/*
 * Binds live-broadcast speech entries to five row layouts chosen by item type. Type 4 shows only
 * linked HTML text; every other type shares a time, an optional speaker line, a content body and a
 * quote block. Type 1 content is rendered as HTML in a WebView. Its page references a bundled font
 * that FontWebViewClient serves from resources, and once it loads, a script routes image taps to
 * ImageJsInterface, which opens the image viewer. Type 3 rows build a thumbnail and hand playback
 * to a shared GSYVideoHelper and builder, so setVideoHelper must be called before any video row is
 * bound.
 */
package cmj.app_news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.ui.news.ScanNewsImageActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetLiveHostSpeakResult;
import cmj.baselibrary.weight.web.NoScrollWebView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import app.util.DateUtils2;
import app.util.HtmlLinkUtils;
import util.ImageLoader;

import java.util.List;

public class LiveDetailsAdapter extends BaseMultiItemQuickAdapter<GetLiveHostSpeakResult, BaseViewHolder> {
    /**
     * Placed before every type 1 HTML body. It declares a font face at an android_res URL that
     * shouldInterceptRequest answers from R.font.sont, applies that font to all elements, and caps
     * image width at the container so pictures scale down instead of overflowing.
     */
    public static final String CSS_STYLE = " <style>@charset \"UTF-8\";@font-face{font-family:'sont_font'; src:url('file:///android_res/font/sont.ttf') format('truetype');} * { font-family:'sont_font'; } img { max-width:100%;max-height:80%;width:auto;height:auto;padding-bottom:0px;margin-bottom:0px;display:block;} body { padding-bottom:0px;margin-bottom:0px;}</style>";

    /**
     * Player helper and builder shared by all video rows. Both come from setVideoHelper and stay
     * null until it runs; the builder receives each clicked row's URL just before startPlay.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /** 主持人开关，1为展示 */
    private int mIsshowmaster;

    /**
     * Maps item types to layouts: 0 is text, 1 is an HTML body in a WebView, 2 is a multi-image
     * grid, 3 is video and 4 is the intro. showmaster controls the speaker line: 1 shows it and
     * any other value hides it.
     */
    public LiveDetailsAdapter(List<GetLiveHostSpeakResult> data, RecyclerView rv, int showmaster) {
        super(data);
        addItemType(0, R.layout.news_layout_live_details_item);// 正文
        addItemType(3, R.layout.news_layout_live_details_video_item);// 视频
        addItemType(2, R.layout.news_layout_live_details_imgs_item);// 多图
        addItemType(1, R.layout.news_layout_live_details_img_item);
        addItemType(4, R.layout.news_layout_live_details_desc_item);// 简介
        this.mIsshowmaster = showmaster;
    }

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    /**
     * Must run before any type 3 row is bound, because that binding and its play button call into
     * the helper and builder directly.
     */
    public void setVideoHelper(GSYVideoHelper helper, GSYVideoHelper.GSYVideoHelperBuilder builder) {
        smallVideoHelper = helper;
        gsySmallVideoHelperBuilder = builder;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void convert(BaseViewHolder holder, GetLiveHostSpeakResult item) {
        // Intro rows return early, so they never touch the time, speaker, body or quote views
        // below. LinkMovementMethod makes the links inside the parsed HTML tappable.
        if (item.getItemType() == 4) {
            if (item.getSpeakcontent() != null && !item.getSpeakcontent().isEmpty()) {
                TextView contentTV = holder.getView(R.id.mContentTV);
                contentTV.setText(HtmlLinkUtils.fromHtmlWithLinks(mContext, item.getSpeakcontent(), true, 0));
                contentTV.setMovementMethod(LinkMovementMethod.getInstance());
                contentTV.setHighlightColor(Color.TRANSPARENT); // 点击后的高亮颜色设为透明
            }
            return;
        }

        // Rows are recycled, so the quote block is hidden first and shown again at the end only
        // when this item carries a quote.
        holder.setGone(R.id.mQuoteGroup, false);
        // 时间
        holder.setText(R.id.mTimeTV, DateUtils2.formatString(item.getSpeaktime(), "yyyy-MM-dd HH:mm"));

        // 别名
        final String alia;
        // The display name prefers locke and falls back to mlocke when locke is null or empty.
        if (!TextUtils.isEmpty(item.getLocke()))
            alia = item.getLocke();
        else
            alia = item.getMlocke();

        // With the switch on, this shows the name line and shows the pinned marker only when istop
        // is 1. It prefixes the name by role: mroletype 1 gets the host tag and any other value
        // the guest tag, followed by the alias and a full-width colon.
        if (mIsshowmaster == 1) {
            holder.setGone(R.id.cv_name_line,true);
            // 置顶
            if (item.getIstop()==1){
                holder.setVisible(R.id.mIsEverTop,true);
            }else {
                holder.setVisible(R.id.mIsEverTop,false);
            }
            // 昵称
            holder.setText(R.id.mHostNameTV, (item.getMroletype() == 1 ? "[主持人]" : "[嘉宾]") + alia + "：");
        }else {
            holder.setGone(R.id.cv_name_line,false);
        }

        if (item.getItemType() == 1) {
            // 直播内容
            NoScrollWebView webView = holder.getView(R.id.nsw_live_details_content);
            // The style block comes before the item's HTML so its font and image rules apply to
            // the whole document.
            String data = CSS_STYLE + item.getHtmlContent();
            // CSS样式引用字体 sont_font，由 shouldInterceptRequest 从 R.font.sont 提供
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            // The asset base URL makes relative references resolve under android_asset. The markup
            // is decoded as UTF-8 and no history URL is kept.
            webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
            // JavaScript must be on for the script injected in onPageFinished to run and call back
            // into imagelistner.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.setBackgroundColor(0); //设置背景颜色透明
            webView.getBackground().setAlpha(0); //设置填充透明度 范围：0-255
            // The name imagelistner must match the object that the script in addImageClickListner
            // calls.
            webView.addJavascriptInterface(new ImageJsInterface(mContext, webView), "imagelistner");//添加js监听
            // A new client is created on each bind; it supplies the font and attaches image tap
            // handlers whenever a page finishes loading.
            webView.setWebViewClient(new FontWebViewClient(webView));
            // A global showType of 2 puts this WebView on a hardware layer; any other value leaves
            // the layer type as it is.
            int showType = BaseApplication.getInstance().getShowType();
            if (showType ==2){
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

        } else {
            // Non-HTML rows show speakcontent as linked text and collapse the view when the
            // content is null or empty.
            if (item.getSpeakcontent() != null && !item.getSpeakcontent().isEmpty()) {
                TextView contentTV = holder.getView(R.id.mContentTV);
                contentTV.setText(HtmlLinkUtils.fromHtmlWithLinks(mContext, item.getSpeakcontent(), true, 0));
                contentTV.setMovementMethod(LinkMovementMethod.getInstance());
                contentTV.setHighlightColor(Color.TRANSPARENT); // 点击后的高亮颜色设为透明
                holder.setGone(R.id.mContentTV, true);
            } else {
                holder.setGone(R.id.mContentTV, false);
            }
        }
        switch (item.getItemType()) {
            case 2:
                // Each image entry is an array whose first element is the URL. Two images are
                // always loaded, so type 2 items need at least two entries. A third entry fills
                // the third slot, and mImageType appears only for more than three, e.g. five
                // images show three slots plus the indicator.
                ImageLoader.loadWithFade(mContext, item.getImage().get(0)[0], holder.getView(R.id.mImageOne), ImageLoader.PlaceholderType.SQUARE);
                ImageLoader.loadWithFade(mContext, item.getImage().get(1)[0], holder.getView(R.id.mImageTwo), ImageLoader.PlaceholderType.SQUARE);
                // Taps on the image slots go to the adapter's item child click listener and are
                // not handled here.
                holder.addOnClickListener(R.id.mImageOne);
                holder.addOnClickListener(R.id.mImageTwo);
                if (item.getImage().size() >= 3) {
                    ImageLoader.loadWithFade(mContext, item.getImage().get(2)[0], holder.getView(R.id.mImageThree), ImageLoader.PlaceholderType.SQUARE);
                    holder.setVisible(R.id.mImageThree, true);
                    holder.setVisible(R.id.mImageType, item.getImage().size() > 3);
                    holder.addOnClickListener(R.id.mImageThree);
                } else {
                    holder.setVisible(R.id.mImageThree, false);
                    holder.setVisible(R.id.mImageType, false);
                }
                break;
            case 3:
                FrameLayout mLayoutContainer = holder.getView(R.id.layoutContainer);
                // The container is recycled, so earlier thumbnails or players are cleared before
                // the new thumbnail is added.
                mLayoutContainer.removeAllViews();

                ImageView thumb = new ImageView(mContext);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadVideoFrame(mContext, item.getVideo(), thumb, ImageLoader.PlaceholderType.SHIPIN);
                // Registers this position and tag with the helper, together with the container and
                // play button. The helper can then replace the thumbnail with a player here when
                // this position is chosen for playback.
                smallVideoHelper.addVideoPlayer(holder.getAdapterPosition(), thumb, LiveDetailsAdapter.class.getSimpleName(),
                        mLayoutContainer, holder.getView(R.id.list_item_btn));

                holder.getView(R.id.list_item_btn).setOnClickListener(v -> {
                    // Marks this row as the playing position and rebinds all rows so the helper
                    // can update them. It then points the builder at this row's video before
                    // startPlay, so the player uses this row's URL.
                    smallVideoHelper.setPlayPositionAndTag(holder.getAdapterPosition(), LiveDetailsAdapter.class.getSimpleName());
                    notifyDataSetChanged();
                    gsySmallVideoHelperBuilder.setUrl(item.getVideo());
                    smallVideoHelper.startPlay();
                });
                break;
        }
        // 引用
        if (item.getQuoteuserspeak() != null && !item.getQuoteuserspeak().isEmpty()) {
            // html标签
            holder.setText(R.id.mQuoteContentTV, Html.fromHtml("<font color=\"#f95f5f\">" + "@" + item.getQuoteuserlocke() + ":" + "</font>" + item.getQuoteuserspeak()));
            // The quote text set just above starts with the quoted user's name as "@name:" in red,
            // followed by the quoted speech. The block becomes visible only when that speech is
            // non-empty, undoing the hide at the top of convert.
            holder.setGone(R.id.mQuoteGroup, true);
        }
    }

    /**
     * Runs a script in the loaded page that gives every img a click handler calling
     * imagelistner.openImage with that image's src. It returns early on a null view and is called
     * from onPageFinished, when the images are in the document.
     */
    private void addImageClickListner(NoScrollWebView webView) {
        if (webView == null)
            return;
        //点击事件
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {    (function(i){      objs[i].addEventListener('click',function()      {          imagelistner.openImage(this.src);      })      }(i))  }})()");
    }

    /**
     * JS调用android的方法
     *
     */
    public static class ImageJsInterface {
        public Context context;
        public NoScrollWebView webView;

        public ImageJsInterface(Context context, NoScrollWebView webView) {
            this.context = context;
            this.webView = webView;
        }

        /**
         * Called from page script when an image is tapped. It wraps the single URL in a
         * one-element array and opens the viewer at index 0.
         */
        @JavascriptInterface
        public void openImage(String image) {
            String[] images = new String[]{image};
            context.startActivity(ScanNewsImageActivity.newsIntent(context, images, 0));
        }
    }


    /**
     * Inner rather than static because it reads mContext and calls the adapter's
     * addImageClickListner. It keeps the WebView it was created for and injects the script into
     * that one.
     */
    public class FontWebViewClient extends WebViewClient {
        public NoScrollWebView webView;

        public FontWebViewClient(NoScrollWebView webView) {
            this.webView = webView;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Image handlers are attached only after loading finishes, when the img elements
            // exist.
            super.onPageFinished(view, url);
            //注册点击图片事件
            addImageClickListner(webView);

        }

        @SuppressLint("ResourceType")
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Starts from the default response. Any URL containing sont.ttf is instead served as a
            // TrueType stream from R.font.sont with no encoding set. If opening the resource
            // throws, the trace is printed and the default response is returned.
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            if (url != null && (url.contains("sont.ttf"))) { // 字体从资源中读取
                try {
                    response = new WebResourceResponse(
                            "application/x-font-ttf", null,
                            mContext.getResources().openRawResource(R.font.sont));
                    return response;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return response;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
