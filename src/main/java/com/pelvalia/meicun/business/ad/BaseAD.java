/*
 * Shared base for the splash ads: it holds the listener, the context and the container, and
 * provides the ad tags and the display time.
 */
package com.pelvalia.meicun.business.ad;

import android.content.Context;
import android.view.ViewGroup;

public class BaseAD {
	
	public static String tag_inmobi="inmobi";
	public static String tag_fitmiss="fitmiss";
	public static String tag_fitmiss_start="fitmiss_start";
	/**
	 * Display time in milliseconds that subclasses wait before a timed dismissal.
	 */
	public static int Ad_Show_Time=4000;

	String TAG="BaseAD";	
	AdShowWork.AdResultListerner mAdResultListerner;
	ViewGroup containerView;
	Context mContext;
	
	
	public BaseAD(Context context, AdShowWork.AdResultListerner adResultListerner, ViewGroup adLayout)
	{
		mAdResultListerner=adResultListerner;
		mContext=context;
		containerView=adLayout;
	}
	
	public void showAd()
	{
		
	}
	/**
	 * Returns true only for the two fitmiss tags; any other tag, including null, gives false.
	 */
	public static boolean hideBottom(String TAG)
	{
		return (BaseAD.tag_fitmiss.equals(TAG) || BaseAD.tag_fitmiss_start.equals(TAG) );
	}
}
