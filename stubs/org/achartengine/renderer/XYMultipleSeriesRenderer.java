/*
 * Stand-in for achartengine (org.achartengine), an Android chart library no registry here serves.
 */
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

/**
 * The settings of an x/y chart, one series renderer per series, and the drawing of the line
 * chart from them.
 */
public class XYMultipleSeriesRenderer {

	private static final int GRID_COLOR = 0x60808080;

	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	/** The shown ranges; zooming and panning move them. */
	private double xMin, xMax, yMin, yMax;
	/** The ranges that the axis setters gave: xMin, xMax, yMin, yMax. */
	private final double[] initialRange = new double[4];
	private int axesColor = 0xFFC0C0C0;
	private int labelsColor = 0xFFC0C0C0;
	/**
	 * These start at 0, where achartengine starts at 5; with 0, labelStep gives an infinite step,
	 * so the first label value is NaN and draw puts no labels on that axis.
	 */
	private int xLabels, yLabels;
	/**
	 * All start at 0 here, where achartengine gives point and text sizes nonzero defaults.
	 */
	private float pointSize, chartTitleTextSize, axisTitleTextSize, labelsTextSize, legendTextSize;
	/** top, left, bottom, right */
	private int[] margins;
	private boolean showGrid, displayChartValues;
	/**
	 * Null until set, where achartengine starts both at CENTER.
	 */
	private Paint.Align xLabelsAlign, yLabelsAlign;
	private boolean zoomButtonsVisible;
	/** xMin, xMax, yMin, yMax */
	private double[] panLimits, zoomLimits;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public void setXTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public void setYTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public void setXAxisMin(double xMin) {
		this.xMin = initialRange[0] = xMin;
	}

	public void setXAxisMax(double xMax) {
		this.xMax = initialRange[1] = xMax;
	}

	public void setYAxisMin(double yMin) {
		this.yMin = initialRange[2] = yMin;
	}

	public void setYAxisMax(double yMax) {
		this.yMax = initialRange[3] = yMax;
	}

	public void setAxesColor(int axesColor) {
		this.axesColor = axesColor;
	}

	public void setLabelsColor(int labelsColor) {
		this.labelsColor = labelsColor;
	}

	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public void setYLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	public void setPointSize(float pointSize) {
		this.pointSize = pointSize;
	}

	public void setChartTitleTextSize(float chartTitleTextSize) {
		this.chartTitleTextSize = chartTitleTextSize;
	}

	public void setAxisTitleTextSize(float axisTitleTextSize) {
		this.axisTitleTextSize = axisTitleTextSize;
	}

	public void setLabelsTextSize(float labelsTextSize) {
		this.labelsTextSize = labelsTextSize;
	}

