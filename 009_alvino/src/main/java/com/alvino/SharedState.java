/*
 * Holds static state: a package-visible counter and a public object reference.
 */
package com.alvino;

public class SharedState {
	/**
	 * Visible only to classes in com.alvino.
	 */
	static int sharedCount = 0;

	public static Object sharedObject;
}
