package com.alvino.sentinel;

/**
 * Used to attach additional information/context to an exception
 */
public class WrappedException extends Exception
{
	Throwable cause;
	String detail;
	
	
	public WrappedException(Throwable cause,String detail)
	{
		this.cause = cause;
		this.detail = detail;
	}
	/**
	 * @return Returns the cause.
	 */
	public Throwable getWrappedCause()
	{
		return cause;
	}
	/**
	 * @param cause The cause to set.
	 */
	public void setCause(Throwable cause)
	{
		this.cause = cause;
	}
	/**
	 * @return Returns the detail.
	 */
	public String getDetail()
	{
		return detail;
	}
	/**
	 * @param detail The detail to set.
	 */
	public void setDetail(String detail)
	{
		this.detail = detail;
	}
	
	public String toString()
	{
		return getWrappedCause().toString();
	}
}
