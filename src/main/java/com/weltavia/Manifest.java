/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.weltavia;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE= "weltavia.app.permission.C2D_MESSAGE";
	}
}
