/*
 * Drives ImageMenuActivity under Robolectric through the Journey helpers, each test opening the
 * edit screen on a 64 by 48 photo. The tests check that the frame and photo are placed, and that
 * the photo's matrix follows a drag, a pinch and a turn. They also check that effects swap the
 * shown bitmap and that Original restores it. Saving is covered when cancelled, when it succeeds
 * and when it fails. Results are read from GlobalRes statics, the image views' matrices and
 * Robolectric shadows.
 */
package com.jalrenex.diamond.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The edit screen places the photo in the frame, applies effects and saves the result. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
	@Test
	public void photoSitsInTheFrameAndFollowsTheFingers() throws Exception {
		ImageMenuActivity edit = Journey.edit(64, 48);
		ImageView frame = edit.findViewById(R.id.frameimg), photo = edit.findViewById(R.id.mainimg);
		assertEquals((int) new ImageAdapter(edit).mThumbIds[2], shadowOf(frame.getDrawable()).getCreatedFromResId());
		assertSame(GlobalRes.bmA, ((BitmapDrawable) photo.getDrawable()).getBitmap());

		float[] before = Journey.values(photo);
		Journey.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
		Journey.touch(photo, MotionEvent.ACTION_MOVE, 40, 25);
		Journey.touch(photo, MotionEvent.ACTION_UP, 40, 25);
		float[] dragged = Journey.values(photo);
		// The drag from (10,10) to (40,25) is 30 right and 15 down, so the matrix translation must
		// grow by exactly those amounts.
		assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01);
		assertEquals(before[Matrix.MTRANS_Y] + 15, dragged[Matrix.MTRANS_Y], 0.01);

		// Spread to twice the distance, then turn a quarter, each as a gesture of its own.
		Journey.pinch(photo, 80, 100, 160, 100);
		// Journey.scale reads the matrix scale, which the first pinch must double.
		assertEquals(2 * Journey.scale(dragged), Journey.scale(Journey.values(photo)), 0.01);
		float[] zoomed = Journey.values(photo);
		// The second pinch, with both fingers on one vertical line, must keep the doubled scale
		// and add exactly 90 degrees of rotation.
		Journey.pinch(photo, 100, 100, 100, 140);
		assertEquals(2 * Journey.scale(dragged), Journey.scale(Journey.values(photo)), 0.01);
		assertEquals(rotation(zoomed) + 90, rotation(Journey.values(photo)), 0.01);

		// The frame button must start SelectFramesActivity, and the home button is then checked
		// with Journey.assertWentHome.
		edit.findViewById(R.id.frame).performClick();
		Journey.started(edit, SelectFramesActivity.class);
		edit.findViewById(R.id.home).performClick();
		Journey.assertWentHome(edit);
	}

	@Test
	public void effectsReplaceThePhotoAndOriginalRestoresIt() throws Exception {
		ImageMenuActivity edit = Journey.edit(64, 48);
		View editmenu = edit.findViewById(R.id.editmenu), effectviewmenu = edit.findViewById(R.id.effectviewmenu);
		ImageView photo = edit.findViewById(R.id.mainimg);
		edit.findViewById(R.id.effects).performClick();
		assertEquals(View.VISIBLE, effectviewmenu.getVisibility());
		assertEquals(View.GONE, editmenu.getVisibility());

		edit.findViewById(R.id.effect_invert).performClick();
		Bitmap inverted = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// Inversion maps each channel v to 255 − v, so yellow (255,255,0) at (0,0) means the photo
		// was pure blue there. Likewise, (55,135,215) at (9,9) means it was (200,120,40).
		assertEquals(Color.YELLOW, inverted.getPixel(0, 0));
		assertEquals(Color.rgb(55, 135, 215), inverted.getPixel(9, 9));
		// The effect must also rebuild the framed composite in GlobalRes.lastcreateimage, whose
		// centre shows the inverted colour.
		Bitmap framed = GlobalRes.lastcreateimage;
		assertEquals(Color.rgb(55, 135, 215), framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));

		edit.findViewById(R.id.original).performClick();
		// Original must put back the very bitmap kept in GlobalRes.bmA_original.
		assertSame(GlobalRes.bmA_original, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		edit.findViewById(R.id.done).performClick();
		assertEquals(View.VISIBLE, editmenu.getVisibility());
		assertEquals(View.GONE, effectviewmenu.getVisibility());
	}

	@Test
	public void saveWritesTheFramedPhotoOnOkOnly() throws Exception {
		ImageMenuActivity edit = Journey.edit(64, 48);
		File folder = new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name));
		edit.findViewById(R.id.save).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Save", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Running the main looper's queued work lets the dismissal take effect before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(edit).getNextStartedActivity());
		// This holds when the folder is missing or empty, so cancelling must write nothing.
		assertFalse(folder.exists() && folder.list().length > 0);

		Journey.save(edit);
		File[] saved = folder.listFiles();
		// Exactly one PNG is expected, named as eight digits, an underscore and six digits, and
		// sized like the fl_lastimage view.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		View framed = edit.findViewById(R.id.fl_lastimage);
		assertEquals(framed.getWidth(), png.getWidth());
		assertEquals(framed.getHeight(), png.getHeight());
		// A successful save must go on to ShareImage.
		Journey.follow(edit, ShareImage.class);
	}

	@Test
	public void failedSaveIsToldAndOpensNoShareScreen() throws Exception {
		ImageMenuActivity edit = Journey.edit(64, 48);
		// A file stands where the folder would be, so the PNG cannot be written.
		assertTrue(new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name)).createNewFile());
		Journey.save(edit);
		// A failed write must show this toast and start no further screen.
		assertEquals("Error! Image not saved!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	/**
	 * Reads a matrix's rotation: for scale s and angle θ, MSKEW_Y is s·sinθ and MSCALE_X is
	 * s·cosθ, so atan2 cancels s.
	 */
	private static double rotation(float[] m) {
		return Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
	}
}
