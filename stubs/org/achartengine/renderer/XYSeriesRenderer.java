/*
 * Stand-in for achartengine (org.achartengine), an Android chart library no registry here serves.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * How one series is drawn: its colour, the shape of its points and whether they are filled.
 */
public class XYSeriesRenderer {

	/**
	 * Starts at 0, which is transparent, where achartengine's renderer starts blue.
	 */
	int color;
	PointStyle pointStyle;
	boolean fillPoints;

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}
}
