/*
 * Holds three public static int fields that start at zero; nothing in this class reads or changes
 * them.
 */
package com.alvino.sqlexplorer.ui;

public class SqlExplorerUi
{
	public static int counter;
	public static int instanceCount;
	public static int state;
}
