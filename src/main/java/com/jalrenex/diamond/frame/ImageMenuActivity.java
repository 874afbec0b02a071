/*
 * Runs the landscape editing screen, which shows the GlobalRes.bmA photo in mainimg above the
 * frame picked by the intent's "id" extra. The effects and done buttons swap the edit menu for the
 * effect menu and back. buttonClicked runs an ImageFilters effect on bitmapA, shows the result and
 * captures the fl_lastimage layout into GlobalRes.lastcreateimage. Save captures the layout again,
 * asks for confirmation, writes it as a timestamped PNG into the app folder, asks the media
 * scanner to index it and opens ShareImage. Most buttons and lifecycle callbacks also call
 * loadAds, which needs interstitialAds to be created first.
 */
package com.jalrenex.diamond.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageMenuActivity extends Activity {

	LinearLayout editmenu, effectviewmenu;
	ImageView reflaction, frame, home, done, contrast, effects, save;
	/**
	 * Static, so it holds the view from whichever instance ran onCreate last, and every instance
	 * writes to that one view.
	 */
	static ImageView mainimg;
	/**
	 * Static; the OK handler sets it to the file just written and then reads it when it asks for
	 * the media scan.
	 */
	static File file;
	/**
	 * Request code that onActivityResult must see before it reads a camera thumbnail.
	 */
	private static final int CAMERA_REQUEST = 1888;
	// //blur
	SeekBar seekBar_blur;
	Button btn_blur_ok;
	Uri mImageCaptureUri;
	// //brigtness
	SeekBar seekBar_bri;
	Button btn_bri_ok;

	ImageView brigtness, blur;
	LinearLayout layout_bri, layout_blur, layout_contrast, layout_Grayscale,
			layout_sephia, layout_color, layout_posterize,
			layout_hue, layout_reflection;
	SeekBar seekBar_saturation;
	Button btn_saturation_ok;
	TextView saturation;
	/**
	 * sharebitmap holds the last layout capture made by saveBitmap.
	 */
	static Bitmap bitmap, sharebitmap;
	/**
	 * Set from GlobalRes.bmA_original when the "original" button is pressed.
	 */
	Bitmap bitmap_original;
	/**
	 * Folder the save writes into; it is the same folder FolderActivity lists, so saved images
	 * appear there.
	 */
	private String mScreenshotPath;
	Boolean selectimgflg = false;
	String curentDateandTime;
	public static final double PI = 3.14159;
	public static final double FULL_CIRCLE_DEGREE = 360;
	public static final double HALF_CIRCLE_DEGREE = 180;
	public static final double RANGE = 256;
	/**
	 * bitmapA is the source for every effect; it is only set when the intent carries an "id"
	 * extra.
	 */
	Bitmap bit_origional, bitmap_grow, bitmapA;
	static Boolean for_reflection = false;
	// //contrast
	SeekBar seekBar_contrast;
	Button btn_contrast_ok;
	// //Grayscale
	SeekBar seekBar_Grayscale;
	Button btn_Grayscale_ok, btn_Grayscale_cancel;
	TextView grayscale;
	// //sephia
	SeekBar seekBar_sephia;
	Button btn_sephia_ok, btn_sephia_cancel;
	TextView sephia;
	/**
	 * Frame layout whose drawing cache is the image that gets saved and shared.
	 */
	FrameLayout lastimage;
	InterstitialAd interstitialAds;

	// //color_change
	TextView color_change;
	SeekBar seekBar_color;
	Button btn_color_ok;
	// //posterize
	TextView posterize;
	SeekBar seekBar_posterize;
	Button btn_posterize_ok;
	// //reflection
	Button btn_reflection_apply, btn_reflection_cancel;

	@SuppressLint({"NewApi", "ShowToast" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_menu);

		// Must be created and given its unit id before the first loadAds call, which uses it
		// straight away.
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(Global.intestial);

		loadAds();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Built from the app name string, so the folder changes if that string changes.
		mScreenshotPath = Environment.getExternalStorageDirectory() + "/"
				+ getApplicationContext().getString(R.string.app_name);
		Log.d("mScreenshotPath", "" + mScreenshotPath);
		editmenu = (LinearLayout) findViewById(R.id.editmenu);
		effectviewmenu = (LinearLayout) findViewById(R.id.effectviewmenu);
		lastimage = (FrameLayout) findViewById(R.id.fl_lastimage);

		effects = (ImageView) findViewById(R.id.effects);
		// Hides the edit menu and shows the effect menu; done does the reverse.
		effects.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAds();
				editmenu.setVisibility(View.GONE);
				effectviewmenu.setVisibility(View.VISIBLE);
			}
		});
		 
		mainimg = (ImageView) findViewById(R.id.mainimg);
		mainimg.setOnTouchListener(new TouchWithRotate()); //for rotate,zoom image 
		Bundle bundle = getIntent().getExtras(); //get bundle from previous activity 

		frame = (ImageView) findViewById(R.id.frame);
		// Opens frame selection; the chosen frame comes back to this screen through the "id"
		// extra.
		frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadAds();
				Intent i = new Intent(ImageMenuActivity.this,
						SelectFramesActivity.class);
				startActivity(i);
			}
		});

		done = (ImageView) findViewById(R.id.done);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadAds();
				editmenu.setVisibility(View.VISIBLE);
				effectviewmenu.setVisibility(View.GONE);
			}

		});
		// bundle.get returns null when there is no "id" extra; in that case no frame is set and
		// bitmapA stays null.
		if (bundle.get("id") != null) {
			// frame position passed in the intent
			int position = bundle.getInt("id");
			Log.i("pos", "" + position);
			ImageAdapter imageAdapter = new ImageAdapter(this);
			ImageView frameimg = (ImageView) findViewById(R.id.frameimg);
			// position indexes mThumbIds directly, so it must be a valid index or this line
			// throws.
			frameimg.setImageResource(imageAdapter.mThumbIds[position]);
			Log.i("frameset", "frame");
			// Both the effect source and the first displayed image come from the shared
			// GlobalRes.bmA.
			bitmapA = GlobalRes.bmA;
			mainimg.setImageBitmap(bitmapA);

		}

		save = (ImageView) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {

				loadAds();
				// The layout is captured when save is pressed, before the dialog opens, so OK
				// writes this capture even if the screen changes while the dialog is up.
				lastimage.setDrawingCacheEnabled(true);
				lastimage.buildDrawingCache();
				Bitmap bm = lastimage.getDrawingCache();
				GlobalRes.lastcreateimage = bm;

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ImageMenuActivity.this);
				// set title
				alertDialogBuilder.setTitle("Save");
				// set dialog message
				alertDialogBuilder
						.setMessage("Would you like to save?")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {

										// Stays false unless the folder is available and compress
										// reports success.
										boolean saved = false;
										// If the folder cannot be made, writing is skipped and the
										// not-saved toast shows.
										if (ensureSDCardAccess()) {

											System.runFinalization();
											Runtime.getRuntime().gc();
											System.gc();

											// file name as current time
											SimpleDateFormat sdf = new SimpleDateFormat(
													"yyyyMMdd_HHmmss");
											// The pattern gives eight date digits, an underscore
											// and six time digits; two saves in the same second
											// get the same name, and the second overwrites the
											// first.
											curentDateandTime = sdf
													.format(new Date());

											file = new File(mScreenshotPath + "/"
													+ curentDateandTime + ".png");
											FileOutputStream fos;
											try {
												System.runFinalization();
												Runtime.getRuntime().gc();
												System.gc();
												// A failed open or write leaves saved false.
												fos = new FileOutputStream(file);
												Bitmap mysave = GlobalRes.lastcreateimage;
												// saved takes compress's own result, so a failed
												// encode also counts as not saved.
												saved = mysave.compress(
														Bitmap.CompressFormat.PNG,
														100, fos);
												fos.close();
											} catch (FileNotFoundException e) {
											} catch (IOException e) {
											}
										}
										// Nothing was saved: say so and stay on this screen.
										if (!saved) {
											Toast.makeText(ImageMenuActivity.this, "Error! Image not saved!", Toast.LENGTH_LONG).show();
											return;
										}

										// for refresh folder create main image
										// file
										MediaScannerConnection
												.scanFile(
														ImageMenuActivity.this,
														new String[] { file.toString() },
														null,
														new MediaScannerConnection.OnScanCompletedListener() {
															// The scan is asynchronous; this callback only logs,
															// and ShareImage is started without waiting for it.
															@Override
															public void onScanCompleted(
																	String path,
																	Uri uri) {
																Log.i("ExternalStorage",
																		"Scanned "
																				+ path
																				+ ":");
																Log.i("ExternalStorage",
																		"-> uri="
																				+ uri);
															}
														});

										// start share image activity
										Intent intent = new Intent(
												ImageMenuActivity.this,
												ShareImage.class);
										// Runs only once the file was written.
										startActivity(intent);

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										// Cancel only closes the dialog; the capture already
										// stored in GlobalRes.lastcreateimage stays.
										dialog.dismiss();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

		home = (ImageView) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadAds();
				Intent mainMenu = new Intent(ImageMenuActivity.this,
						CategoryActivity.class);
				// With CLEAR_TOP, if CategoryActivity is already in the back stack, the activities
				// above it are finished and it is brought to the front.
				mainMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainMenu);
			}
		});
	}
 
	// button click of effects layout
	public void buttonClicked(View v) {  //effectbuttonclick
		// The filters run synchronously in this method on the UI thread.
		Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
		ImageFilters imgFilter = new ImageFilters();
		// Restores the stored original without calling saveBitmap, so GlobalRes.lastcreateimage
		// keeps the last effect's capture until the next save press.
		if (v.getId() == R.id.original) {
			bitmap_original = GlobalRes.bmA_original;
			mainimg.setImageBitmap(bitmap_original);
			
		}
		else if (v.getId() == R.id.effect_black) {
			// Each effect starts from bitmapA, not from the image on screen, so picking a second
			// effect replaces the first instead of stacking on it.
			saveBitmap(imgFilter.applyBlackFilter(bitmapA), "effect_black");
		} else if (v.getId() == R.id.effect_boost_1) {
			saveBitmap(
					imgFilter.applyBoostEffect(bitmapA, 1, 40.0f),
					"effect_boost_1");
		} else if (v.getId() == R.id.effect_boost_2) {
			saveBitmap(imgFilter.applyBoostEffect(bitmapA, 2, 30.0f),
					"effect_boost_2");
		} else if (v.getId() == R.id.effect_boost_3) {
			saveBitmap(
					imgFilter.applyBoostEffect(bitmapA, 3, 67.0f),
					"effect_boost_3");
		} else if (v.getId() == R.id.effect_brightness) {
			saveBitmap(imgFilter.applyBrightnessEffect(bitmapA, 80),
					"effect_brightness");
		} else if (v.getId() == R.id.effect_color_red) {
			saveBitmap(imgFilter.applyColorFilterEffect(bitmapA, 255, 0, 0),
					"effect_color_red");
		} else if (v.getId() == R.id.effect_color_green) {
			saveBitmap(imgFilter.applyColorFilterEffect(bitmapA, 0, 255, 0),
					"effect_color_green");
		} else if (v.getId() == R.id.effect_color_blue) {
			saveBitmap(imgFilter.applyColorFilterEffect(bitmapA, 0, 0, 255),
					"effect_color_blue");
		} else if (v.getId() == R.id.effect_color_depth_64) {
			saveBitmap(imgFilter.applyDecreaseColorDepthEffect(bitmapA, 64),
					"effect_color_depth_64");
		} else if (v.getId() == R.id.effect_color_depth_32) {
			saveBitmap(imgFilter.applyDecreaseColorDepthEffect(bitmapA, 32),
					"effect_color_depth_32");
		} else if (v.getId() == R.id.effect_contrast) {
			saveBitmap(imgFilter.applyContrastEffect(bitmapA, 70),
					"effect_contrast");
		} else if (v.getId() == R.id.effect_emboss) {
			saveBitmap(imgFilter.applyEmbossEffect(bitmapA), "effect_emboss");
		} else if (v.getId() == R.id.effect_engrave) {
			saveBitmap(imgFilter.applyEngraveEffect(bitmapA), "effect_engrave");
		} else if (v.getId() == R.id.effect_flea) {
			saveBitmap(imgFilter.applyFleaEffect(bitmapA), "effect_flea");
		} else if (v.getId() == R.id.effect_gaussian_blue) {
			saveBitmap(imgFilter.applyGaussianBlurEffect(bitmapA),
					"effect_gaussian_blue");
		} else if (v.getId() == R.id.effect_gamma) {
			saveBitmap(
					imgFilter.applyGammaEffect(bitmapA, 1.8, 1.8, 1.8),
					"effect_gamma");
		} else if (v.getId() == R.id.effect_grayscale) {
			saveBitmap(imgFilter.applyGreyscaleEffect(bitmapA),
					"effect_grayscale");
		} else if (v.getId() == R.id.effect_hue) {
			saveBitmap(imgFilter.applyHueFilter(bitmapA, 2), "effect_hue");
		} else if (v.getId() == R.id.effect_invert) {
			saveBitmap(imgFilter.applyInvertEffect(bitmapA), "effect_invert");
		} else if (v.getId() == R.id.effect_mean_remove) {
			saveBitmap(imgFilter.applyMeanRemovalEffect(bitmapA),
					"effect_mean_remove");
		} else if (v.getId() == R.id.effect_round_corner) {
			saveBitmap(
					imgFilter.applyRoundCornerEffect(bitmapA, 45.0f),
					"effect_round_corner");
		} else if (v.getId() == R.id.effect_saturation) {
			saveBitmap(imgFilter.applySaturationFilter(bitmapA, 1),
					"effect_saturation");
		} else if (v.getId() == R.id.effect_sepia) {
			saveBitmap(
					imgFilter.applySepiaToningEffect(bitmapA, 10, 1.5,
							0.6, 0.12), "effect_sepia");
		} else if (v.getId() == R.id.effect_sepia_green) {
			saveBitmap(
					imgFilter.applySepiaToningEffect(bitmapA, 10, 0.88,
							2.45, 1.43), "effect_sepia_green");
		} else if (v.getId() == R.id.effect_sepia_blue) {
			saveBitmap(
					imgFilter.applySepiaToningEffect(bitmapA, 10, 1.2,
							0.87, 2.1), "effect_sepia_blue");
		} else if (v.getId() == R.id.effect_smooth) {
			saveBitmap(imgFilter.applySmoothEffect(bitmapA, 100),
					"effect_smooth");
		} else if (v.getId() == R.id.effect_sheding_cyan) {
			// Shading colours are packed ARGB ints with full alpha in the top byte (0xFF).
			saveBitmap(imgFilter.applyShadingFilter(bitmapA, 0xFF00FFFF),
					"effect_sheding_cyan");
		} else if (v.getId() == R.id.effect_sheding_yellow) {
			saveBitmap(imgFilter.applyShadingFilter(bitmapA, 0xFFFFFF00),
					"effect_sheding_yellow");
		} else if (v.getId() == R.id.effect_sheding_green) {
			saveBitmap(imgFilter.applyShadingFilter(bitmapA, 0xFF00FF00),
					"effect_sheding_green");
		} else if (v.getId() == R.id.effect_tint) {
			saveBitmap(imgFilter.applyTintEffect(bitmapA, 100), "effect_tint");
		} else if (v.getId() == R.id.effect_watermark) {
			saveBitmap(
					imgFilter.applyWaterMarkEffect(bitmapA, "watermark.example",
							200, 200, 0xFF00FF00, 80, 24, false),
					"effect_watermark");
		}

	}

	/**
	 * Shows bmp and recaptures the frame layout into sharebitmap and GlobalRes.lastcreateimage;
	 * nothing is written to storage here.
	 */
	private void saveBitmap(Bitmap bmp, String fileName) {
		try {

			mainimg.setImageBitmap(bmp);

			lastimage.buildDrawingCache();
			sharebitmap = lastimage.getDrawingCache();
			GlobalRes.lastcreateimage = sharebitmap;

		} catch (Exception ex) {
			// A failure is only printed; the image set before the failing step stays on screen.
			ex.printStackTrace();
		}
	}

	/**
	 * True if the folder exists or was just created. False makes the OK handler skip writing the
	 * file and report that nothing was saved.
	 */
	private boolean ensureSDCardAccess() {
		File file = new File(mScreenshotPath);
		// exists() is also true when a plain file has that name; the later FileOutputStream then
		// fails and the save reports not saved.
		return file.exists() || file.mkdirs();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled result, leaves the image unchanged.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			try {
				selectimgflg = true;
				// Reads the camera thumbnail from the "data" extra; a null intent or missing extra
				// throws, which is swallowed, leaving the old image.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				mainimg.setImageBitmap(photo);
				// Reads the bitmap back from the view's drawable, so bit_origional is the exact
				// bitmap being shown.
				bit_origional =((BitmapDrawable) mainimg.getDrawable()).getBitmap();
			} catch (Exception e) {
			}
		}
	}

    @Override
	public void onBackPressed() {
    	loadAds();
    	super.onBackPressed();
	}
    
    
    @Override
	protected void onRestart() {
		loadAds();
		super.onRestart();
	}
	
	
	/**
	 * loadAd is asynchronous, so isLoaded here reflects an earlier request; an ad only shows once
	 * a previous load has finished.
	 */
	public void loadAds()
	  { 
		 AdRequest adRequest1 = new AdRequest.Builder().build();
		  interstitialAds.loadAd(adRequest1);
		  if (interstitialAds.isLoaded())
		  {
		  		  interstitialAds.show();
		   
		  	}
		}
	
}
