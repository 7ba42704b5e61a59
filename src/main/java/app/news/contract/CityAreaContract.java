/*
 * Declares the presenter and view pair for a city area list: the presenter adds only a List
 * accessor of GetCityAreaResult to RefreshListener, and the view adds one update that takes no
 * argument.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetCityAreaResult;

import java.util.List;

/**
 * 城市地区
 */
public class CityAreaContract {

    public interface CityAreaPresenter extends RefreshListener {
        List<GetCityAreaResult> getCityAreas();
    }

    public interface CityAreaView extends PresenterView<CityAreaPresenter>, ToastView, StatusLayoutHost {
        void updateCityAreaList();
    }
}
