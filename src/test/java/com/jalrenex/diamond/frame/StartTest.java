/*
 * Launches through the launcher intent and checks the splash screen: an AdView in both banner
 * slots, the screen size recorded in Global, and that Next starts the home screen with clear-top
 * and finishes the splash.
 */
package com.jalrenex.diamond.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher starts the splash, which Next leaves for the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	@Config(qualifiers = "w1080dp-h1920dp-mdpi")
	public void launcherShowsSplashAndNextOpensHome() throws Exception {
		Activity splash = Journey.launch();
		assertTrue(splash instanceof SplashActivity);
		ViewGroup top = splash.findViewById(R.id.bannertop), bottom = splash.findViewById(R.id.bannerbottam);
		assertTrue(top.getChildAt(0) instanceof AdView);
		assertTrue(bottom.getChildAt(0) instanceof AdView);
		// These expected values hold only under the @Config qualifiers on this test; other
		// qualifiers change what Global records.
		assertEquals(480, Global.witdh);
		assertEquals(320, Global.hight);
		Button next = splash.findViewById(R.id.btn_next);
		// Printed only to the test output; nothing asserts on it.
		System.out.println("Splash: banner above and below, button \"" + next.getText() + "\"");

		next.performClick();
		Journey.assertWentHome(splash);
		assertTrue(splash.isFinishing());
		System.out.println("Next: starts CategoryActivity and closes the splash");
	}
}
