/*
 * Binds a placeholder view to a presenter that loads nothing: the constructor stores the view and
 * registers itself with it, and refresh does no work.
 */
package app.govern;

import app.agency.contract.GovernPlaceholderContract;

public class EmptyPresenter implements GovernPlaceholderContract.GovernPlaceholderPresenter {

	private GovernPlaceholderContract.GovernPlaceholderView view;

	public EmptyPresenter(GovernPlaceholderContract.GovernPlaceholderView view) {
		this.view = view;
		view.setPresenter(this);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (view != null) {
			view = null;
		}
	}
}
