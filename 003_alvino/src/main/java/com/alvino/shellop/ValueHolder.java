/*
 * Contract for an object that stores and returns one int value.
 */
package com.alvino.shellop;

public interface ValueHolder {
	public void setValue(int v);
	public int getValue();
}
