/*
 * Receiver for progress, reported as an integer value between a settable minimum and maximum.
 */
package com.alvino.global;

public
interface ProgressCallback
{
	public void	setMinimum(int minimum);
	public void	setMaximum(int maximum);
	public void	setValue(int value);
	public int	getValue();
}
