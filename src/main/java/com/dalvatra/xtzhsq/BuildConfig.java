package com.dalvatra.xtzhsq;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
