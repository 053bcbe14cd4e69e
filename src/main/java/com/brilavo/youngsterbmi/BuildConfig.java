package com.brilavo.youngsterbmi;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
