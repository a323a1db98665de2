package com.landeza.eliminate.leliatoys;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
