/*
 * Checks that a photo returned by a gallery pick or a camera shot reaches the frames screen and,
 * once a frame is tapped, sits decoded in GlobalRes.bmA and GlobalRes.bmA_original. Each test
 * writes a real PNG through the content resolver with Journey.store, plays the other app's reply
 * with receiveResult, and then follows the activities that get started. A cancelled reply must
 * start nothing.
 */
package com.jalrenex.diamond.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The home screen hands a photo from the gallery or the camera to the frames. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	@Test
	public void galleryPhotoReachesTheFrames() throws Exception {
		// galleryEntry adds an empty media store row, and store then writes a 64 by 48 PNG to it,
		// so the decoder reads a real file.
		Uri picked = Journey.galleryEntry();
		Bitmap photo = Journey.store(picked, 64, 48);
		SelectFramesActivity frames = Journey.pickFromGallery(Journey.home(), picked);
		// The gallery path passes the picked uri as data and adds an "EditMode" extra; the camera
		// path is checked for "cameraimage" instead.
		assertEquals(picked, frames.getIntent().getData());
		assertTrue(frames.getIntent().hasExtra("EditMode"));

		// GlobalRes is read only after follow has set up the edit screen for frame 0.
		Journey.tapFrame(frames, 0);
		assertDecoded(photo);
	}

	@Test
	public void fileUriOfALargePhotoIsDecodedSmaller() throws Exception {
		// A file uri in the cache dir, not a media store row, so the file path case runs.
		Uri picked = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.png"));
		// At 1280 wide the decode must come back narrower; only the width is checked, not a ratio.
		Bitmap photo = Journey.store(picked, 1280, 8);
		Journey.tapFrame(Journey.pickFromGallery(Journey.home(), picked), 0);
		assertTrue(GlobalRes.bmA.getWidth() < photo.getWidth());
		// The kept original must share the reduced width of the working copy.
		assertEquals(GlobalRes.bmA.getWidth(), GlobalRes.bmA_original.getWidth());
	}

	@Test
	public void cameraPhotoReachesTheFrames() throws Exception {
		CategoryActivity home = Journey.home();
		home.findViewById(R.id.camera).performClick();
		Intent capture = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture request must carry the same output uri that GlobalRes.selectedImageUri
		// holds, so the decode later reads what the camera wrote there.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(GlobalRes.selectedImageUri, output);

		// Writing to output before the RESULT_OK reply plays the camera saving its shot; the reply
		// carries no intent.
		Bitmap photo = Journey.store(output, 64, 48);
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
		SelectFramesActivity frames = Journey.follow(home, SelectFramesActivity.class);
		assertTrue(frames.getIntent().hasExtra("cameraimage"));

		Journey.tapFrame(frames, 0);
		assertDecoded(photo);
	}

	@Test
	public void cancelledPickOrShotStartsNothing() throws Exception {
		CategoryActivity home = Journey.home();
		// Both buttons use one home screen; getNextStartedActivity consumes each request, so the
		// null check afterwards sees only what the cancel started.
		for (int button : new int[] { R.id.gallery, R.id.camera }) {
			home.findViewById(button).performClick();
			Intent request = shadowOf(home).getNextStartedActivity();
			shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
			assertNull(shadowOf(home).getNextStartedActivity());
		}
	}

	/**
	 * Pixel (0, 0) is the blue one that store sets and (9, 9) lies in the orange fill, so both
	 * colours must survive the PNG round trip; the two bitmaps must also be distinct objects.
	 */
	private static void assertDecoded(Bitmap photo) {
		for (Bitmap decoded : new Bitmap[] { GlobalRes.bmA, GlobalRes.bmA_original }) {
			assertEquals(photo.getWidth(), decoded.getWidth());
			assertEquals(photo.getHeight(), decoded.getHeight());
			assertEquals(photo.getPixel(0, 0), decoded.getPixel(0, 0));
			assertEquals(photo.getPixel(9, 9), decoded.getPixel(9, 9));
		}
		assertNotSame(GlobalRes.bmA, GlobalRes.bmA_original);
	}
}