	public void setLegendTextSize(float legendTextSize) {
		this.legendTextSize = legendTextSize;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public void setXLabelsAlign(Paint.Align xLabelsAlign) {
		this.xLabelsAlign = xLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align yLabelsAlign) {
		this.yLabelsAlign = yLabelsAlign;
	}

	public void setDisplayChartValues(boolean displayChartValues) {
		this.displayChartValues = displayChartValues;
	}

	public void setZoomButtonsVisible(boolean zoomButtonsVisible) {
		this.zoomButtonsVisible = zoomButtonsVisible;
	}

	public boolean isZoomButtonsVisible() {
		return zoomButtonsVisible;
	}

	public void setPanLimits(double[] panLimits) {
		this.panLimits = panLimits;
	}

	public void setZoomLimits(double[] zoomLimits) {
		this.zoomLimits = zoomLimits;
	}

	/**
	 * Zooms about the centre of the shown ranges: a factor above 1 narrows them, one below 1
	 * widens them, but not past the zoom limits.
	 */
	public void zoom(double factor) {
		double[] x = zoomed(xMin, xMax, factor, 0);
		double[] y = zoomed(yMin, yMax, factor, 2);
		xMin = x[0];
		xMax = x[1];
		yMin = y[0];
		yMax = y[1];
	}

	private double[] zoomed(double min, double max, double factor, int limit) {
		double centre = (min + max) / 2;
		double half = (max - min) / 2 / factor;
		double[] range = {centre - half, centre + half};
		if (zoomLimits != null && factor < 1) {
			range[0] = Math.max(range[0], Math.min(zoomLimits[limit], min));
			range[1] = Math.min(range[1], Math.max(zoomLimits[limit + 1], max));
		}
		return range;
	}

	/** Shows the ranges that the axis setters gave again. */
	public void resetRange() {
		xMin = initialRange[0];
		xMax = initialRange[1];
		yMin = initialRange[2];
		yMax = initialRange[3];
	}

	/**
	 * Moves the shown ranges with a drag of dx, dy pixels over a width x height chart, so that
	 * the chart follows the finger; each range stops at its pan limits.
	 */
	public void pan(float dx, float dy, int width, int height) {
		RectF plot = getPlot(width, height);
		double x = panned(xMin, xMax, -dx * (xMax - xMin) / plot.width(), 0);
		double y = panned(yMin, yMax, dy * (yMax - yMin) / plot.height(), 2);
		xMin += x;
		xMax += x;
		yMin += y;
		yMax += y;
	}

	private double panned(double min, double max, double shift, int limit) {
		if (panLimits == null) {
			return shift;
		}
		return shift < 0 ? Math.max(shift, Math.min(0, panLimits[limit] - min))
				: Math.min(shift, Math.max(0, panLimits[limit + 1] - max));
	}

	/**
	 * The plot of a width x height chart: inside the margins, with room above it for the title,
	 * left of it for the y title and below it for the x labels, the x title and the legend. Its
	 * edges lie on pixel centres, so that the axes are one pixel wide.
	 */
	public RectF getPlot(int width, int height) {
		return new RectF(Math.round(margins[1] + axisTitleTextSize) + .5f,
				Math.round(margins[0] + chartTitleTextSize) + .5f, width - margins[3] - .5f,
				Math.round(height - margins[2] - labelsTextSize - axisTitleTextSize
						- legendTextSize * 2 - 12) + .5f);
	}

	/**
	 * Draws the chart into a width x height area: the title on top, the axes along the left and
	 * bottom edges of the plot, and the grid, lines, points and values of the shown ranges
	 * clipped to the plot.
	 */
	public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
		DecimalFormat format = new DecimalFormat("#.##");
		Paint line = new Paint();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF plot = getPlot(width, height);
		float left = plot.left;
		float top = plot.top;
		float right = plot.right;
		float bottom = plot.bottom;
		double sx = (right - left) / (xMax - xMin);
		double sy = (bottom - top) / (yMax - yMin);

		paint.setColor(labelsColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(chartTitleTextSize);
		canvas.drawText(chartTitle, width / 2f, chartTitleTextSize + 2, paint);
		paint.setTextSize(axisTitleTextSize);
		canvas.drawText(xTitle, (left + right) / 2f, bottom + labelsTextSize + axisTitleTextSize + 8,
				paint);
		canvas.save();
		canvas.rotate(-90, axisTitleTextSize + 2, (top + bottom) / 2f);
		canvas.drawText(yTitle, axisTitleTextSize + 2, (top + bottom) / 2f, paint);
		canvas.restore();

		paint.setTextSize(labelsTextSize);
		line.setColor(GRID_COLOR);
		paint.setTextAlign(xLabelsAlign);
		double step = labelStep(xMin, xMax, xLabels);
		for (double v = Math.ceil(xMin / step) * step; v <= xMax; v += step) {
			float x = (float) (left + (v - xMin) * sx);
			if (showGrid) {
				canvas.drawLine(x, top, x, bottom, line);
			}
			canvas.drawText(format.format(v + 0.0), x, bottom + labelsTextSize + 2, paint);
		}
		paint.setTextAlign(yLabelsAlign);
		step = labelStep(yMin, yMax, yLabels);
		for (double v = Math.ceil(yMin / step) * step; v <= yMax; v += step) {
			float y = (float) (bottom - (v - yMin) * sy);
			if (showGrid) {
				canvas.drawLine(left, y, right, y, line);
			}
			canvas.drawText(format.format(v + 0.0), left - 4, y + labelsTextSize / 3, paint);
		}
		line.setColor(axesColor);
		canvas.drawLine(left, bottom, right, bottom, line);
		canvas.drawLine(left, top, left, bottom, line);

		float legendX = left;
		float legendY = height - margins[2] - legendTextSize / 2;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			XYSeriesRenderer r = renderers.get(i);
			int n = series.getItemCount();
			float[] xs = new float[n];
			float[] ys = new float[n];
			Path path = new Path();
			for (int k = 0; k < n; k++) {
				xs[k] = (float) (left + (series.getX(k) - xMin) * sx);
				ys[k] = (float) (bottom - (series.getY(k) - yMin) * sy);
				if (k == 0) {
					path.moveTo(xs[k], ys[k]);
				} else {
					path.lineTo(xs[k], ys[k]);
				}
			}
			paint.setColor(r.color);
			paint.setStyle(Paint.Style.STROKE);
			canvas.save();
			canvas.clipRect(plot);
			canvas.drawPath(path, paint);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(labelsTextSize);
			for (int k = 0; k < n; k++) {
				drawPoint(canvas, paint, r, xs[k], ys[k]);
				if (displayChartValues) {
					canvas.drawText(format.format(series.getY(k)), xs[k], ys[k] - pointSize - 4, paint);
				}
			}
			canvas.restore();

			float mid = legendY - legendTextSize / 3;
			canvas.drawLine(legendX, mid, legendX + legendTextSize * 2, mid, paint);
			drawPoint(canvas, paint, r, legendX + legendTextSize, mid);
			paint.setColor(labelsColor);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(legendTextSize);
			legendX += legendTextSize * 2 + 4;
			canvas.drawText(series.getTitle(), legendX, legendY, paint);
			legendX += paint.measureText(series.getTitle()) + legendTextSize;
		}
	}

	/**
	 * Draws a point of the series' style and size; the paint is left filling, for text.
	 */
	private void drawPoint(Canvas canvas, Paint paint, XYSeriesRenderer r, float x, float y) {
		paint.setStyle(r.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
		if (r.pointStyle == PointStyle.DIAMOND) {
			Path diamond = new Path();
			diamond.moveTo(x, y - pointSize);
			diamond.lineTo(x + pointSize, y);
			diamond.lineTo(x, y + pointSize);
			diamond.lineTo(x - pointSize, y);
			diamond.close();
			canvas.drawPath(diamond, paint);
		} else {
			canvas.drawCircle(x, y, pointSize, paint);
		}
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * A round step (1, 2 or 5 times a power of ten) giving about count labels over the range.
	 */
	private static double labelStep(double min, double max, int count) {
		double raw = (max - min) / count;
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double n = raw / magnitude;
		return (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude;
	}
}
