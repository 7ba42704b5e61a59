/*
 * Pairs a presenter exposing a list of GetSquarePlaceAround items with a view redrawn through
 * updateView; the presenter adds only this getter beyond RefreshListener.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetSquarePlaceAround;

import java.util.List;

public class PlaceAroundContract {
    public interface Presenter extends RefreshListener {
        List<GetSquarePlaceAround> getPlaceList();
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();
    }
}
