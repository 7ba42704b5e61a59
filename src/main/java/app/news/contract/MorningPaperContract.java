/*
 * Declares the presenter and view pair for a paper screen; the presenter selects by a date string
 * and exposes a single GetMorningPaperResult, and the view has one update.
 */
package app.news.contract;

import android.content.Context;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetMorningPaperResult;

/**
 * 报纸
 */
public class MorningPaperContract {

    public interface MorningPaperPresenter extends RefreshListener {
        GetMorningPaperResult getMorningPaper();


        void selectDate(String date);

    }

    public interface MorningPaperView extends PresenterView<MorningPaperPresenter>, ToastView, StatusLayoutHost {
        /**
         * Redeclares getContext from a parent interface with Override, so this view type exposes
         * an Android Context.
         */
        @Override
        Context getContext();

        void updateMorningView();
    }
}
