/*
 * Checks MeasureChart by drawing its view into a 480x400 bitmap and reading pixel colours. plot
 * finds the plot rectangle from the AXES pixels. assertColorAt maps an age and BMI into that
 * rectangle for the ranges currently shown, so each check names which curve or point must be at
 * that spot. Zoom and pan are driven with touches on the same view, which is redrawn after each
 * step.
 */
package com.brilavo.youngsterbmi.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.brilavo.youngsterbmi.ui.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureChartTest {

	/**
	 * ORANGE and RED are the two curves checked and PINK the child's own point; AXES marks the
	 * plot's edges.
	 */
	private static final int ORANGE = 0xFFFFA500;
	private static final int RED = 0xFFFF0000;
	private static final int PINK = 0xFFFFC0CB;
	private static final int AXES = 0xFF800080;

	/** The ranges that MeasureChart gives: ages 6.5 to 17.5 and BMI 15 to 30. */
	private static final double[] FULL = {6.5, 17.5, 15, 30};

	private static View chart(int gender, int age, double bmi) {
		ResultActivity.fontScale = 1.5f;
		View view = new MeasureChart().execute(RuntimeEnvironment.getApplication(), gender, age, bmi);
		// The view is never attached to a window, so it is measured and laid out by hand at the
		// size that draw uses.
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 400);
		return view;
	}

	private static Bitmap draw(int gender, int age, double bmi) {
		return draw(chart(gender, age, bmi));
	}

	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The plot's left, top, right and bottom: the ends of the axes along its left and bottom edges. */
	private static int[] plot(Bitmap b) {
		int left = b.getWidth(), right = 0, top = b.getHeight(), bottom = 0;
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				if (b.getPixel(x, y) == AXES) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		return new int[]{left, top, right, bottom};
	}

	/** The colour at (age, bmi) of the plot, which shows the ranges xMin, xMax, yMin, yMax. */
	private static void assertColorAt(Bitmap b, int color, double age, double bmi, double... shown) {
		int[] p = plot(b);
		// A linear map. On a plot from x 40 to 440 showing ages 6.5 to 17.5, age 12 lands at 40 +
		// 5.5 / 11 * 400 = 240. y is measured up from the bottom edge.
		int x = (int) Math.round(p[0] + (age - shown[0]) / (shown[1] - shown[0]) * (p[2] - p[0]));
		int y = (int) Math.round(p[3] - (bmi - shown[2]) / (shown[3] - shown[2]) * (p[3] - p[1]));
		assertEquals(age + "/" + bmi, Integer.toHexString(color), Integer.toHexString(b.getPixel(x, y)));
	}

	@Test
	public void drawsTheReferenceCurvesOfTheGenderAndTheChildsPoint() {
		Bitmap boy = draw(1, 9, 16.0);
		assertColorAt(boy, ORANGE, 10, 19.6, FULL);
		assertColorAt(boy, RED, 13, 25.7, FULL);
		assertColorAt(boy, PINK, 9, 16.0, FULL);

		Bitmap girl = draw(2, 15, 28.5);
		assertColorAt(girl, ORANGE, 10, 20.0, FULL);
		assertColorAt(girl, RED, 7, 18.9, FULL);
		assertColorAt(girl, PINK, 15, 28.5, FULL);
	}

	private static void drag(View view, float x, float y, float dx, float dy) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Taps button i of "+", "-" and "1:1": 32dp squares 4dp apart in the plot's bottom right corner. */
	private static void tap(View view, int[] plot, int i) {
		float dp = view.getResources().getDisplayMetrics().density;
		// Button centres sit 20dp in from the plot's right and bottom edges and 36dp apart, so i =
		// 2 is the rightmost and i = 0 is 72dp to its left.
		drag(view, plot[2] - 20 * dp - (2 - i) * 36 * dp, plot[3] - 20 * dp, 0, 0);
	}

	@Test
	public void zoomButtonsZoomAboutTheCentreWithinTheZoomLimitsAndClipToThePlot() {
		View view = chart(1, 9, 16.0);
		int[] plot = plot(draw(view));
		tap(view, plot, 0);
		Bitmap in = draw(view);
		// One + tap shrinks both spans to two thirds about the centre (12, 22.5). The x span goes
		// from 11 to 22/3 and the y span from 15 to 10, giving ages 12 ± 11/3 and BMI 17.5 to
		// 27.5.
		double[] shown = {12 - 11 / 3.0, 12 + 11 / 3.0, 17.5, 27.5};
		assertColorAt(in, ORANGE, 10, 19.6, shown);
		assertColorAt(in, RED, 13, 25.7, shown);
		// The curves go on past age 15.7; nothing is drawn right of the plot.
		for (int y = plot[1]; y <= plot[3]; y++) {
			for (int x = plot[2] + 2; x < in.getWidth(); x++) {
				assertEquals(0, in.getPixel(x, y));
			}
		}
		// Zooming out: x 6.5-17.5, 3.75-20 (limit), -0.3125-20, -5.390625-20;
		// y 15-30, 11.25-33.75, 5.625-39.375, -2.8125-40 (limit).
		for (int i = 0; i < 4; i++) {
			tap(view, plot, 1);
		}
		assertColorAt(draw(view), PINK, 9, 16.0, -5.390625, 20, -2.8125, 40);
		// 1:1 restores the full ranges, so the curve is back where the first test found it.
		tap(view, plot, 2);
		assertColorAt(draw(view), RED, 13, 25.7, FULL);
	}

	@Test
	public void draggingMovesTheChartWithTheFingerUntilThePanLimits() {
		View view = chart(1, 10, 14.0);
		int[] plot = plot(draw(view));
		float width = plot[2] - plot[0];
		float height = plot[3] - plot[1];
		// Moving left by 2/11 of the plot width and down by 1/5 of its height shifts the view by 2
		// years and 3 BMI, to ages 8.5 to 19.5 and BMI 18 to 33.
		drag(view, 200, 150, -width * 2 / 11, height / 5);
		assertColorAt(draw(view), ORANGE, 10, 19.6, 8.5, 19.5, 18, 33);
		// A much larger drag the other way is stopped at the pan limits, which leaves ages 0 to 11
		// and BMI 0 to 15 with the spans unchanged.
		drag(view, 200, 150, 5 * width, -5 * height);
		assertColorAt(draw(view), PINK, 10, 14.0, 0, 11, 0, 15);
	}

	@Test
	public void otherGenderCodeDrawsAnEmptyChart() {
		// Gender 0 gives no series; the test passes as long as drawing does not throw.
		draw(0, 12, 20.0);
	}
}
