package com.alvino.sentinel;

import java.util.List;

public class ErrorListException extends Exception
{
	List errors;
	public ErrorListException(List errorList)
	{
		this.errors = errorList;		
	}
	/**
	 * @return Returns the errors.
	 */
	public List getErrors()
	{
		return errors;
	}
	/**
	 * @param errors
	 *            The errors to set.
	 */
	public void setErrors(List errors)
	{
		this.errors = errors;
	}
	public String getMessage()
	{
		return this.errors.toString();
	}
}
