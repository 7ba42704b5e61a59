/*
 * Search screen that shows HotNewsFragment in R.id.content while the search box is empty, and
 * SquareNewsListFragment with the results once a keyword is submitted. The fragments are switched
 * by hiding and showing them rather than replacing, so each keeps its state. selectPosition and
 * currentFragment record what is visible, and fragments are looked up by tag first so that
 * existing instances are reused. Clearing the text returns to the hot list.
 */
package cmj.convenience.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.convenience.R;

import app.util.InputHelper;
import app.util.StatusBarCompat;

/**
 * 搜索的activity
 */
public class AddNewsActivity extends BaseTranslucentActivity {

	/**
	 * -1 means nothing has been shown yet, 0 means the hot list and 1 means search results.
	 */
	private int selectPosition = -1;
	private Fragment currentFragment;
	private HotNewsFragment hotNewsFragment;
	private SquareNewsListFragment newsListFragment;
	private AppCompatEditText mSearchET;

	/**
	 * Does nothing for a null fragment or for the fragment already shown. Otherwise it adds the
	 * fragment if it is not yet in the manager, or shows it if it is, and hides the previous
	 * fragment in both cases. When there is no previous fragment but the target is already added,
	 * both known fragments are hidden first so that only the target remains visible. Committing
	 * immediately keeps isAdded() current for the next call.
	 */
	private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
		if(fragment==null || transaction==null || currentFragment==fragment) {
			return;
		}
		if(!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
			// 添加
			if(currentFragment==null) {
				transaction.add(R.id.content, fragment, tag).commitNowAllowingStateLoss();
			} else {
				transaction.hide(currentFragment).add(R.id.content, fragment, tag).commitNowAllowingStateLoss();
			}
		} else {
			if(currentFragment==null) {
				if(hotNewsFragment!=null && hotNewsFragment.isAdded()) transaction.hide(hotNewsFragment);
				if(newsListFragment!=null && newsListFragment.isAdded()) transaction.hide(newsListFragment);
				transaction.show(fragment).commitNowAllowingStateLoss();
			} else {
				transaction.hide(currentFragment).show(fragment).commitNowAllowingStateLoss();
			}
		}
		currentFragment=fragment;
	}
	
	/**
	 * Builds one transaction per call. Position 0 acts only when the hot list is not already
	 * selected. Position 1 needs a non-empty keyword and otherwise shows a toast.
	 */
	private void setSelectedItem(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (position == 0&&selectPosition!=0) {
			selectPosition = 0;
			hotNewsFragment=(HotNewsFragment) fragmentManager.findFragmentByTag(HotNewsFragment.class.getSimpleName());
			if(hotNewsFragment==null) hotNewsFragment=HotNewsFragment.newInstance();
			addOrShowFragment(transaction, hotNewsFragment, HotNewsFragment.class.getSimpleName());
		} else if(position == 1){
			String searchKey = mSearchET.getText().toString();
			if(searchKey.length()>0) {
				newsListFragment = (SquareNewsListFragment) fragmentManager.findFragmentByTag(SquareNewsListFragment.class.getSimpleName());
				if (newsListFragment == null) {
					newsListFragment = SquareNewsListFragment.newInstance(searchKey);
				} else {
					// A results fragment that already exists receives the new keyword instead of
					// being recreated.
					newsListFragment.setSearchKey(searchKey);
				}
				// If the results are already visible, only the keyword changes and no fragment
				// switch happens.
				if (selectPosition != 1) {
					addOrShowFragment(transaction, newsListFragment, SquareNewsListFragment.class.getSimpleName());
				}
				selectPosition = position;
			} else {
				showToastTips("请输入关键字", true);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.convenience_activity_add_news;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
		findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
		mSearchET = findViewById(R.id.mSearchET);
		mSearchET.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH || (event!=null&&event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				InputHelper.hideKeyboard(v);
				String searchString = mSearchET.getText().toString();
				// Results are opened only for non-empty text.
				if (!TextUtils.isEmpty(mSearchET.getText())) {
					setSelectedItem(1);
				}
			}
			return true;
		});
		mSearchET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box, for example by deleting the last character, switches back to
				// the hot news list.
				if (s.length() == 0) {
					setSelectedItem(0);
				}
			}
		});
		// The screen starts on the hot news list.
		setSelectedItem(0);
	}
}
