/*
 * Adapter that feeds ImageGallery a list of Bitmaps, each shown as a square ImageView of
 * gallery.imageSize. getView casts every item to Bitmap, so each element of the list must be one.
 */
package com.jalbenia.viewflow.gallery;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalbenia.viewflow.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that allows users of ImageGallery to populate the gallery with
 * ImageViews.
 * 
 */
class ImageGalleryAdapter extends BaseAdapter {

	/**
	 * The outer ImageGallery associated with this adapter
	 */
	final ImageGallery gallery;

	List items = new ArrayList();

	ImageGalleryAdapter(ImageGallery gallery) {
		this.gallery = gallery;
	}

	public List getItems() {
		return items;
	}

	/**
	 * Keeps the given list itself and notifies observers, so later changes made to that list
	 * appear only after another notification.
	 */
	public void setItems(List newItems) {
		items = newItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are simply positions, so they do not follow an item across setItems.
		return i;
	}

	@Override
	public View getView(int i, View recycledView, ViewGroup viewGroup) {
		View result;
		// A recycled view is cast to ImageView and keeps its size and scaling; only its drawable
		// is replaced.
		if (recycledView == null) {
			ImageView imageView;
			result = imageView = new ImageView(gallery.getContext());
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new Gallery.LayoutParams(gallery.imageSize,
					gallery.imageSize));
		} else {
			result = recycledView;
		}

		Bitmap bitmap = (Bitmap) items.get(i);
		((ImageView) result).setImageDrawable(DrawableUtils.fromBitmap(gallery.getContext(), bitmap));

		return result;
	}
}
