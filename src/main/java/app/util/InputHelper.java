/*
 * Clipboard and soft-keyboard helpers. Each call takes the system service from the given Context
 * or View and acts on it at once. hideKeyboard hides the keyboard for the view's window and
 * swallows a NullPointerException. toggleKeyboard switches the keyboard state without any such
 * guard.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 函数说明：软键盘util
 */

public class InputHelper {
    /**
     * 复制内容到剪切板
     *
     * @param text 文字内容
     * @param c    c
     */
    public static void copyToClipboard(String text, Context c) {
        // A null text returns without touching the clipboard; an empty string is still copied.
        if (text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the text as a plain-text clip under the fixed label "Label", replacing the
        // current primary clip.
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 返回或退出软键盘.
     *
     * @param v 当前的view
     */
    public static void hideKeyboard(View v) {
        // A null view or a null window token causes a NullPointerException here, which is printed
        // instead of thrown.
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * 输入键盘出现或消失.
     *
     * @param v 当前输入框的view
     */
    public static void toggleKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Shows the keyboard implicitly when it is hidden and hides it when it is showing,
            // unless it was forced open.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
