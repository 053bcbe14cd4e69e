/*
 * One-shot layout listener that, after a layout pass, unregisters viewFlow.layoutListener and
 * restores the ViewFlow's selection to currentAdapterIndex.
 */
package com.jalbenia.viewflow.gallery;

import android.view.ViewTreeObserver;

/**
 * Restores the selection once the ViewFlow has finished laying out.
 */
class ScrollToSelectionListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * The ViewFlow associated with this listener.
	 */
	final ViewFlow viewFlow;

	ScrollToSelectionListener(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
	}

	@Override
	public void onGlobalLayout() {
		// This only stops further calls if the listener stored in layoutListener is this one.
		viewFlow.getViewTreeObserver().removeGlobalOnLayoutListener(
				viewFlow.layoutListener);
		viewFlow.setSelection(viewFlow.currentAdapterIndex);
	}
}
