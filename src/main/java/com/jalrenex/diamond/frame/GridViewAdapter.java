package com.jalrenex.diamond.frame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A cell per saved file: its picture, scaled down to the cell, and its name under it. Index i
 * reads filepath[i] and filename[i].
 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private String[] filepath;
	private String[] filename;

	public GridViewAdapter(Context c, String[] fpath, String[] fname) {
		mContext = c;
		filepath = fpath;
		filename = fname;
	}

	@Override
	public int getCount() {
		return filepath.length;
	}

	@Override
	public Object getItem(int position) {
		return filepath[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = new LinearLayout(mContext);
		cell.setOrientation(LinearLayout.VERTICAL);

		// Reads the bounds first, then decodes only as many pixels as the cell's width needs.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath[position], options);
		options.inSampleSize = Math.max(1, options.outWidth / Global.witdh);
		options.inJustDecodeBounds = false;

		ImageView image = new ImageView(mContext);
		image.setImageBitmap(BitmapFactory.decodeFile(filepath[position], options));
		cell.addView(image, new LinearLayout.LayoutParams(Global.witdh, Global.hight));

		TextView name = new TextView(mContext);
		name.setText(filename[position]);
		cell.addView(name);
		return cell;
	}
}
