/*
 * Holds string constants for two custom-scheme URIs and for the parameter name uid.
 */
package com.pelvalia.meicun.model.shared;

public class Defs {

	final public static  String MENTIONS_SCHEMA="fitmiss://weibo_mentions";
	final public static  String Topic_SCHEMA="fitmiss://weibo_topic";
	final public static  String PARAM_UID="uid";
}
