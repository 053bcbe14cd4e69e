/*
 * Builds a line chart that places a youngster's BMI beside two reference curves for ages 7 to 17,
 * using one of two curve sets for gender 1 or 2. execute lists three series (two curves of eleven
 * ages each and one point at the given age and bmi). It styles them through the inherited renderer
 * helpers, sizes text by ResultActivity.fontScale, and returns the view from AChartEngine.
 */
package com.brilavo.youngsterbmi.chart;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.brilavo.youngsterbmi.ui.ResultActivity;
import com.brilavo.youngsterbmi.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MeasureChart extends AbstractChart {

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getDesc() {
		return "";
	}

	@Override
	public View execute(Context context, int gender, int age, double bmi) {
		// 定义标题
		String[] titles = new String[]{"超重", "肥胖", "当前值"};

		// x轴的点数
		List<double[]> x = new ArrayList<double[]>();
		x.add(new double[]{7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17});
		x.add(new double[]{7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17});
		// The third series has one point, so the current value shows as a single marker.
		x.add(new double[]{age});

		// y轴的点数
		List<double[]> values = new ArrayList<double[]>();
		if (gender == 1) {
			// Rows pair with the x ages by index; for gender 1, age 10 maps to 19.6 on the first
			// curve and 22.5 on the second.
			values.add(new double[]{17.4, 18.1, 18.9, 19.6, 20.3, 21.0, 21.9, 22.6, 23.1, 23.5, 23.8});
			values.add(new double[]{19.2, 20.3, 21.4, 22.5, 23.6, 24.7, 25.7, 26.4, 26.9, 27.4, 27.8});
			values.add(new double[]{bmi});
		} else if (gender == 2) {
			values.add(new double[]{17.2, 18.1, 19.0, 20.0, 21.1, 21.9, 22.6, 23.0, 23.4, 23.7, 23.8});
			values.add(new double[]{18.9, 19.9, 21.0, 22.1, 23.3, 24.5, 25.6, 26.3, 26.9, 27.4, 27.7});
			values.add(new double[]{bmi});
		}
		// Colors and styles follow series order, so the current value is the pink diamond.
		int[] colors = new int[]{0xFFFFA500, 0xFFFF0000, 0xFFFFC0CB};
		PointStyle[] styles = new PointStyle[]{PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.DIAMOND};
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();

		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}


		//一个参数的设置
		if (gender == 1) {
			// The x range 6.5 to 17.5 leaves half a year around the ages, and 15 to 30 spans every
			// reference value (17.2 to 27.8).
			setChartSettings(renderer, "7~17岁青少年超重肥胖参考图 - 男生", "年龄 - 岁", "体质指数 - 千克/米^2",
					6.5, 17.5, 15, 30, 0xFF800080, 0xFF228B22);
		} else if (gender == 2) {
			setChartSettings(renderer, "7~17岁青少年超重肥胖参考图 - 女生", "年龄 - 岁", "体质指数 - 千克/米^2",
					6.5, 17.5, 15, 30, 0xFF800080, 0xFF228B22);
		}

		//设置横竖轴上显示的点数
		renderer.setXLabels(12);
		renderer.setYLabels(10);

		//点的大小与各处文字大小
		renderer.setPointSize(DisplayUtil.sp2px(2.0F, ResultActivity.fontScale));
		// Sizes go through sp2px with the activity's font scale, so text follows the user's font
		// setting.
		renderer.setChartTitleTextSize(DisplayUtil.sp2px(15.0F, ResultActivity.fontScale));
		renderer.setAxisTitleTextSize(DisplayUtil.sp2px(11.0F, ResultActivity.fontScale));
		renderer.setLabelsTextSize(DisplayUtil.sp2px(11.0F, ResultActivity.fontScale));
		renderer.setLegendTextSize(DisplayUtil.sp2px(11.0F, ResultActivity.fontScale));

		// AChartEngine reads margins as top, left, bottom, right.
		renderer.setMargins(new int[]{25, 36, 0, 8});
		renderer.setShowGrid(true);//显示网格
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setDisplayChartValues(true);
		renderer.setZoomButtonsVisible(true);//放大缩小按钮
		renderer.setPanLimits(new double[]{0, 20, 0, 50});
		renderer.setZoomLimits(new double[]{-10, 20, -10, 40});

		// buildDataset matches titles, x and values by index.
		return ChartFactory.getLineChartView(context, buildDataset(
				titles, x, values), renderer);
	}
}
