/*
 * Extends WebView so that HTML strings are handed to the attached TWebViewClient for processing
 * instead of being loaded directly. It also replaces the text-selection menu with its own list of
 * actions. When selection starts, injected JavaScript reads the selected text and returns it
 * through callback(String), which adds a dial, open-link or mail entry when the text matches a
 * phone, URL or email pattern and then rebuilds the menu. Tapping an item records its title in
 * chosenAction and reads the selection again through callback(String, String), which acts only
 * when the returned title equals the recorded one. setActivity, setWebViewClient and
 * linkJSInterface must run before these paths work, because they use the activity, the client and
 * the script bridge.
 */
package cmj.baselibrary.weight.web;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import util.IntentUtils;
import app.util.PhoneUtil;
import app.util.ToastUtils;

import cmj.baselibrary.data.result.WebMessage;

import com.xiaojinzi.component.impl.Router;

import java.util.ArrayList;
import java.util.List;

public class  TWebView extends WebView {

    Context context;
    ActionMode mActionMode;
    TWebViewClient client;
    Activity activity;
    /**
     * Titles shown in the selection menu: the first oftenActionNums entries are fixed, and at most
     * one selection-dependent entry follows them.
     */
    List<String> mActionList=new ArrayList<>();
    int oftenActionNums=0;//固定菜单项的数量
    /**
     * Gray flag stored by the convenience load methods and passed to the client on the next load.
     */
    boolean showGray;
    volatile String chosenAction;//用户在菜单中选中、尚未执行的操作

    public TWebView(Context context) {
        super(context);
        this.context=context;
    }

