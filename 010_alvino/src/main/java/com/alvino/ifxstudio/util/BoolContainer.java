package com.alvino.ifxstudio.util;

/**
 * A boolean that is handed on and changed in place, such as the cancel flag
 * that a running query reads while another thread sets it.
 */
public class BoolContainer
{
	private volatile boolean value;

	public BoolContainer()
	{
	}

	public BoolContainer(boolean value)
	{
		this.value = value;
	}

	public boolean getValue()
	{
		return value;
	}

	public void setValue(boolean value)
	{
		this.value = value;
	}
}
