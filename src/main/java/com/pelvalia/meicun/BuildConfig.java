package com.pelvalia.meicun;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
