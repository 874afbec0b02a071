/*
 * Starts the photo flow. The gallery button opens the system picker. The camera button inserts an
 * empty media-store entry and asks the camera to write into it. onActivityResult then opens
 * SelectFramesActivity: a gallery result passes the picked Uri plus "EditMode", and a camera
 * result passes only "cameraimage", since its Uri is already in GlobalRes.selectedImageUri.
 */
package com.jalrenex.diamond.frame;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * Home screen: takes a photo from the gallery or the camera and hands it to SelectFramesActivity.
 */
public class CategoryActivity extends Activity {
	/**
	 * These codes tell onActivityResult which button started the returned activity, so the two
	 * must differ.
	 */
	private static final int GALLERY_REQUEST = 1;
	private static final int CAMERA_REQUEST = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);

		findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pick, GALLERY_REQUEST);
			}
		});

		findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A content Uri, so that SelectFramesActivity finds the photo's path in the DATA column.
				GlobalRes.selectedImageUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
				// The capture writes into the entry inserted just above, whose Uri is kept in
				// GlobalRes before the camera starts.
				Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				capture.putExtra(MediaStore.EXTRA_OUTPUT, GlobalRes.selectedImageUri);
				startActivityForResult(capture, CAMERA_REQUEST);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick or capture opens nothing and leaves this screen as it is.
		if (resultCode != RESULT_OK) {
			return;
		}
		Intent i = new Intent(this, SelectFramesActivity.class);
		if (requestCode == GALLERY_REQUEST) {
			i.setData(data.getData());
			i.putExtra("EditMode", true);
		} else if (requestCode == CAMERA_REQUEST) {
			// No data Uri is set here, because the photo's Uri was stored in
			// GlobalRes.selectedImageUri before capture.
			i.putExtra("cameraimage", true);
		}
		startActivity(i);
	}
}
