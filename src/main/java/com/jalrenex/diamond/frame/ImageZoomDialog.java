package com.jalrenex.diamond.frame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows a saved picture, handed over in GlobalRes.bmp, as a dialog; two fingers zoom it.
 */
public class ImageZoomDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagezoomdialog);
		ImageView zoomimg = (ImageView) findViewById(R.id.zoomimg);
		zoomimg.setImageBitmap(GlobalRes.bmp);
		zoomimg.setOnTouchListener(new TouchWithRotate());
	}
}
