/*
 * Runs one journey to the share screen and tries each button on that one activity. The preview
 * must hold GlobalRes.lastcreateimage, and Share must send a PNG stream. Folder and Home must
 * start their screens, More apps must open a market link or fall back to a toast, and Back must
 * return to the frames.
 */
package com.jalrenex.diamond.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The share screen shows the saved picture, sends it, and leads on. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void shareScreenSendsTheSavedPictureAndLeadsOn() throws Exception {
		ShareImage share = Journey.share();
		ImageView preview = share.findViewById(R.id.shareimage);
		assertSame(GlobalRes.lastcreateimage, ((BitmapDrawable) preview.getDrawable()).getBitmap());

		share.findViewById(R.id.share_image).performClick();
		Intent send = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// listFiles gives no order, so comparing its first entry holds only while the app folder
		// has one saved file.
		File folder = new File(Environment.getExternalStorageDirectory(), share.getString(R.string.app_name));
		assertEquals(Uri.fromFile(folder.listFiles()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.folder).performClick();
		Journey.started(share, FolderActivity.class);
		share.findViewById(R.id.home).performClick();
		Journey.assertWentHome(share);

		share.findViewById(R.id.moreapps).performClick();
		assertEquals("market", shadowOf(share).getNextStartedActivity().getData().getScheme());
		// With checkActivities on, an intent that nothing resolves is not started, as on a device
		// without Google Play, so the second tap must end in the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		share.findViewById(R.id.moreapps).performClick();
		assertNull(shadowOf(share).getNextStartedActivity());
		assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

		share.onBackPressed();
		Journey.started(share, SelectFramesActivity.class);
	}
}
