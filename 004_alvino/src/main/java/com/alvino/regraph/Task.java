/*
 * A single unit of work, run by calling execute, which takes no arguments and returns nothing.
 */
package com.alvino.regraph;

public interface Task {

	public abstract void execute();

}
