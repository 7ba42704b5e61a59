/*
 * Declares a presenter and view pair that adds no members of its own, so implementers supply only
 * the inherited RefreshListener, PresenterView, ToastView and StatusLayoutHost methods.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

/**
 * 空Presenter及View,可以创建一个空的Fragment
 */
public class EmptyContract {

    public interface EmptyPresenter extends RefreshListener {

    }

    public interface EmptyView extends PresenterView<EmptyPresenter>, ToastView, StatusLayoutHost {

    }
}
