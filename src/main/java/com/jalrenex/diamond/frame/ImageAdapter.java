/*
 * Feeds the frame grid: a position indexes one drawable in mThumbIds, and getView makes a new
 * ImageView for it, stretched by FIT_XY to a Global.witdh by Global.hight cell.
 */
package com.jalrenex.diamond.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The frames, in order; a cell shows one, Global.witdh by Global.hight.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Grid positions index this array, so reordering it changes which frame a position picks.
	 */
	public Integer[] mThumbIds = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4 };

	public ImageAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mThumbIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call builds a fresh view.
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new GridView.LayoutParams(Global.witdh, Global.hight));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
