/*
 * Shows bitmaps in a Gallery through an adapter that the gallery creates and attaches in its
 * constructor. setImages passes the list on to that adapter, and imageSize is package-visible to
 * code in the same package.
 */
package com.jalbenia.viewflow.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Gallery;

import java.util.List;

/**
 * A Gallery that shows a list of Bitmaps as square images of one size.
 */
public class ImageGallery extends Gallery {

	/**
	 * Width and height of each image, in pixels.
	 */
	int imageSize;

	private final ImageGalleryAdapter adapter = new ImageGalleryAdapter(this);

	public ImageGallery(Context context, int imageSize) {
		super(context);
		this.imageSize = imageSize;
		setAdapter(adapter);
	}

	/**
	 * Shows these bitmaps, in this order.
	 */
	public void setImages(List<Bitmap> images) {
		adapter.setItems(images);
	}
}
