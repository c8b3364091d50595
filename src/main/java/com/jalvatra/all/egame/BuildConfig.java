package com.jalvatra.all.egame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
