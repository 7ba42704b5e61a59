/*
 * Lets the user pick one of four text sizes, by button or by a snapping seek bar, and applies it
 * to a WebView. Each level 0 to 3 maps to a stored font size of 16, 18, 20 or 22, a seek bar
 * position of 0, 20, 40 or 60 and a text zoom of 100, 114, 129 or 143. onCreate reads the stored
 * size from BaseApplication to set the first seek bar position and highlight. Button clicks and
 * seek bar releases both go through applyFontSize, which restyles the buttons, saves the size and
 * updates the WebView.
 */
package app_news.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;

/**
 * 改变字体大小的对话框
 */
@SuppressLint({"ResourceAsColor", "ValidFragment"})
public class FontSizeDialog extends Dialog implements View.OnClickListener {

    // 小号字按钮
    public TextView textSmall;
    // 中号字按钮
    public TextView textMedium;
    // 大号字按钮
    public TextView textLarge;
    // 特大字按钮
    public TextView textXLarge;
    // 调节滑动条
    public AppCompatSeekBar seekBar;
    // 当前文字大小
    public int textSizeLevel;
    // 上下文
    public Activity activity;
    // 需要设置字体的网页
    public WebView webView;

    /**
     * 重新设置每个button的字体和颜色大小
     */
    public void updateTextStyles(int level){
        // Resets all four buttons to 12 sp gray, then enlarges the chosen one to 16 sp red. A
        // level outside 0 to 3 leaves all of them plain.
        textSmall.setTextSize(12);
        textMedium.setTextSize(12);
        textLarge.setTextSize(12);
        textXLarge.setTextSize(12);

        textSmall.setTextColor(activity.getResources().getColor(R.color.base_title_gray));
        textMedium.setTextColor(activity.getResources().getColor(R.color.base_title_gray));
        textLarge.setTextColor(activity.getResources().getColor(R.color.base_title_gray));
        textXLarge.setTextColor(activity.getResources().getColor(R.color.base_title_gray));
        if (level == 0) {
            textSmall.setTextColor(activity.getResources().getColor(R.color.base_red));
            textSmall.setTextSize(16);
        } else if (level == 1) {
            textMedium.setTextSize(16);
            textMedium.setTextColor(activity.getResources().getColor(R.color.base_red));
        } else if (level == 2) {
            textLarge.setTextSize(16);
            textLarge.setTextColor(activity.getResources().getColor(R.color.base_red));
        } else if (level == 3) {
            textXLarge.setTextSize(16);
            textXLarge.setTextColor(activity.getResources().getColor(R.color.base_red));
        }
    }

