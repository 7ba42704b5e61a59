/*
 * Abstract base fragment: onCreateView inflates getLayoutId, and after the view exists initView
 * runs before initData receives the arguments. It wraps a StatusLayoutHelper for loading, empty,
 * error, success and custom states; each of these calls does nothing until an initStatusLayout
 * overload has built the helper. The hidden state is saved and reapplied after recreation. On each
 * visible resume the login status from BaseApplication is compared with the last one seen, and
 * onLoginStatusInvalidate runs only when it changed. Toasts go through ToastUtils.
 */
package cmj.baselibrary.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import util.ImageLoader;
import app.util.ToastUtils;

import listener.GovernStateListener;
import listener.MainCardListener;

import status.StatusLayoutHelper;
import status.StatusLayoutListener;

public abstract class BaseFragment extends Fragment implements SimpleLayoutInitializer,
    StatusLayoutHost, ToastView {
    protected final static String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private GovernStateListener listenerForMain;
    private MainCardListener listenerForMainCard;
    /**
     * Changed only by onHiddenChanged; while true, onResume skips the login check.
     */
    private boolean isHiddenFragment;
    /**
     * Starts false and is reset to false in onDestroy, so the first visible resume with a
     * logged-in user calls onLoginStatusInvalidate(true).
     */
    private boolean loginState;
    protected Activity mActivity;
    protected View contentView;
    /**
     * Null until an initStatusLayout overload runs; every show method checks for null.
     */
    protected StatusLayoutHelper statusLayoutManager;

    public GovernStateListener getOnGovernStateListenerForMain() {
        return listenerForMain;
    }

    public void setOnGovernStateListenerForMain(GovernStateListener listener) {
        listenerForMain = listener;
    }

    public MainCardListener getListenerForMainCard() {
        return listenerForMainCard;
    }

    public void setListenerForMainCard(MainCardListener listenerForMainCard) {
        this.listenerForMainCard = listenerForMainCard;
    }

    @Nullable
    @Override
    public Context getContext() {
        return mActivity;
    }

    /**
     * Each overload builds a new helper for the target view and replaces any earlier one.
     */
    @Override
    public void initStatusLayout(View target, int layoutId, String emptyText,
        StatusLayoutListener listener) {
        statusLayoutManager =
            new StatusLayoutHelper.StatusLayoutBuilder(target).setEmptyLayout(layoutId)
                .setEmptyText(emptyText)
                .setStatusLayoutListener(listener)
                .build();
    }

    @Override
    public void initStatusLayout(View target, int layoutId, String emptyText, String errorText,
        StatusLayoutListener listener) {
        statusLayoutManager =
            new StatusLayoutHelper.StatusLayoutBuilder(target).setEmptyLayout(layoutId)
                .setEmptyText(emptyText)
                .setErrorText(errorText)
                .setStatusLayoutListener(listener)
                .build();
    }

    @Override
    public void initStatusLayout(View target) {
        statusLayoutManager =
            new StatusLayoutHelper.StatusLayoutBuilder(target).build();
    }

    @Override
    public void showSuccessLayout() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showSuccessLayout();
        }
    }

    @Override
    public void showErrorState() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showErrorLayout();
        }
    }

    @Override
    public void showEmptyState() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showEmptyLayout();
        }
    }

    @Override
    public void showLoadingState() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showLoadingLayout();
        }
    }

    @Override
    public void showCustomLayout(int layoutId, int... targetChildIds) {
        if (statusLayoutManager != null) {
            statusLayoutManager.showCustomLayout(layoutId, targetChildIds);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the hidden flag saved by onSaveInstanceState is reapplied.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            // The transaction is committed asynchronously, so the restored hidden or shown state
            // applies after onCreate returns.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the fragment is recreated.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        contentView = inflater.inflate(getLayoutId(), null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first, so initData can use views already set up; the arguments may be
        // null.
        initView();
        initData(getArguments());
    }

    @Override
    public void onDestroy() {
        // Clears the image loader's memory cache for the activity and resets the login flag, so a
        // new instance starts the comparison again.
        ImageLoader.clearMemory(mActivity);
        loginState = false;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHiddenFragment = hidden;
    }

    /**
     * Does nothing by default; onResume calls it with the new state whenever the login status
     * differs from the last value seen.
     */
    public void onLoginStatusInvalidate(boolean isUserLoggedIn) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the check, and showing it again through onHiddenChanged does not
        // trigger one; the change is noticed at its next onResume while visible.
        if (isHiddenFragment) {
            return;
        }
        boolean userLoginState = BaseApplication.getInstance().isLoggedIn();
        if (loginState != userLoginState) {
            loginState = userLoginState;
            onLoginStatusInvalidate(loginState);
        }
    }

    @Override
    public void showToastTips(String message) {
        // Defaults to isRed false.
        showToastTips(message, false);
    }

    /**
     * isRed is passed straight to ToastUtils.showErrorToast.
     */
    @Override
    public void showToastTips(String message, boolean isRed) {
        ToastUtils.showErrorToast(message, isRed);
    }
}
