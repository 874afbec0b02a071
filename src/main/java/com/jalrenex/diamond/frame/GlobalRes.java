/*
 * Static bitmaps and a Uri that activities share by reading and assigning these fields.
 */
package com.jalrenex.diamond.frame;

import android.graphics.Bitmap;
import android.net.Uri;

public class GlobalRes {
public static Bitmap bmp;
public static Bitmap bmA = null,bmA_original= null;
public static Uri selectedImageUri=null;
public static Bitmap lastcreateimage= null;

}
