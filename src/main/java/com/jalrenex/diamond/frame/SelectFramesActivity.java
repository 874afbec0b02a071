/*
 * Shows a grid of frames and, when one is tapped, opens ImageMenuActivity with the tapped position
 * as the "id" extra. If the launching intent carries an "EditMode" or "cameraimage" extra, the
 * chosen photo is first decoded at a screen-scaled sample size. The photo comes from the intent's
 * data URI or from GlobalRes.selectedImageUri, and the result is left in GlobalRes static fields
 * for the next screen. Banner and interstitial ads are requested on creation, and loadAds runs
 * again on each grid tap, resume, restart and back press.
 */
package com.jalrenex.diamond.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileNotFoundException;

public class SelectFramesActivity extends Activity {

	/**
	 * Set on each tap from whichever source the launching extras name, and only read inside the
	 * click handler.
	 */
	private Uri imageUri;
	MenuItem box;

	/**
	 * bitmap and bitmap_original come from two separate decodes of the same URI, so they are
	 * distinct objects that can be changed independently.
	 */
	Bitmap bitmap, bitmap_original, bitmap_glow;

	InterstitialAd interstitialAds;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_frames);

		// The banner is built in code and added to mainLayout at runtime with full width and
		// wrap-content height.
		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId(Global.topbanner);
		mAdView.setAdSize(AdSize.BANNER);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(mAdView, params);

		mAdView.loadAd(new AdRequest.Builder().build());

		// The ad unit id has to be set before loadAds issues the first loadAd call.
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(Global.intestial);
		loadAds();

		GridView gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(new ImageAdapter(this));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				loadAds();
				Intent i = new Intent(getApplicationContext(), ImageMenuActivity.class);
				i.putExtra("id", position);

				// The launching intent's extras, not those of i, decide whether a photo is decoded
				// first. With no extras the menu opens at once; with extras but neither key
				// nothing starts; with both keys both branches run and the menu is started twice.
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {

					if (bundle.get("EditMode") != null) {
						imageUri = getIntent().getData();

						System.out.println("ImageUri = " + imageUri);
						// Read only the image bounds first to pick a sample size
						BitmapFactory.Options bounds = new BitmapFactory.Options();
						bounds.inJustDecodeBounds = true;
						try {
							BitmapFactory.decodeFile(getRealPathFromURI(imageUri), bounds);
							// Without a file path the bounds are read from the image's own stream.
							if (bounds.outWidth <= 0)
								BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, bounds);

							Display display = getWindowManager().getDefaultDisplay();
							int width = display.getWidth();
							// The division is on ints: a 3000 px wide photo on a 1080 px wide
							// screen gives 2, so the decode halves width and height.
							bounds.inSampleSize = Math.round(bounds.outWidth / width);

							// A photo narrower than twice the screen gives 0 or 1, and unreadable
							// bounds (-1) give 0; all become 1, a full-size decode.
							if (bounds.inSampleSize <= 1)
								bounds.inSampleSize = 1;

							// With the flag off the next decodes return pixels, and both reuse
							// these options including the sample size.
							bounds.inJustDecodeBounds = false;

							// Each decode opens a fresh stream because a stream is consumed by the
							// decode that reads it.
							bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, bounds);

							bitmap_original = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, bounds);

							// The bitmaps are passed through static fields rather than the intent,
							// and the menu starts only after both are set.
							GlobalRes.bmA = bitmap;
							GlobalRes.bmA_original = bitmap_original;
							startActivity(i);
						} catch (FileNotFoundException e) {
							// A missing target skips startActivity, so the user stays on the grid
							// and sees a toast.
							e.printStackTrace();
							Toast.makeText(SelectFramesActivity.this, "Error! Image not found!", Toast.LENGTH_LONG).show();
						}

					}

					// Same decode path as edit mode, but the URI is read from
					// GlobalRes.selectedImageUri instead of the intent.
					if (bundle.get("cameraimage") != null) {
						Log.i("incameraframe", "cameraframe");
						imageUri = GlobalRes.selectedImageUri;
						Log.i("imageurlinframe", "" + imageUri);
						System.out.println("ImageUri = " + imageUri);
						BitmapFactory.Options bounds = new BitmapFactory.Options();
						bounds.inJustDecodeBounds = true;
						try {
							BitmapFactory.decodeFile(getRealPathFromURI(imageUri), bounds);
							// Without a file path the bounds are read from the image's own stream.
							if (bounds.outWidth <= 0)
								BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, bounds);

							Display display = getWindowManager().getDefaultDisplay();
							int width = display.getWidth();
							bounds.inSampleSize = Math.round(bounds.outWidth / width);

							if (bounds.inSampleSize <= 1)
								bounds.inSampleSize = 1;

							bounds.inJustDecodeBounds = false;
							
							bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, bounds);

							bitmap_original = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, bounds);

							GlobalRes.bmA = bitmap;
							GlobalRes.bmA_original = bitmap_original;
							startActivity(i);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							Toast.makeText(SelectFramesActivity.this, "Error! Image not found!", Toast.LENGTH_LONG).show();
						} 
					}

				} else {

					startActivity(i);
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, CategoryActivity.class);
		// CLEAR_TOP brings back an existing CategoryActivity and drops the screens above it; super
		// then finishes this one.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		loadAds();
		super.onBackPressed();

	}

	/**
	 * Reads the DATA column of the first row. When there is no row or no such column it returns
	 * the four-letter string "null", not a null reference.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		// No provider answers a file URI, so there is no cursor either.
		if (cursor == null) {
			return "null";
		}
		try {
			// An empty cursor makes moveToFirst false and also yields -1, so empty results and a
			// missing column share the "null" return.
			int idx = cursor.moveToFirst() ? cursor.getColumnIndex(MediaColumns.DATA) : -1;
			System.out.println("idx = " + idx);
			if (idx == -1) {
				return "null";
			}
			return cursor.getString(idx);
		} finally {
			// Runs on both the -1 return and the normal return, so the cursor is released on each
			// path after it was obtained.
			cursor.close();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadAds();
	}

	@Override
	protected void onRestart() {
		loadAds();
		super.onRestart();

	}

	public void loadAds() {
		// loadAd is asynchronous, so isLoaded right after it is true only for an ad finished by an
		// earlier call; the first call on a screen shows nothing.
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest1);
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
	}
}
