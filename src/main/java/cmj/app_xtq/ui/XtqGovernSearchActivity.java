/*
 * Search screen for institutions. It embeds a XtqGovernListFragment created with cate_id -1. When
 * the keyboard's search action or an Enter key event arrives, it hides the keyboard and passes the
 * typed text to the fragment's setSearchValue.
 */
package cmj.app_xtq.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cmj.app_xtq.R;
import cmj.baselibrary.common.BaseTranslucentActivity;

import app.util.InputHelper;
import app.util.StatusBarCompat;

import java.util.Objects;

/**
 * desc 机构搜索界面
 *
 */
public class XtqGovernSearchActivity extends BaseTranslucentActivity {

    private AppCompatEditText mSearchET;
    private XtqGovernListFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.xtq_activity_govern_search;
    }

    @Override
    public void initData(Bundle intentExtras) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // -1 matches the fragment's default for a missing category, so no category filter is
        // passed in.
        fragment = XtqGovernListFragment.getInstance(-1);
        addFragment(ft, fragment, XtqGovernListFragment.class.getSimpleName());
    }

    @Override
    public void initView() {
        View content = findViewById(R.id.mContent);
        // Top padding equal to the status bar height keeps the content below the status bar on
        // this translucent screen.
        content.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mSearchET = findViewById(R.id.mSearchET);
        //监听搜索按钮
        mSearchET.setOnEditorActionListener((TextView.OnEditorActionListener) (v, actionId, event) -> {
            // The event is null for IME actions, so the null check guards the Enter key-code read.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                //隐藏键盘
                InputHelper.hideKeyboard(v);
                //搜索
                fragment.setSearchValue(Objects.requireNonNull(mSearchET.getText()).toString());
            }
            // Returning true consumes every editor action, including ones that start no search.
            return true;
        });
    }


    /**
     * 向页面容器添加碎片
     *
     * @param ft       用来操作fragment的事务
     * @param fragment 要显示的碎片
     * @param tag      显示页面的类别标签
     */
    private void addFragment(FragmentTransaction ft, Fragment fragment, String tag) {
        //确保所有fragment事务执行完毕
        getSupportFragmentManager().executePendingTransactions();
        // The fragment goes into mFragmentLayout under the given tag, here its class's simple
        // name, and commit runs asynchronously.
        ft.add(R.id.mFragmentLayout, fragment, tag).commit();
    }

}
