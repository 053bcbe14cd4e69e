/*
 * A horizontal pager that holds at most three children: the views for the items before, at and
 * after the current adapter position. They are laid out side by side, one view-width apart, and
 * one is shown by scrolling this view. Touches go to a GestureDetector that drags the scroll
 * offset. On release, onTouchEvent picks a neighbour by fling direction or by the nearest page,
 * and snapTo moves the selection and lets the Scroller settle. Every selection change rebuilds the
 * children through refreshViews.
 */
package com.jalbenia.viewflow.gallery;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * A horizontal, paged AdapterView. It holds the views of the previous, current
 * and next item side by side, one page wide each, and a swipe scrolls to the
 * next or previous one.
 */
public class ViewFlow extends AdapterView<Adapter> {

	Adapter adapter;

	/**
	 * Position of the current item in the adapter.
	 */
	int currentAdapterIndex;

	/**
	 * Position of the current item's view among the children.
	 */
	int currentBufferIndex;

	final ScrollToSelectionListener layoutListener = new ScrollToSelectionListener(this);

	private final ViewFlowDataObserver dataObserver = new ViewFlowDataObserver(this);
	private final Scroller scroller;
	private final GestureDetector gestures;
	private ViewSwitchListener switchListener;
	/**
	 * Only onFling sets this, within the onTouchEvent call that clears it first, so a value left
	 * from an earlier gesture is never read.
	 */
	private float flingVelocity;

	public ViewFlow(Context context) {
		super(context);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (!scroller.isFinished()) {
					// a touch ends the settling on the current item at once
					scroller.abortAnimation();
					scrollTo(scroller.getCurrX(), 0);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the last x minus the current x, so a finger moving left gives a positive
				// dx and scrolls toward later children. The offset is clamped between 0 and the
				// last child's page, for example 960 with three children on a 480px view.
				int max = Math.max(0, getChildCount() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(getScrollX() + (int) dx, max)), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				flingVelocity = vx;
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View v = getSelectedView();
				if (switchListener != null && v != null) {
					switchListener.onItemClicked(v, currentAdapterIndex);
				}
				return true;
			}
		});
		gestures.setIsLongpressEnabled(false);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		refreshViews();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(currentBufferIndex);
	}

	@Override
	public void setSelection(int position) {
		int previous = currentAdapterIndex;
		currentAdapterIndex = position;
		refreshViews();
		// The listener hears only real changes, because the index is compared after refreshViews
		// has clamped it, and an empty adapter is skipped.
		if (switchListener != null && getChildCount() > 0 && currentAdapterIndex != previous) {
			switchListener.onItemSelected(currentAdapterIndex);
		}
	}

	/**
	 * Rebuilds the child views around the current item and shows it.
	 */
	public void refreshViews() {
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		currentAdapterIndex = Math.max(0, Math.min(currentAdapterIndex, count - 1));
		int first = Math.max(0, currentAdapterIndex - 1);
		// At index 2 of four items this loads items 1, 2 and 3; at index 0 it loads 0 and 1; at
		// index 3 it loads 2 and 3.
		for (int i = first; i < count && i <= currentAdapterIndex + 1; i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams());
		}
		currentBufferIndex = currentAdapterIndex - first;
		scroller.forceFinished(true);
		scrollTo(currentBufferIndex * getWidth(), 0);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = i * (r - l);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		flingVelocity = 0;
		gestures.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int width = getWidth();
			// With no fling, the nearest page wins. On a 480px view an offset of 700 gives (700 +
			// 240) / 480 = 1, and 730 gives 2.
			snapTo(flingVelocity < 0 ? currentBufferIndex + 1
					: flingVelocity > 0 ? currentBufferIndex - 1
					: (getScrollX() + width / 2) / width);
		}
		return true;
	}

	/**
	 * Selects the child at this buffer position (kept within the children) and
	 * scrolls it smoothly into place from where the swipe left it.
	 */
	private void snapTo(int which) {
		which = Math.max(0, Math.min(which, getChildCount() - 1));
		// The distance from the target page is taken before setSelection, because the rebuild in
		// setSelection resets the scroll.
		int offset = getScrollX() - which * getWidth();
		if (which != currentBufferIndex) {
			// Moves the adapter index by the same step as the buffer. Going from buffer 1 to
			// buffer 2 at item 2 selects 2 + 2 - 1 = 3.
			setSelection(currentAdapterIndex + which - currentBufferIndex);
		}
		// Puts the view back at the same distance from the new current page, so the rebuild does
		// not show, and the Scroller then slides it home. An offset of 130 starts at the current
		// page plus 130 and scrolls back by 130.
		scrollTo(currentBufferIndex * getWidth() + offset, 0);
		scroller.startScroll(getScrollX(), 0, -offset, 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		}
	}
}
