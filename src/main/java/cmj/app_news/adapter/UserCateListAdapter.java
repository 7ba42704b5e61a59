/*
 * Binds a reorderable list of columns, each row showing a name and a delete button, where the
 * first row is pinned in place. Position 0 cannot be a drop target, cannot start a drag and never
 * shows its delete button. setEditAble switches delete buttons on or off for the whole list by
 * rebinding every row. Taps on the name and on delete reach the host through the base adapter's
 * item-child click listener.
 */
package cmj.app_news.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNextcolumnListResult;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCateListAdapter extends BaseItemDraggableAdapter<GetNextcolumnListResult, BaseViewHolder> {
	public UserCateListAdapter(List<GetNextcolumnListResult> data) {
		super(R.layout.news_layout_user_cate_item, data);
	}

	@Override
	public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// A move onto position 0 is ignored, so nothing can be swapped into the first slot;
		// dragging the row at position 2 over position 0 leaves the order as it was.
		if (getViewHolderPosition(target) < 1) return;
		super.onItemDragMoving(source, target);
	}

	/**
	 * List-wide edit mode. convert shows a delete button only when both this flag and the item's
	 * own flag are true.
	 */
	private boolean editAble;

	public void setEditAble(boolean editAble) {
		this.editAble = editAble;
		// Every row must be rebound because convert reads this flag while binding.
		notifyDataSetChanged();
	}

	/**
	 * Replaces the base listeners so that a drag from the toggle view starts only for rows at
	 * position above 0. In long-press mode a long click starts the drag; otherwise the drag starts
	 * as soon as the finger goes down.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void setToggleDragOnLongPress(boolean dragOnLongPress) {
		this.mDragOnLongPress = dragOnLongPress;
		if ( dragOnLongPress ) {
			mOnToggleViewTouchListener = null;
			mOnToggleViewLongClickListener = (v) -> {
				if ( mItemTouchHelper != null && itemDragEnabled ) {
					if ( getViewHolderPosition((RecyclerView.ViewHolder) v.getTag(com.chad.library.R.id.BaseQuickAdapter_viewholder_support))
							> 0 )
						mItemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(com.chad.library.R.id.BaseQuickAdapter_viewholder_support));
				}
				// The long click is consumed even when no drag starts, because position 0 or a
				// disabled drag still returns true.
				return true;
			};
		} else {
			mOnToggleViewTouchListener = (v, event) -> {
				//添加按住移动
				if ( event.getAction() == MotionEvent.ACTION_DOWN && !mDragOnLongPress ) {
					if ( mItemTouchHelper != null && itemDragEnabled ) {
						if ( getViewHolderPosition((RecyclerView.ViewHolder) v.getTag(com.chad.library.R.id.BaseQuickAdapter_viewholder_support)) > 0 )
							mItemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(com.chad.library.R.id.BaseQuickAdapter_viewholder_support));
					}
					return true;
				}
				// Events other than the first touch return false, so they go on to the view's
				// normal handling.
				return false;
			};
			mOnToggleViewLongClickListener = null;
		}
	}

	@Override
	public void convert(BaseViewHolder helper, GetNextcolumnListResult item) {
		int position = helper.getAdapterPosition();
		// Clears the editable flag on the data item itself, so the first row never offers delete,
		// whatever the list-wide edit mode.
		if ( position < 1 ) item.setEditAble(false);
		helper.setText(R.id.mNameTV, item.getCatename());
		helper.setVisible(R.id.mDel, editAble && item.isEditAble());
		helper.addOnClickListener(R.id.mDel);
		helper.addOnClickListener(R.id.mNameTV);
	}
}
