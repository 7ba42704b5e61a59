/*
 * Hosts a search box above one content area that switches between three fragments, tracked by
 * selectPosition: the message page (0), the results page (1) and the autocomplete list (2). Each
 * non-empty edit requests autocomplete data, and the response brings up the autocomplete list. A
 * search key, a history click or a suggestion click runs setSelectedItem(1), which picks the
 * keyword, saves it in the stored history and hands it to the results fragment. Agency toggles
 * reported by the results fragment collect in changeStates and are returned as the activity result
 * when leaving through cancel or back.
 */
package cmj.app_news.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseTranslucentFragmentActivity;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.request.ReqGetNewsContentList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetNewsAutoComplete;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.alibaba.fastjson.JSON;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.InputHelper;
import app.util.PreferenceUtil;
import app.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RouterAnno(
        path = "allsearch",
        desc = "搜索页面"
)
public class SearchActivity extends BaseTranslucentFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_search;
    }

    private AppCompatEditText mSearchET;
    private ImageView mSearchDel;
    private TextView mCancleTV;

    /**
     * Net agency toggles keyed by agency id, created lazily by the results fragment listener and
     * read by doGovernData.
     */
    private HashMap<Integer, GetGovernList> changeStates;

    int where = 0;

    GetNewsListResult searchWord;


    @Override
    public void initData(Bundle savedInstanceState) {
        // where and searchWord are only filled from a saved state bundle, so otherwise they stay 0
        // and null.
        if(null != savedInstanceState){
            where = ParameterSupport.getInt(savedInstanceState, "where", 0);
            searchWord = (GetNewsListResult) ParameterSupport.getParcelable(savedInstanceState, "searchWord");
        }

        // Needs mSearchET already assigned by initView; the suggested title becomes the hint, and
        // an empty search later falls back to it.
        if (null != searchWord && !TextUtils.isEmpty(searchWord.title)) {
            mSearchET.setHint(searchWord.title);
            mSearchET.setTypeface(ResourcesCompat.getFont(this, R.font.sont));
        }
        // selectPosition starts at -1, so this always passes the first-time check and shows the
        // message page.
        setSelectedItem(0);
    }

    /**
     * Puts fragment into R.id.mContent and hides whatever was current, then makes it
     * currentFragment; calling it with the fragment already current does nothing.
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment,
                                   String tag) {
        if (null == fragment
                || null == transaction
                || currentFragment == fragment) {
            return;
        }
        // A fragment not yet added is added with its tag so later findFragmentByTag calls find the
        // same instance.
        if (!fragment.isAdded()) {
            if (null == currentFragment) {
                transaction.add(R.id.mContent, fragment, tag).commitNowAllowingStateLoss();
            } else {
                transaction.hide(currentFragment)
                        .add(R.id.mContent, fragment, tag).commitNowAllowingStateLoss();
            }
        } else {
            // An added fragment with no currentFragment, such as one found by tag while the field
            // is still null, could sit beside other visible fragments, so every known fragment is
            // hidden first.
            if (null == currentFragment) {
                if (null != autoFragment && autoFragment.isAdded()) {
                    transaction.hide(autoFragment);
                }
                if (null != messageFragment && messageFragment.isAdded()) {
                    transaction.hide(messageFragment);
                }
                if (null != resultFragment && resultFragment.isAdded()) {
                    transaction.hide(resultFragment);
                }
                transaction.show(fragment).commitNowAllowingStateLoss();
            } else {
                transaction.hide(currentFragment)
                        .show(fragment).commitNowAllowingStateLoss();
            }
        }
        currentFragment = fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pads the top by the status bar height so content sits below the status bar in this
        // translucent screen.
        findViewById(R.id.mContentLayout).setPadding(0,
                StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mSearchET = findViewById(R.id.mSearchET);
        mSearchET.setFocusable(true);
        mSearchET.setEllipsize(TextUtils.TruncateAt.END);
        mSearchET.setFocusableInTouchMode(true);
        mSearchET.requestFocus();
        mSearchDel = findViewById(R.id.mSearchDel);
        // Clearing the box also leaves results or autocomplete and goes back to the message page.
        mSearchDel.setOnClickListener(v -> {
            mSearchET.setText("");
            if (selectPosition != 0) setSelectedItem(0);
        });
        mCancleTV = findViewById(R.id.mCancleTV);
        // Returns true for every editor action; only search or Enter hides the keyboard and runs
        // the search.
        mSearchET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                InputHelper.hideKeyboard(v);
                setSelectedItem(1);
            }
            return true;
        });

        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int len) {

                // Skips exactly one change after a programmatic setText, which first sets
                // isAutoComplete to false, so filling in a chosen word sends no autocomplete
                // request.
                if (!isAutoComplete) {
                    isAutoComplete = true;
                    return;
                }
                if (!mSearchET.getText().toString().isEmpty()) {
                    mSearchDel.setVisibility(View.VISIBLE);

                    // One request object is reused; only its keyword changes per keystroke.
                    if (null == req) {
                        req = new ReqGetNewsContentList();
                    }
                    req.keyword = mSearchET.getText().toString().trim();

                    ApiClient.getApiClientInstance().getNewsAutoComplete(req,
                            new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetNewsAutoComplete>() {
                                @Override
                                public void onProcessResult(ArrayList<GetNewsAutoComplete> result) {
                                    // Passes the box's text at response time rather than
                                    // req.keyword, so the list is tagged with what is currently
                                    // typed.
                                    showAutoCompleteFragment(mSearchET.getText().toString(), result);
                                }

                                @Override
                                public void onProcessResultBean(BaseArrayResult result) {
                                    if (!result.isSuccessRequest() && selectPosition == 2) {
                                        setSelectedItem(selectPosition);
                                    }
                                }
                            }));
                } else {
                    mSearchDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box from results or autocomplete returns to the message page;
                // onTextChanged only hides the delete icon in that case.
                int len = editable.toString().length();
                if (selectPosition != 0 && len == 0) {
                    setSelectedItem(0);
                }
            }
        });
        mCancleTV.setOnClickListener(v -> {
            // On the message page cancel closes the screen after storing the agency result; on the
            // other pages it clears the box and goes back to the message page.
            if (selectPosition == 0) {
                doGovernData();
                if (null != mSwipeBackHelper) {
                    mSwipeBackHelper.backward();
                } else {
                    finish();
                }
            } else {
                mSearchET.setText("");
                setSelectedItem(0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the often-searched words whenever the screen returns while the message page is
        // showing.
        if (selectPosition == 0 && messageFragment != null) {
            messageFragment.updateOftenSearch();
        }
    }

    private final String KEY_HISTORY = "key_history";
    /**
     * -1 until the first page is shown, then 0 message, 1 results, 2 autocomplete.
     */
    private int selectPosition = -1;
    private Fragment currentFragment;
    private SearchMessageFragment messageFragment;
    private SearchResultFragment resultFragment;
    private SearchAutoCompleteFragment autoFragment;
    /**
     * False means the next onTextChanged is skipped, then it resets itself to true.
     */
    private boolean isAutoComplete = true;
    private ReqGetNewsContentList req;

    /**
     * Marks the autocomplete page as selected before showing it, so a later setSelectedItem(0) or
     * (1) switches away. An instance found by tag only gets new data; a new one also gets the
     * click handler that fills the box without a new request and runs the search.
     */
    private void showAutoCompleteFragment(String s, ArrayList<GetNewsAutoComplete> result) {
        selectPosition = 2;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        autoFragment = (SearchAutoCompleteFragment) fragmentManager.
                findFragmentByTag(SearchAutoCompleteFragment.class.getSimpleName());
        if (null == autoFragment) {
            autoFragment = SearchAutoCompleteFragment.newInstance(s, result);
            autoFragment.setItemClick(key -> {
                isAutoComplete = false;
                mSearchET.setText(key);
                setSelectedItem(1);
            });
        } else {
            autoFragment.setData(s, result);
        }
        addOrShowFragment(transaction, autoFragment, SearchAutoCompleteFragment.class.getSimpleName());
    }

    /**
     * 0 acts only when not already on the message page. 1 runs every time, so a repeated search
     * updates the key and history, but the results fragment is shown only when it is not already
     * current. Other values change nothing.
     */
    private void setSelectedItem(int selected) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (selected == 0 && selectPosition != 0) {
            selectPosition = 0;
            messageFragment = (SearchMessageFragment) fragmentManager.
                    findFragmentByTag(SearchMessageFragment.class.getSimpleName());
            if (null == messageFragment) {
                messageFragment = SearchMessageFragment.newInstance(searchWord);
                // The message fragment reports a new often-searched word, which becomes the hint,
                // or a history word to search now.
                messageFragment.setOnSearchMessageListener(new SearchMessageFragment.OnSearchMessageListener() {
                    @Override
                    public void onOftenWordChanged(String w) {
                        if (null != w && !w.isEmpty()) {
                            mSearchET.setHint(w);
                            mSearchET.setTypeface(ResourcesCompat.getFont(SearchActivity.this, R.font.sont));
                        }
                    }

                    @Override
                    public void onHistoryWordClicked(String w) {
                        isAutoComplete = false;
                        mSearchET.setText(w);
                        mSearchDel.setVisibility(View.VISIBLE);
                        setSelectedItem(1);
                    }
                });
            }
            addOrShowFragment(transaction, messageFragment, SearchMessageFragment.class.getSimpleName());
        } else if (selected == 1) {
            String key = mSearchET.getText().toString();
            // With an empty box the hint is searched instead; setClickNum(1) tells the message
            // fragment this happened.
            if (key.isEmpty() && mSearchET.getHint() != null &&
                    !mSearchET.getHint().toString().isEmpty()) {
                key = mSearchET.getHint().toString();
                if (!key.isEmpty() && messageFragment != null) {
                    messageFragment.setClickNum(1);
                }
            }
            // Hint and text both empty: show a tip and stay on the current page.
            if (key.length() <= 0) {
                showToastTips("请输入关键字", true);
                return;
            }

            resultFragment = (SearchResultFragment) fragmentManager.
                    findFragmentByTag(SearchResultFragment.class.getSimpleName());
            if (null == resultFragment) {
                resultFragment = SearchResultFragment.newInstance(key,where);
                // Toggling an agency twice removes its entry. For example, agency 5 toggled on
                // then off leaves nothing, so only net changes are returned.
                resultFragment.setOnGovernStateChangeListener(governList -> {
                    if (changeStates == null) changeStates = new HashMap<>();
                    if (changeStates.containsKey(governList.getAgencyid())) {
                        changeStates.remove(governList.getAgencyid());
                    } else {
                        changeStates.put(governList.getAgencyid(), governList);
                    }
                });
            } else {
                resultFragment.setSearchKey(key);
            }

            // Search history: newest first, at most 10 entries
            if (PreferenceUtil.getInstance().contains(KEY_HISTORY)) {
                // A new key goes in front, and the last entry drops once the list passes 10. A
                // known key moves to the front unless it is already first. For example, [a, b, c]
                // searched with b gives [b, a, c].
                String history = PreferenceUtil.getInstance().getString(KEY_HISTORY);
                List<String> historyList = JSON.parseArray(history, String.class);
                if (!historyList.contains(key)) {
                    historyList.add(0, key);
                    if (historyList.size() > 10) {
                        historyList.remove(historyList.size() - 1);
                    }
                    PreferenceUtil.getInstance().putString(KEY_HISTORY, JSON.toJSONString(historyList));
                } else {
                    if (historyList.size() > 1 && !historyList.get(0).equals(key)) {
                        historyList.remove(key);
                        historyList.add(0, key);
                        PreferenceUtil.getInstance().putString(KEY_HISTORY, JSON.toJSONString(historyList));
                    }
                }
            } else {
                // With no stored history yet, a one-element list is written.
                PreferenceUtil.getInstance().putString(KEY_HISTORY,
                        JSON.toJSONString(Collections.singletonList(key)));
            }
            // Keeps the message page's history list in step with what was just stored.
            if (messageFragment != null) {
                messageFragment.updateSearchHistoryList();
            }
            if (selectPosition != 1) {
                addOrShowFragment(transaction, resultFragment, SearchResultFragment.class.getSimpleName());
            }
            // Updated after the show check above, so moving from autocomplete (2) to results still
            // shows the results fragment.
            selectPosition = selected;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also returns the agency changes before the activity closes.
        doGovernData();
        super.onBackPressed();
    }

    /**
     * Sets result code 4097, with the map under "data", only when changeStates has entries. Any
     * exception is printed and swallowed so closing goes ahead.
     */
    private void doGovernData() {
        try {
            if (null != changeStates && !changeStates.isEmpty()) {
                Intent intent = new Intent();
                SerializableMap serialMap = SerializableMap.Builder()
                        .setGovernMap(changeStates);
                intent.putExtra("data", serialMap);
                setResult(4097, intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
