/*
 * Generic observer message whose meaning is chosen by msgName, normally one of the Msg_ constants
 * below, with up to three optional payloads: a string, an int and an object. Each constructor
 * fills only the fields it takes, and the others keep Java defaults, null for msgString and
 * msgData and 0 for msgInt. Receivers should read only the fields their message name implies.
 */
package com.pelvalia.meicun.observer.xq;

import com.pelvalia.meicun.observer.ObServerModel;

/**
 * 通用消息model
 * 
 */

public class FitMissStandardMsg extends ObServerModel {
	
	public static final String Msg_BindDevice = "BindDevice";
	/**
	 * 喝水闹钟设置
	 */
	public static final String Msg_WaterSet = "WaterSet";
	public static final String Msg_FollowAccountPost = "FollowAccountPost";
	public static final String Msg_WeiBoLikePost = "WeiBoLikePost";
	public static final String Msg_WeiBoFavPost = "WeiBoFavPost";
	
	public static final String Msg_ResultForWeiboReviewList = "ResultForWeiboReviewList";
	public static final String Msg_ResultForWeiboReviewListDetail = "ResultForWeiboReviewListDetail";
	public static final String Msg_RequestForWeiboReviewList = "RequestForWeiboReviewList";
	
	public static final String Msg_WeiboTopModel = "WeiboTopModel";
	
	/**
	 * Receivers compare this against the Msg_ constants; it stays null when built with the
	 * no-argument constructor.
	 */
	public String msgName;	
	public String msgString;
	public Object msgData;
	public int msgInt;
	
	
	public FitMissStandardMsg(){
		
	}
	
	public FitMissStandardMsg(String name){
		this.msgName = name;
		
	}
	
	public FitMissStandardMsg(String name, Object data){
		this.msgName = name;
		this.msgData = data;
	}
	
	public FitMissStandardMsg(String name, int arg_int, Object data){
		this.msgName = name;
		this.msgData = data;
		this.msgInt = arg_int;
	}
	
	public FitMissStandardMsg(String name, int arg_int, String arg_str){
		this.msgName = name;
		this.msgInt = arg_int;
		this.msgString = arg_str;
	}
	
	public FitMissStandardMsg(String name, int arg_int, String arg_str, Object data){
		this.msgName = name;
		this.msgData = data;
		this.msgInt = arg_int;
		this.msgString = arg_str;
	}

}
