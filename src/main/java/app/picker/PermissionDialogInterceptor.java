/*
 * Replaces the picker's permission flow with an app dialog shown on the given FragmentManager.
 * hasPermissions always reports true. requestPermission shows a dialog with tipText, or a default
 * message when tipText is empty. Confirming reports the permissions as granted and cancelling
 * reports them as refused, both through the same listener.
 */
package app.picker;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cmj.baselibrary.dialog.CommonDialog;

import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;

public class PermissionDialogInterceptor implements OnPermissionsInterceptListener {
    private FragmentManager fragmentManager;
    private String tipText;

    public PermissionDialogInterceptor(FragmentManager fragmentManager, String tipText) {
        this.fragmentManager = fragmentManager;
        this.tipText = tipText;
    }

    @Override
    public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
        // Returns true for every fragment and permission set without checking the system.
        return true;
    }

    @Override
    public void requestPermission(Fragment fragment, final String[] permissionArray, final OnRequestPermissionListener call) {

        // The dialog uses the default explanation when tipText is null or empty.
        CommonDialog.newsIntent("权限申请",
                TextUtils.isEmpty(this.tipText) ? "示例应用需要申请相关权限，同意授权后使用该功能" : this.tipText,
                null, null).setOnDialogSureClickListener(text -> callPermissionResult(call, permissionArray,text)).setOnDialogCancleClickListener(new CommonDialog.CancelClickListener() {
            @Override
            public void onCancel() {
                // Cancelling reports the whole permission array as not granted.
                call.onCall(permissionArray, false);
            }
        }).setCancleText("取消").show(fragmentManager, "PermissionDialog");
    }

    /**
     * Reports the array as granted without a system permission request. The dialog's text argument
     * is not used.
     */
    private static void callPermissionResult(OnRequestPermissionListener call,String[] permissionArray,final String text){
        call.onCall(permissionArray, true);
    }
}
