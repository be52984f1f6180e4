/*
 * Holds a custom push-message permission name as a string constant.
 */
package com.zennoren.apk.xcnet;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.zennoren.apk.yybb.permission.JPUSH_MESSAGE";
	}
}
