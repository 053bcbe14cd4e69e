/*
 * Stand-in for achartengine (org.achartengine), an Android chart library no registry here serves.
 */
package org.achartengine.chart;

/**
 * Only two of the point styles that achartengine defines.
 */
public enum PointStyle {
	CIRCLE, DIAMOND
}
