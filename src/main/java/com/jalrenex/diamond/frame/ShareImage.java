/*
 * Shows the image in GlobalRes.lastcreateimage in landscape and offers four buttons. They share
 * the saved file through ACTION_SEND, open FolderActivity, return to CategoryActivity, or search
 * the store for the publisher's apps. Every button except the store one, plus back and restart,
 * first calls loadAds, which can show an interstitial loaded by an earlier request.
 */
package com.jalrenex.diamond.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ShareImage extends Activity {
	
	ImageView shareimage,share,folder,home,moreapps;
	Bitmap bitmap_last;
	InterstitialAd interstitialAds;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareimage);
		
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(Global.intestial);
		loadAds();
		
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
		
		shareimage = (ImageView) findViewById(R.id.shareimage);
		share = (ImageView) findViewById(R.id.share_image);
	
		// The bitmap comes from a static field filled by an earlier screen; if it is null the view
		// simply shows no image.
		bitmap_last=GlobalRes.lastcreateimage;
		shareimage.setImageBitmap(bitmap_last);
	
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

		              loadAds();
					       
		           
		                	   Intent sendIntent = new Intent(
										android.content.Intent.ACTION_SEND);

								sendIntent.setType("image/png");
								Log.i("share", "share");
								// EXTRA_STREAM carries a file URI built from the static
								// ImageMenuActivity.file and is typed as PNG.
								sendIntent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.fromFile(ImageMenuActivity.file));
								Log.i("share", "share");
								startActivityForResult(sendIntent, 0);
		              
				
			}
		});
	
		folder = (ImageView) findViewById(R.id.folder);
		folder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	
				loadAds();
				Intent i = new Intent(ShareImage.this, FolderActivity.class);
				startActivity(i);
			}
		});

	
		home = (ImageView) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				loadAds();
				Intent i = new Intent(ShareImage.this,CategoryActivity.class);
				// CLEAR_TOP returns to an existing CategoryActivity and removes the screens above
				// it, this one included.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(i);	
			}
		});

		
	moreapps = (ImageView) findViewById(R.id.moreapps);
		moreapps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
                 // The market scheme is handled only when a store app is installed; otherwise
                 // startActivity throws ActivityNotFoundException and the catch shows a toast
                 // instead.
                 Uri uri = Uri.parse("market://search?q=pub:ExampleStudio");  
                 Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);  
	            try  
	            {  
	                startActivity(myAppLinkToMarket);  
	            } 
	            catch (ActivityNotFoundException e)  
	            {  
	                Toast.makeText(ShareImage.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();  
	            } 
			}
		});
	
	}
	 
	@Override
	public void onBackPressed() {
		
		loadAds();
		// The new SelectFramesActivity gets no extras, so a frame tap there goes straight to the
		// menu without decoding a photo; super then finishes this screen.
		Intent i=new Intent(ShareImage.this,SelectFramesActivity.class);
		startActivity(i);
		
		super.onBackPressed();
	}
	
	@Override
	protected void onRestart() {
		loadAds();
		super.onRestart();
	
	}
	public void loadAds() {
		// As on the other screens, the request is asynchronous, so show fires only for an ad
		// completed by an earlier call.
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest1);

		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
	}
}
