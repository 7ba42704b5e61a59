/*
 * Declares the presenter and view pair for a channel topic page: the presenter exposes one
 * GetSpecialDetailsResult, and the view has a single update.
 */
package app.news.contract;

import android.content.Context;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSpecialDetailsResult;

/**
 * 频道专题
 */
public class SpecialTopicContract {

    public interface SpecialTopicPresenter extends RefreshListener {
        GetSpecialDetailsResult getSpecialDetails();
    }

    public interface SpecialTopicView extends PresenterView<SpecialTopicPresenter>, ToastView, StatusLayoutHost {
        void updateSpecialTopic();

        /**
         * Redeclares the inherited getContext with Override, so this view type exposes an Android
         * Context.
         */
        @Override
        Context getContext();
    }
}
