/*
 * Base DialogFragment that keeps its own Activity reference as its context and shows itself
 * without letting fragment transaction errors escape.
 */
package cmj.baselibrary.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 带重写的DialogFragment
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and again in onActivityCreated; getContext returns it, so it is null before
     * attach.
     */
    protected Activity mActivity;

    @Nullable
    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * The dialog is first removed from the manager and committed at once, so showing an instance
     * that was already added does not fail. showNow then adds it synchronously, and exceptions
     * from either step are printed, not thrown.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (manager != null && !manager.isDestroyed()) {
            try {
                manager.beginTransaction().remove(this).commitNowAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            showNow(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