    /**
     * 根据字体大小的等级设置文字大小
     *
     * @param id 字体大小的等级
     */
    public final void applyFontSize(int id) {
        // The buttons are restyled even when the size does not change.
        updateTextStyles(id);
        // textSizeLevel holds the font size (16 to 22), not the level index. Each case compares
        // against it, so picking the current size skips saving and rezooming.
        switch (id) {
            case 0:
                if (textSizeLevel != 16) {
                    BaseApplication.getInstance().setFontSize(16);
                    textSizeLevel = 16;
                    // webView is set only by the Activity and WebView constructor; the other
                    // constructor leaves it and activity null.
                    webView.getSettings().setTextZoom(100);
                }
                break;
            case 1:
                if (textSizeLevel != 18) {
                    BaseApplication.getInstance().setFontSize(18);
                    textSizeLevel = 18;
                    webView.getSettings().setTextZoom(114);
                }
                break;
            case 2:
                if (textSizeLevel != 20) {
                    BaseApplication.getInstance().setFontSize(20);
                    textSizeLevel = 20;
                    webView.getSettings().setTextZoom(129);
                }
                break;
            case 3:
                if (textSizeLevel != 22) {
                    BaseApplication.getInstance().setFontSize(22);
                    textSizeLevel = 22;
                    webView.getSettings().setTextZoom(143);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        int progress = 0;
        // progress starts at 0, which is already the smallest button's position, so that branch
        // does not set it.
        if (id == R.id.textView1) {
            applyFontSize(0);
        } else if (id == R.id.textView2) {
            applyFontSize(1);
            progress = 20;
        } else if (id == R.id.textView3) {
            applyFontSize(2);
            progress = 40;
        } else if (id == R.id.textView4) {
            applyFontSize(3);
            progress = 60;
        }
        // Moves the bar to the clicked button's position. This does not apply a size again, since
        // sizes are applied only on release in onStopTrackingTouch.
        seekBar.setProgress(progress);
    }

    public FontSizeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FontSizeDialog(Activity activity, WebView mWebView) {
        // Applies the base_shareDialog theme and keeps the activity, used for color lookups, and
        // the WebView whose zoom changes.
        this(activity, R.style.base_shareDialog);
        this.activity = activity;
        this.webView = mWebView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_layout_font_dialog);
        // Read on each creation; it decides the first seek bar position and the highlighted button
        // below.
        textSizeLevel = BaseApplication.getInstance().getFontSize();
        // 设置dialog窗口属性
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //Dialog不透明
        wl.alpha = 1.0f;
        //设置Dialog 出现在窗口的哪个位置：Gravity.TOP = 48; Gravity.BOTTOM = 80;
        wl.gravity = Gravity.TOP;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        textSmall = (TextView) findViewById(R.id.textView1);
        textSmall.setOnClickListener(this);
        textMedium = (TextView) findViewById(R.id.textView2);
        textMedium.setOnClickListener(this);
        textLarge = (TextView) findViewById(R.id.textView3);
        textLarge.setOnClickListener(this);
        textXLarge = (TextView) findViewById(R.id.textView4);
        textXLarge.setOnClickListener(this);
        // 设置当前的字体大小等级
        seekBar = (AppCompatSeekBar) findViewById(R.id.seekBar);
        // A stored size other than 16, 18, 20 or 22 leaves the bar where the layout puts it and no
        // button highlighted.
        switch (textSizeLevel) {
            case 16:
                seekBar.setProgress(0);
                updateTextStyles(0);
                break;
            case 18:
                seekBar.setProgress(20);
                updateTextStyles(1);
                break;
            case 20:
                seekBar.setProgress(40);
                updateTextStyles(2);
                break;
            case 22:
                seekBar.setProgress(60);
                updateTextStyles(3);
                break;
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Runs only on release, so dragging applies nothing until then. The bar snaps to
                // 0, 20, 40 or 60 with cut points at 10, 30 and 50. For example, releasing at 35
                // snaps to 40 and applies level 2: size 20 and zoom 129.
                if (progress >= 0 && progress < 10) {
                    seekBar.setProgress(0);
                    FontSizeDialog.applyFontSizeFromSeekBar(FontSizeDialog.this, 0);
                } else if (progress >= 10 && progress < 30) {
                    seekBar.setProgress(20);
                    FontSizeDialog.applyFontSizeFromSeekBar(FontSizeDialog.this, 1);
                } else if (progress >= 30 && progress < 50) {
                    seekBar.setProgress(40);
                    FontSizeDialog.applyFontSizeFromSeekBar(FontSizeDialog.this, 2);
                } else if (progress >= 50 && progress <= 60) {
                    seekBar.setProgress(60);
                    FontSizeDialog.applyFontSizeFromSeekBar(FontSizeDialog.this, 3);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });


        // Cancel closes the dialog only while it is showing.
        findViewById(R.id.cancel).setOnClickListener(view -> dismissIfShowing(view));
    }

    public static void applyFontSizeFromSeekBar(FontSizeDialog dialog, int id) {
        dialog.applyFontSize(id);
    }

    private void dismissIfShowing(View v) {
        if (isShowing()) {
            dismiss();
        }
    }
}
