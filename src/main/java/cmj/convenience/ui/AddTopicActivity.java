/*
 * Lets the user browse hot topics or search topics by keyword, switching between two
 * TopicListFragment instances that share one container. An empty search box shows the hot list,
 * and a search action with text shows the keyword list, reusing that fragment and handing it the
 * new key. setSelectedItem decides which list to show and addOrShowFragment adds or shows it while
 * hiding currentFragment. The fragment fields, selectPosition and what the FragmentManager holds
 * must therefore stay in step.
 */
package cmj.convenience.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.convenience.R;

import app.util.InputHelper;
import app.util.StatusBarCompat;

/**
 * 添加话题
 */

public class AddTopicActivity extends BaseTranslucentActivity {

    /**
     * The fragment now visible in the content container. addOrShowFragment hides it before showing
     * another, and does nothing when asked to show it again.
     */
    private Fragment currentFragment;
    private TopicListFragment topicListFragment;
    private TopicListFragment hotTopicListFragment;
    private TextView mType;
    private EditText mSearchET;
    /**
     * Which list is showing: -1 before the first selection, 0 for hot topics, 1 for search
     * results. It keeps a list from being added or shown twice.
     */
    private int selectPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.convenience_activity_add_topic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById(R.ViewId.mContent).setPadding(0,StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mType = findViewById(R.ViewId.mType);
        mSearchET = findViewById(R.ViewId.mSearchET);
        mSearchET.setOnEditorActionListener((v, actionId, event) -> {
            // Either the keyboard's search action or an Enter key starts a search. Returning true
            // consumes the event in every case, including the ignored ones.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                InputHelper.hideKeyboard(v);
                mSearchET.getText().toString();
                // Blank input does nothing here, so the empty-key toast in setSelectedItem is not
                // reached from this path.
                if (!TextUtils.isEmpty(mSearchET.getText())) {
                    setSelectedItem(1);
                }
            }
            return true;
        });

        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box returns to the hot list. If hot topics are already selected,
                // this changes nothing.
                if (editable.length() == 0) selectItem(AddTopicActivity.this, 0);
            }
        });

        // Initial state: hot topics are shown, and selectPosition moves from -1 to 0.
        setSelectedItem(0);
    }

    //热榜 / 推荐
    public static void selectItem(AddTopicActivity activity, int position) {
        activity.setSelectedItem(position);
    }

    private void setSelectedItem(final int selectedItem) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (selectedItem == 0 && selectPosition != 0) {
            selectPosition = 0;
            // Looking up by tag reuses a fragment the FragmentManager already holds under this
            // tag, so a second copy is not added.
            hotTopicListFragment = (TopicListFragment) fragmentManager.findFragmentByTag("Hot" + TopicListFragment.class.getSimpleName());
            if (hotTopicListFragment == null) {
                hotTopicListFragment = TopicListFragment.newInstance(1, "");
            }
            mType.setText("热门话题");
            addOrShowFragment(ft, hotTopicListFragment, "Hot" + TopicListFragment.class.getSimpleName());
        } else if (selectedItem == 1) {
            String searchKey = mSearchET.getText().toString();
            if (searchKey.length() > 0) {
                mType.setText("推荐话题");
                topicListFragment = (TopicListFragment) fragmentManager.findFragmentByTag(TopicListFragment.class.getSimpleName());
                if (topicListFragment == null) {
                    topicListFragment = TopicListFragment.newInstance(0, searchKey);
                } else {
                    // A new search while results are showing only updates the key on the existing
                    // fragment. Because selectPosition is already 1, no fragment transaction runs.
                    topicListFragment.setSearchKey(searchKey);
                }
                if (selectPosition != 1) {
                    addOrShowFragment(ft, topicListFragment, TopicListFragment.class.getSimpleName());
                }
                selectPosition = selectedItem;
            } else {
                showToastTips("请输入关键字", true);
            }
        }
    }

    //添加fragment或者显示已经的fragment
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        // Null arguments, or re-showing the current fragment, leave both the container and
        // currentFragment unchanged.
        if (fragment == null || transaction == null || currentFragment == fragment) {
            return;
        }

        if (!fragment.isAdded()) {
            if (currentFragment == null) {
                // commitNowAllowingStateLoss runs synchronously, so isAdded() already reflects
                // this change on the next call.
                transaction.add(R.ViewId.content, fragment, tag)
                        .commitNowAllowingStateLoss();
            } else {
                transaction.hide(currentFragment)
                        .add(R.ViewId.content, fragment, tag)
                        .commitNowAllowingStateLoss();
            }
        } else {
            if (currentFragment == null) {
                // currentFragment can be null while the FragmentManager already holds fragments.
                // Hiding both lists first leaves only the target visible.
                if (hotTopicListFragment != null && hotTopicListFragment.isAdded()) {
                    transaction.hide(hotTopicListFragment);
                }
                if (topicListFragment != null && topicListFragment.isAdded()) {
                    transaction.hide(topicListFragment);
                }
                transaction.show(fragment)
                        .commitNowAllowingStateLoss();
            } else {
                transaction.hide(currentFragment)
                        .show(fragment)
                        .commitNowAllowingStateLoss();
            }
        }
        currentFragment = fragment;
    }
}
