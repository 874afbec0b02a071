/*
 * Checks SelectFramesActivity. A gallery photo twice the screen width and 100 high is picked from
 * the home screen. The grid must then show every frame at Global.witdh by Global.hight, and a tap
 * on frame 2 must open the edit screen with that id and the photo halved. The second test reaches
 * the grid from the edit screen and checks that GlobalRes.bmA keeps its bitmap.
 */
package com.jalrenex.diamond.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame grid decodes the photo and opens the edit screen with the chosen frame. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {

	@Test
	public void gridShowsTheFramesAndATapOpensTheEditScreen() throws Exception {
		CategoryActivity home = Journey.home();
		int screenWidth = home.getWindowManager().getDefaultDisplay().getWidth();
		Uri picked = Journey.galleryEntry();
		// Twice the screen width, so the photo must be halved: GlobalRes.bmA to the screen width,
		// and GlobalRes.bmA_original from 100 to 50 high.
		Journey.store(picked, 2 * screenWidth, 100);
		SelectFramesActivity frames = Journey.pickFromGallery(home, picked);

		GridView grid = frames.findViewById(R.id.grid_view);
		// getChildCount counts laid-out cells, so all frames must be on screen at once.
		assertEquals(new ImageAdapter(frames).mThumbIds.length, grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			assertEquals(Global.witdh, cell.getWidth());
			assertEquals(Global.hight, cell.getHeight());
		}

		ImageMenuActivity edit = Journey.tapFrame(frames, 2);
		assertEquals(2, edit.getIntent().getIntExtra("id", -1));
		assertEquals(screenWidth, GlobalRes.bmA.getWidth());
		assertEquals(50, GlobalRes.bmA_original.getHeight());

		frames.onBackPressed();
		Journey.assertWentHome(frames);
	}

	@Test
	public void framesFromTheEditScreenKeepThePhoto() throws Exception {
		ImageMenuActivity edit = Journey.edit(64, 48);
		Bitmap photo = GlobalRes.bmA;
		edit.findViewById(R.id.frame).performClick();
		SelectFramesActivity frames = Journey.follow(edit, SelectFramesActivity.class);

		Journey.tapFrame(frames, 1);
		// Picking a new frame must keep the same photo instance.
		assertSame(photo, GlobalRes.bmA);
	}
}
