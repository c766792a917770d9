package com.galridex.fusumas;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
