/*
 * Entry screen that stores display-derived sizes in Global static fields, shows a top and a bottom
 * banner and requests an interstitial. It moves on to CategoryActivity when the next button is
 * pressed.
 */
package com.jalrenex.diamond.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
	InterstitialAd interstitialAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because Android throws if a window feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(Global.intestial);

		Display display = getWindowManager().getDefaultDisplay();

		// A 1080 x 1920 display gives witdh 480 and hight 320; both are based on the full display,
		// not on this view.
		Global.witdh = (display.getWidth() / 2) - 60;
		Global.hight = display.getHeight() / 6;

		Button btnnext = (Button) findViewById(R.id.btn_next);

		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId(Global.topbanner);
		mAdView.setAdSize(AdSize.BANNER);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.bannertop);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(mAdView, params);

		mAdView.loadAd(new AdRequest.Builder().build());

		// The second banner has its own unit id, container and request, independent of the top
		// one.
		AdView mAdView1 = new AdView(this);
		mAdView1.setAdUnitId(Global.bottambanner);
		mAdView1.setAdSize(AdSize.BANNER);

		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.bannerbottam);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout1.addView(mAdView1, params1);
		mAdView1.loadAd(new AdRequest.Builder().build());
		loadAds();

		btnnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SplashActivity.this, CategoryActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// finish drops the splash from the back stack, so pressing back from the
				// categories does not return here.
				finish();
			}
		});

	}

	@Override
	protected void onRestart() {
		// Runs only when the user comes back after this screen was stopped without pressing next.
		loadAds();
		super.onRestart();

	}
	public void loadAds() {
		// The interstitial shows only if an earlier request has already finished, since this
		// loadAd call completes later.
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest1);

		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
	}

}
