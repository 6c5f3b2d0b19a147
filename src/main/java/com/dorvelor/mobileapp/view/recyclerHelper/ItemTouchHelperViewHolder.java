package com.dorvelor.mobileapp.view.recyclerHelper;

/**
 * Row side of a drag: told when it is picked up and when it is put down.
 */
public interface ItemTouchHelperViewHolder {
	void onItemSelected();

	void onItemClear();
}
