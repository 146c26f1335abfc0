package org.fenlero.TDSingleTel.egame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
