/*
 * Exposes a single permission name string through a nested holder class.
 */
package com.dalvatra.xtzhsq;

public final class Manifest {
  public static final class permission {
		public static final String JPUSH_MESSAGE = "com.talmeria.xtzhsq.permission.JPUSH_MESSAGE";
	}
}
