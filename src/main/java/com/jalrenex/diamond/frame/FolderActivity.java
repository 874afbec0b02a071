package com.jalrenex.diamond.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Grid of the files in the app's folder on external storage. Tapping one opens it in
 * ImageZoomDialog and closes this screen.
 */
public class FolderActivity extends Activity {
  /**
   * Static, so the grid's click listener always reads the latest listing. Index i matches
   * FileNameStrings[i] and listFile[i].
   */
  public static  String[] FilePathStrings;
  public String[] FileNameStrings;
  public  File[] listFile;
  GridViewAdapter adapter;
  GridView gv;
  File file;
  /**
   * Static because SetTEXTNOFAV is static and reads it. onCreate and onRestart reassign it before
   * the listing is checked.
   */
  static LinearLayout txt_nofav ;
  InterstitialAd interstitialAds;
  
  @SuppressLint("SetJavaScriptEnabled")
@Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.folderactivity);
    {
      // The banner is created in code and added to mainLayout at full width, wrapping its height.
      AdView mAdView =new AdView(this); 
     	mAdView.setAdUnitId(Global.topbanner);
   	 	mAdView.setAdSize( AdSize.BANNER);
     
	  RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layout.addView(mAdView,params);
     AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(Global.intestial);
		 loadAds();

    }
    
    
    txt_nofav=(LinearLayout)findViewById(R.id.ll_nofav);
    // The folder path is built, and the folder created, only when storage reports MEDIA_MOUNTED.
    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
     Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
          .show();
    }
    else
    {
    	
    	
    Log.i("in else of sd card found", "else");
    
    //Creating the app's directory inside SDCARD
    file = new File(Environment.getExternalStorageDirectory()
        +File.separator+getApplicationContext().getString(R.string.app_name));
  	// mkdirs returns false when the folder already exists. Whether listFiles below
  	// gives a listing decides what is shown, not this result.
  	file.mkdirs();
    }
    //Getting a list of file in directory
    listFile = file == null ? null : file.listFiles();
    // No storage, no folder or a folder that cannot be read all list as an empty folder.
    if(listFile != null)
    {
    	Log.i("in if of isdirectory", "if");
    
      //Allocating space to FilePathStrings of listFile Size
      FilePathStrings = new String[listFile.length];
      
      //Allocating space to FileNameStrings of listFile Size
      FileNameStrings = new String[listFile.length];
      
      // Paths and names are filled at the same index, so a grid position maps to both.
      for(int i=0; i < listFile.length; i++)
      {
    	
        //Getting the absolute path of the file
        FilePathStrings[i] = listFile[i].getAbsolutePath();
        FileNameStrings[i] = listFile[i].getName();
      } 
    } 
    else
    {
      listFile = new File[0];
      FilePathStrings = new String[0];
      FileNameStrings = new String[0];
    }

    
    // An empty folder shows txt_nofav. The grid is still given an adapter, with zero items.
    if(listFile.length == 0)
    {
    	SetTEXTNOFAV();
    }  
      //Locating the GridView Object
    gv = (GridView) findViewById(R.id.gridview);
    
    //Setting the adapter of GridViewAdapter to the grid
    adapter =new GridViewAdapter(FolderActivity.this,FilePathStrings,FileNameStrings);
    gv.setAdapter(adapter);
    
    //Setting the onItem click listener for the GridView
    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

     @Override
     public void onItemClick(AdapterView<?> parent, View view, int position,
         long id) {
    	 // The decoded bitmap is handed over through the static GlobalRes.bmp. The same path also
    	 // travels as the "path" extra.
    	 GlobalRes.bmp = BitmapFactory.decodeFile(FilePathStrings[position]);
      Intent mainMenu=new Intent(FolderActivity.this,ImageZoomDialog.class);
      mainMenu.putExtra("path", FilePathStrings[position]);
  
      // If ImageZoomDialog is already in the task, CLEAR_TOP removes the activities above it
      // instead of stacking a new copy.
      mainMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   
      startActivity(mainMenu);
      loadAds();
      // Finishing removes this grid from the back stack, so Back from the zoom view does not come
      // here.
      finish();
      
     }
    });
  }
  
  @Override
	public void onBackPressed() {
	  try{
	  	// Back always starts CategoryActivity with CLEAR_TOP. Any exception from the ad calls is
	  	// swallowed, so super.onBackPressed still runs.
	  	Intent mainMenu=new Intent(FolderActivity.this,CategoryActivity.class);
	    mainMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(mainMenu);
		if (interstitialAds.isLoaded())
			  {  
			  
			  interstitialAds.show();
			  }   }catch (Exception e) {
			}
		super.onBackPressed();
		
	}
  
  /**
   * Inserts inImage into the MediaStore images collection with the title "Title". Returns the
   * parsed string that insertImage gives back, or null when the insert fails.
   */
  public Uri getImageUri(Context inContext, Bitmap inImage) {
      
   ByteArrayOutputStream bytes = new ByteArrayOutputStream();
   inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
   String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
   return path == null ? null : Uri.parse(path);
  }

/**
 * Callable only after txt_nofav has been assigned by onCreate or onRestart.
 */
public static void SetTEXTNOFAV()
  {
  	 
  	txt_nofav.setVisibility(View.VISIBLE);
  }
  

@Override
protected void onRestart() {
	    // Repeats the onCreate listing so that files saved meanwhile appear. The listener set in
	    // onCreate stays on gv and reads the static FilePathStrings, which this refresh replaces.
	    txt_nofav=(LinearLayout)findViewById(R.id.ll_nofav);
	    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    {
	     Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
	          .show();
	    }
	    else
	    {
	    	
	    	
	    Log.i("in else of sd card found", "else");
	    
	    //Creating the app's directory inside SDCARD
	    file = new File(Environment.getExternalStorageDirectory()
	        +File.separator+getApplicationContext().getString(R.string.app_name));
	  	file.mkdirs();
	    }
	    //Getting a list of file in directory
	    listFile = file == null ? null : file.listFiles();
	    if(listFile != null)
	    {
	    	Log.i("in if of isdirectory", "if");
	    
	      //Allocating space to FilePathStrings of listFile Size
	      FilePathStrings = new String[listFile.length];
	      
	      //Allocating space to FileNameStrings of listFile Size
	      FileNameStrings = new String[listFile.length];
	      
	      for(int i=0; i < listFile.length; i++)
	      {
	    	
	        //Getting the absolute path of the file
	        FilePathStrings[i] = listFile[i].getAbsolutePath();
	        FileNameStrings[i] = listFile[i].getName();
	      } 
	    } 
	    else
	    {
	      listFile = new File[0];
	      FilePathStrings = new String[0];
	      FileNameStrings = new String[0];
	    }

	    
	    if(listFile.length == 0)
	    {
	    	SetTEXTNOFAV();
	    }  
	    else
	    {
	    	txt_nofav.setVisibility(View.GONE);
	    }
	      //Locating the GridView Object
	    gv = (GridView) findViewById(R.id.gridview);
	    
	    //Setting the adapter of GridViewAdapter to the grid
	    adapter =new GridViewAdapter(FolderActivity.this,FilePathStrings,FileNameStrings);
	    gv.setAdapter(adapter);
	    loadAds();
		super.onRestart();
	}
  /**
   * Each call starts a new interstitial request. The ad is shown only if it already reports loaded
   * at the moment of the check.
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
