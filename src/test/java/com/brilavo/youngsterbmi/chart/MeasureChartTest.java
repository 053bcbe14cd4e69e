package com.brilavo.youngsterbmi.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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

	private static final int ORANGE = 0xFFFFA500;
	private static final int RED = 0xFFFF0000;
	private static final int PINK = 0xFFFFC0CB;
	private static final int AXES = 0xFF800080;

	private static Bitmap draw(int gender, int age, double bmi) {
		ResultActivity.fontScale = 1.5f;
		View view = new MeasureChart().execute(RuntimeEnvironment.getApplication(), gender, age, bmi);
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 400);
		Bitmap bitmap = Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * The colour at (age, bmi) of the plot, whose left and bottom edges are where the axes lie;
	 * the plot spans ages 6.5 to 17.5 and BMI 15 to 30.
	 */
	private static void assertColorAt(Bitmap b, int color, double age, double bmi) {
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
		int x = (int) Math.round(left + (age - 6.5) / 11 * (right - left));
		int y = (int) Math.round(bottom - (bmi - 15) / 15 * (bottom - top));
		assertEquals(age + "/" + bmi, Integer.toHexString(color), Integer.toHexString(b.getPixel(x, y)));
	}

	@Test
	public void drawsTheReferenceCurvesOfTheGenderAndTheChildsPoint() {
		Bitmap boy = draw(1, 9, 16.0);
		assertColorAt(boy, ORANGE, 10, 19.6);
		assertColorAt(boy, RED, 13, 25.7);
		assertColorAt(boy, PINK, 9, 16.0);

		Bitmap girl = draw(2, 15, 28.5);
		assertColorAt(girl, ORANGE, 10, 20.0);
		assertColorAt(girl, RED, 7, 18.9);
		assertColorAt(girl, PINK, 15, 28.5);
	}

	@Test
	public void otherGenderCodeDrawsAnEmptyChart() {
		draw(0, 12, 20.0);
	}
}
