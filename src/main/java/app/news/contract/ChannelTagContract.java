/*
 * Declares the presenter and view pair for channel tags: beyond its inherited RefreshListener
 * methods, the presenter only exposes the tags as GetNextcolumnListResult items, and the view has
 * one update callback that takes no argument.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNextcolumnListResult;

import java.util.List;

/**
 * 频道tag
 */
public class ChannelTagContract {

    public interface ChannelTagPresenter extends RefreshListener {
        List<GetNextcolumnListResult> getChannelTags();

    }

    public interface ChannelTagView extends PresenterView<ChannelTagPresenter>, ToastView, StatusLayoutHost {

        void updateChannelTagView();
    }
}