    public TWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

    }

    public TWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;

    }

    public void setActivity(Activity activity){
        this.activity=activity;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        // Accepts only a TWebViewClient: any other client makes this cast throw ClassCastException
        // after the superclass has already installed it.
        this.client= (TWebViewClient) client;
    }

    public void loadData(String data) {
        loadData(data,false);
    }

    public void loadData(String data,boolean isGray) {
        showGray=isGray;
        loadData(data, "text/html","utf-8");
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Ignores mimeType and encoding and never calls the superclass. The HTML goes to the
        // client with a fixed base URL, and the page loads later from there, so a client must
        // already be set.
        client.setData(data,"https://media.news.example/",showGray);
    }

    public void loadDataWithBaseURL(String baseUrl, String data){
        loadDataWithBaseURL(baseUrl,data,false);
    }
    public void loadDataWithBaseURL(String baseUrl, String data,boolean isGray){
        this.showGray=isGray;
        loadDataWithBaseURL( baseUrl,  data,  null, null,  null);

    }

    /**
     * All three trailing arguments being null marks a call from the two- or three-argument
     * overloads, which send the HTML through the client. Any non-null value goes straight to
     * WebView. When the client's view is this TWebView, this split stops the client's own
     * "text/html"/"utf-8" load from being parsed a second time.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if(mimeType==null&&encoding==null&&historyUrl==null){//解析内容
            client.setData( data,baseUrl,showGray);
        }else {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * Treats the whole new list as fixed entries, and a null list leaves the old count. The list
     * is later added to and removed from, so it must be modifiable.
     */
    public void setActionList(List<String> mActionList) {
        this.mActionList = mActionList;
        if(mActionList!=null) {
            oftenActionNums = mActionList.size();
        }
    }

    @Nullable
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Asks the page for the current selection before the menu is built. The reply arrives
        // later through callback(String), which rebuilds the menu once mActionMode has been set
        // below.
        getSelectedData();
        return resolveActionMode(super.startActionMode(callback));
    }

    @Nullable
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        getSelectedData();
        return resolveActionMode(super.startActionMode(callback, type));
    }

    /**
     * Reads the selection with whichever selection API the page supports and passes it to the
     * one-argument bridge method.
     */
    private void getSelectedData(){
        String method = "(function() {var txt;if (window.getSelection) {txt = window.getSelection().toString();} else if (window.document.getSelection) {txt = window.document.getSelection().toString();} else if (window.document.selection) {txt = window.document.selection.createRange().text;}JSInterface.callback(txt);})()";
        evaluateJavascript("javascript:" + method, null);
    }

    /**
     * Records the tapped title as the pending action, then places it as a string literal in the
     * script so the bridge receives the selection together with that title.
     */
    private void getSelectedData(String currentSelectedTxt){
        chosenAction = currentSelectedTxt;
        String method = "(function() {var txt;var title = \""+currentSelectedTxt +"\";if (window.getSelection) {txt = window.getSelection().toString();} else if (window.document.getSelection) {txt = window.document.getSelection().toString();} else if (window.document.selection) {txt = window.document.selection.createRange().text;}JSInterface.callback(txt,title);})()";
        evaluateJavascript("javascript:" + method,null);
    }

    /**
     * Posted to the UI thread because it is reached from the JavaScript bridge thread.
     */
    private void selectAll(){
        activity.runOnUiThread(() -> {
            String method = "(function() {window.getSelection().selectAllChildren(document.getElementsByTagName('body')[0]);})()";
            evaluateJavascript("javascript:" + method, null);
        });
    }

    /**
     * Replaces the system items with mActionList only when the list is not empty; otherwise the
     * system menu stays. Each item's click re-reads the selection with its title, and every item
     * except select-all closes the menu. Example: with copy, search and share fixed and a phone
     * number selected, the menu shows four items, the last one dialing.
     */
    private ActionMode resolveActionMode(ActionMode actionMode){
        if(actionMode!=null&&!mActionList.isEmpty()){
            Menu menu = actionMode.getMenu();
            mActionMode =actionMode;
            menu.clear();
            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(mActionList.get(i));
            }
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setOnMenuItemClickListener(menuItem -> {
                    getSelectedData((String) menuItem.getTitle());
                    if(!"全选".contentEquals(menuItem.getTitle())) {
                        releaseAction();
                    }
                    return true; });
            }
        }
        // Also stored when the mode is null or the list is empty, so releaseAction and callback
        // always see the latest mode.
        mActionMode=actionMode;
        return actionMode;
    }

    /**
     * Installs the three fixed actions (copy, search, share), so oftenActionNums becomes 3, and
     * exposes this view to page scripts as JSInterface, the name the injected scripts call.
     */
    public void linkJSInterface(){
        setActionList(new ArrayList<String>(){{
            add("复制");
            add("搜索");
            add("分享");
        }});
        addJavascriptInterface(this,"JSInterface");
    }

    @JavascriptInterface
    public void callback(final String text) {
        if(activity==null){
            return;
        }
        activity.runOnUiThread(() -> {
        if(mActionList!=null) {
            try {
                // Removes the previous selection's extra entry so that at most one follows the
                // fixed items. Example: size 4 with 3 fixed removes index 3.
                if(mActionList.size()==oftenActionNums+1){
                    mActionList.remove(oftenActionNums);
                }
                // The checks run in order (phone, then URL, then email), and only the first match
                // adds an entry. Text that matches none of them adds nothing.
                if (PhoneUtil.isMatch("^([1]\\d{10}|([\\(（]?0[0-9]{2,3}[）\\)]?[-]?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?|\\d{3,6})$", text)) {
                    mActionList.add("拨打电话");
                } else if (PhoneUtil.isMatch("((http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?)", text)) {
                    mActionList.add("打开网址");
                } else if (PhoneUtil.isMatch("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", text)) {
                    mActionList.add("发送邮件");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Rebuilds the open menu so it shows the updated list.
            if(mActionMode!=null) {
                resolveActionMode(mActionMode);
            }
        }
        });
    }

    @JavascriptInterface
    public void callback(final String text,final String type){
        //只执行用户在菜单中选中的操作，网页自行调用不执行
        if(activity==null||chosenAction==null||!chosenAction.equals(type)) return;
        // Cleared before acting, so a repeated call with the same title is ignored until the user
        // taps an item again.
        chosenAction=null;
        try {
            switch (type) {
                case "复制":
                // Titles with no case of their own fall through to copying, because default shares
                // the copy branch.
                default:
                    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText("text", text));
                    ToastUtils.showErrorShort("复制成功");
                    break;
                case "全选":
                    selectAll();
                    break;
                case "搜索": {
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(SearchManager.QUERY, text);
                    // Passes any search app data from the launching intent on to the search
                    // activity.
                    Bundle appData = activity.getIntent().getBundleExtra(SearchManager.APP_DATA);
                    if (appData != null) {
                        intent.putExtra(SearchManager.APP_DATA, appData);
                    }
                    activity.startActivity(intent);
                    break;
                }
                case "分享":
                    activity.startActivity(IntentUtils.shareIntent("来自《晨光快讯》App的分享", text));
                    break;
                case "拨打电话":
                    activity.startActivity(IntentUtils.dialIntent(text));
                    break;
                case "发送邮件": {
                    Intent intent = IntentUtils.mailIntent("mailto:" + text);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(Intent.createChooser(intent, "选择邮箱App"));
                    } else {
                        ToastUtils.showErrorShort("请先去应用市场安装邮箱App!");
                    }
                    break;
                }
                case "打开网址":
                    // Opens the selected URL in the app's web view screen through the router.
                    Router.with(activity).host("app").path("ZXWebViewVC").putSerializable("message", new WebMessage(text, 1)).forward();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void dismissAction(){
        releaseAction();
    }

    /**
     * Finishing and then nulling the mode keeps callback from rebuilding a menu that is already
     * closed.
     */
    private void releaseAction(){
        if(mActionMode!=null) {
            mActionMode.finish();
            mActionMode =null;
        }
    }

}
