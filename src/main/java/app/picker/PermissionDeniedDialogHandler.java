/*
 * Shows a reminder dialog when the picker reports denied permissions. The message is chosen from
 * the first requested permission: camera, audio recording, or storage for anything else. The
 * dialog's button sends the user to the app's system settings for the given request code and then
 * closes the dialog.
 */
package app.picker;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.dialog.RemindDialog;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.permissions.PermissionUtil;

/**
 * Description: 权限被拒绝后，弹框处理
 */
public class PermissionDeniedDialogHandler implements OnPermissionDeniedListener {
    @Override
    public void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call) {
        String content = "";
        // Only the first permission is checked. An empty array would throw
        // ArrayIndexOutOfBoundsException here.
        if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
            content = "缺少相机权限\n可能会导致不能使用摄像头功能";
        } else if (TextUtils.equals(permissionArray[0], "android.permission.RECORD_AUDIO")) {
            content = "缺少录音权限\n访问您设备上的音频、媒体内容和文件";
        } else {
            // Any permission other than camera or record-audio gets the storage message.
            content = "缺少存储权限\n访问您设备上的照片、媒体内容和文件";
        }
        final RemindDialog dialog = RemindDialog.buildDialog(fragment.getContext(), content);
        dialog.setButtonText("去设置");
        // Colours are ARGB, and the leading FF makes both fully opaque.
        dialog.setButtonTextColor(0xFF7D7DFF);
        dialog.setContentTextColor(0xFF333333);
        // The click runs openAppSettings, which opens settings before dismissing the dialog.
        dialog.setOnDialogClickListener(v -> {
            openAppSettings(fragment, requestCode, dialog, v);

        });
        dialog.show();
    }

    private static void openAppSettings(Fragment fragment, int requestCode, RemindDialog dialog, View v) {
        PermissionUtil.goIntentSetting(fragment,requestCode);
        dialog.dismiss();
    }
}
