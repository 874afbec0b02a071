/*
 * Holds static values shared across screens; topbanner and intestial supply the ad unit ids for
 * the banner and interstitial ads.
 */
package com.jalrenex.diamond.frame;

import android.app.Application;

public class Global extends Application{

 public static int witdh=233;
public static int hight=140;
public static String topbanner="ca-app-pub-0000000000000000/0000000001";
public static String bottambanner="ca-app-pub-0000000000000000/0000000002";
public static String intestial="ca-app-pub-0000000000000000/0000000003";

}
