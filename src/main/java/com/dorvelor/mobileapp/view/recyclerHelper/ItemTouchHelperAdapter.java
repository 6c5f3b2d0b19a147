package com.dorvelor.mobileapp.view.recyclerHelper;

/**
 * Adapter side of a drag: moves its item from one position to another.
 */
public interface ItemTouchHelperAdapter {
	void onItemMove(int fromPosition, int toPosition);
}
