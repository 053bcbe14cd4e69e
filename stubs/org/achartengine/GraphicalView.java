/*
 * Stand-in for achartengine (org.achartengine), an Android chart library no registry here serves.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * A view that fills its parent and draws the chart to its size. When the renderer shows zoom
 * buttons, three buttons in the plot's bottom right corner zoom in, zoom out and bring back the
 * full chart; dragging the chart elsewhere pans it.
 */
public class GraphicalView extends View {

	private static final float ZOOM_RATE = 1.5f;
	private static final String[] BUTTON_SIGNS = {"+", "-", "1:1"};
	private static final int BUTTON_COLOR = 0xFF505050;
	private static final int PRESSED_COLOR = 0xFF1E64C8;
	private static final int BUTTON_DP = 32;
	private static final int GAP_DP = 4;

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	/** The button under the finger, or -1. */
	private int pressed = -1;
	private float lastX, lastY;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.draw(canvas, dataset, getWidth(), getHeight());
		if (!renderer.isZoomButtonsVisible()) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(BUTTON_DP * density / 2);
		for (int i = 0; i < BUTTON_SIGNS.length; i++) {
			RectF button = button(i);
			paint.setColor(i == pressed ? PRESSED_COLOR : BUTTON_COLOR);
			// The zoom buttons are drawn here as rounded squares marked +, - and 1:1, where
			// achartengine's view draws them from image files.
			canvas.drawRoundRect(button, GAP_DP * density, GAP_DP * density, paint);
			paint.setColor(0xFFFFFFFF);
			canvas.drawText(BUTTON_SIGNS[i], button.centerX(), button.centerY() + paint.getTextSize() / 3, paint);
		}
	}

	/** Button i of zoom in, zoom out and 1:1, left to right in the plot's bottom right corner. */
	private RectF button(int i) {
		float density = getResources().getDisplayMetrics().density;
		float size = BUTTON_DP * density;
		float gap = GAP_DP * density;
		RectF plot = renderer.getPlot(getWidth(), getHeight());
		float right = plot.right - gap - (BUTTON_SIGNS.length - 1 - i) * (size + gap);
		return new RectF(right - size, plot.bottom - gap - size, right, plot.bottom - gap);
	}

	private int buttonAt(float x, float y) {
		for (int i = 0; renderer.isZoomButtonsVisible() && i < BUTTON_SIGNS.length; i++) {
			if (button(i).contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only one finger is followed: achartengine's view also zooms on a two-finger pinch, but this
	 * one reads every move by its first pointer alone.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressed = buttonAt(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressed < 0) {
				renderer.pan(x - lastX, y - lastY, getWidth(), getHeight());
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressed >= 0 && pressed == buttonAt(x, y)) {
				if (pressed == 2) {
					renderer.resetRange();
				} else {
					renderer.zoom(pressed == 0 ? ZOOM_RATE : 1 / ZOOM_RATE);
				}
			}
			pressed = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			pressed = -1;
			break;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}
}
