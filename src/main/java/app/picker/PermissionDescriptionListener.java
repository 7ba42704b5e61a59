/*
 * Adds a text banner at the top of the picker fragment's root view while a permission is
 * requested, and removes it on dismiss. The two methods share only the view tag TAG. The first
 * call tags the banner, a repeated call finds that tag and adds nothing, and onDismiss finds the
 * banner by the same tag to remove it.
 */
package app.picker;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.DeviceUtils;

import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.permissions.PermissionConfig;

/**
 * While the picture picker asks for a permission, shows at the top of the picker what the
 * permission is used for, and takes it away when the system prompt closes.
 */
public class PermissionDescriptionListener implements OnPermissionDescriptionListener {

    private static final String TAG = "PermissionDescription";

    @Override
    public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
        View root = fragment.getView();
        // Nothing is shown when the fragment has no view yet, when its root cannot hold children,
        // or when no permission is named. Only the first permission in the array picks the text.
        if (!(root instanceof ViewGroup) || permissionArray.length == 0) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        if (group.findViewWithTag(TAG) != null) {
            return;
        }
        String content;
        // Same choice of text as PermissionDeniedDialogHandler: camera, record audio, else storage.
        if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
            content = "相机权限使用说明\n用于拍照、录制视频等";
        } else if (TextUtils.equals(permissionArray[0], "android.permission.RECORD_AUDIO")) {
            content = "录音权限使用说明\n用于录制音频";
        } else {
            content = "存储权限使用说明\n用于读取设备上的照片、视频等媒体文件";
        }
        // Twelve dp of padding on every side, converted to pixels for the screen's density.
        int padding = DeviceUtils.dp2px(fragment.requireContext(), 12);
        TextView tips = new TextView(fragment.requireContext());
        tips.setTag(TAG);
        tips.setText(content);
        tips.setTextSize(14);
        tips.setTextColor(Color.WHITE);
        tips.setBackgroundColor(0xCC333333);
        tips.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width, only as tall as the text, and pinned to the top edge.
        params.gravity = Gravity.TOP;
        group.addView(tips, params);
    }

    @Override
    public void onDismiss(Fragment fragment) {
        View root = fragment.getView();
        if (root instanceof ViewGroup) {
            // When there is no banner, for example because no permission was named, the view is
            // left untouched.
            View tips = root.findViewWithTag(TAG);
            if (tips != null) {
                ((ViewGroup) root).removeView(tips);
            }
        }
    }
}
