package com.renrotix.lostjewel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
