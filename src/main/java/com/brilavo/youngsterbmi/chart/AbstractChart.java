/*
 * Helpers that turn plain arrays into the chart library's renderer and dataset. A subclass builds
 * a renderer with one series renderer per colour, then sets titles, axis ranges and colours on it.
 * It then builds a dataset whose series come in the same index order, so series i is drawn with
 * series renderer i.
 */
package com.brilavo.youngsterbmi.chart;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Builds the renderer and the dataset a chart draws.
 */
public abstract class AbstractChart implements IChart {

	/**
	 * One series renderer per colour, with the point style of the same index.
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// styles must have at least colors.length entries, since both arrays are read with the
		// same index.
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * One series per values array, named by the title of the same index; its points pair the x
	 * and y arrays by index. An empty values list (a gender other than 1 or 2) gives no series.
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
			List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// The loop is driven by yValues, so titles and xValues need at least as many entries.
		// Within a series, x sets the point count and y needs at least that many: x {6, 7} with y
		// {15, 16} gives the points (6,15) and (7,16).
		for (int i = 0; i < yValues.size(); i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] x = xValues.get(i);
			double[] y = yValues.get(i);
			for (int k = 0; k < x.length; k++) {
				series.add(x[k], y[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
}
