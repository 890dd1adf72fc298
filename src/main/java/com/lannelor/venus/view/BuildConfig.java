package com.lannelor.venus.view;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
