package com.syvaza;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
