/*
 * Checks FolderActivity and ImageZoomDialog under Robolectric. Journey.share leaves one saved PNG
 * in ImageMenuActivity.file's folder, and put adds more beside it. The grid must list the pictures
 * by name, reread the folder on restart, and open a tapped picture in the zoom dialog through a
 * "path" extra and GlobalRes.bmp. It must show the empty notice when nothing can be listed.
 */
package com.jalrenex.diamond.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

/** The saved pictures in a grid, and one of them zoomed. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

	/**
	 * Every test starts with storage mounted; the unmounted test changes the state itself.
	 */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void gridListsTheSavedPicturesAndOpensOneZoomable() throws Exception {
		ShareImage share = Journey.share();
		// Added pictures go into the folder of the file the share journey saved, so the grid
		// counts that file plus the added ones.
		File folder = ImageMenuActivity.file.getParentFile();
		put(new File(folder, "second.png"));
		share.findViewById(R.id.folder).performClick();
		ActivityController<FolderActivity> controller = Robolectric.buildActivity(FolderActivity.class,
				Journey.started(share, FolderActivity.class)).setup();
		FolderActivity grid = controller.get();
		GridView cells = grid.findViewById(R.id.gridview);
		assertEquals(2, cells.getAdapter().getCount());
		// The names are compared as sets because the grid's order isn't asserted.
		assertEquals(Set.of(ImageMenuActivity.file.getName(), "second.png"), Set.of(name(cells, 0), name(cells, 1)));
		// A cell's first child is the decoded picture and its second is the name, which name()
		// reads.
		assertTrue(((ImageView) cell(cells, 1).getChildAt(0)).getDrawable() instanceof BitmapDrawable);

		put(new File(folder, "third.png"));
		// The restart cycle must pick up third.png, so the grid's list has to be rebuilt when the
		// activity comes back.
		controller.pause().stop().restart().resume();
		assertEquals(3, cells.getAdapter().getCount());

		// Tapping position 1 must finish the grid and start the zoom dialog. The dialog gets that
		// file's path and its decoded bitmap in GlobalRes.bmp, compared here by width.
		cells.performItemClick(null, 1, 1);
		Intent zoom = Journey.started(grid, ImageZoomDialog.class);
		assertTrue(grid.isFinishing());
		String path = new File(folder, name(cells, 1)).getPath();
		assertEquals(path, zoom.getStringExtra("path"));
		assertEquals(BitmapFactory.decodeFile(path).getWidth(), GlobalRes.bmp.getWidth());

		// The dialog must show GlobalRes.bmp itself and let a pinch double its scale.
		ImageZoomDialog dialog = Robolectric.buildActivity(ImageZoomDialog.class, zoom).setup().get();
		ImageView picture = dialog.findViewById(R.id.zoomimg);
		assertSame(GlobalRes.bmp, ((BitmapDrawable) picture.getDrawable()).getBitmap());
		double before = Journey.scale(Journey.values(picture));
		Journey.pinch(picture, 80, 100, 160, 100);
		assertEquals(2 * before, Journey.scale(Journey.values(picture)), 0.01);

		grid.onBackPressed();
		Journey.assertWentHome(grid);
	}

	@Test
	public void emptyFolderSaysSo() {
		FolderActivity grid = Robolectric.buildActivity(FolderActivity.class).setup().get();
		assertEquals(View.VISIBLE, grid.findViewById(R.id.ll_nofav).getVisibility());
	}

	@Test
	public void storageThatCannotBeListedShowsAnEmptyFolder() throws IOException {
		// Unmounted storage must give an empty grid and the notice, also after a restart.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ActivityController<FolderActivity> controller = Robolectric.buildActivity(FolderActivity.class).setup();
		assertEmpty(controller.get());
		controller.pause().stop().restart().resume();
		assertEmpty(controller.get());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A file stands where the folder would be made.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "FramedPhotos").createNewFile());
		// The blocked folder must also end as an empty grid.
		assertEmpty(Robolectric.buildActivity(FolderActivity.class).setup().get());
	}

	private static void assertEmpty(FolderActivity grid) {
		assertEquals(View.VISIBLE, grid.findViewById(R.id.ll_nofav).getVisibility());
		assertEquals(0, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	private static void put(File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Each put writes a 30 by 20 transparent PNG.
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Asks the adapter for a fresh cell instead of using the grid's laid-out children.
	 */
	private static ViewGroup cell(GridView cells, int position) {
		return (ViewGroup) cells.getAdapter().getView(position, null, cells);
	}

	private static String name(GridView cells, int position) {
		return ((TextView) cell(cells, position).getChildAt(1)).getText().toString();
	}
}
