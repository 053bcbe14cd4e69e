/*
 * On a data change, finds the current child view among the adapter's items, then has the ViewFlow
 * rebuild its views.
 */
package com.jalbenia.viewflow.gallery;

import android.database.DataSetObserver;
import android.view.View;

/**
 * Allows ViewFlow to be notified of data changes and react accordingly.
 */
class ViewFlowDataObserver extends DataSetObserver {

	/**
	 * The ViewFlow associated with this observer.
	 */
	final ViewFlow viewFlow;

	ViewFlowDataObserver(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
	}

	@Override
	public void onChanged() {
		View v = viewFlow.getChildAt(viewFlow.currentBufferIndex);
		if (v != null) {
			// Items are compared with the view by equals, and the first match becomes the adapter
			// index. With no match or no child, the old index is kept for refreshViews.
			for (int i = 0; i < viewFlow.adapter.getCount(); i++) {
				if (v.equals(viewFlow.adapter.getItem(i))) {
					viewFlow.currentAdapterIndex = i;
					break;
				}
			}
		}
		viewFlow.refreshViews();
	}

	@Override
	public void onInvalidated() {
		// do nothing
	}
}
