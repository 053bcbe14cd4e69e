/*
 * Callbacks that a ViewFlow user implements to hear of selection changes and clicks.
 */
package com.jalbenia.viewflow.gallery;

import android.view.View;

/**
 * Extend to listen to events from the view flow.
 */
public interface ViewSwitchListener {

	/**
	 * Called when the current view selection changes.
	 * 
	 * @param position
	 *            Position of the view that is now selected.
	 */
	void onItemSelected(int position);

	/**
	 * Called on a click, with the clicked view and its position.
	 */
	void onItemClicked(View v, int position);
	
}
