package net.pelvenex.trgovine;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
