package com.zenmerex.EraserBlock;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
