package com.alvino.ifxstudio.api.xplan;

public class XPlanException extends Exception {

	public static final int ERROR_ACCESS_IS_NOT_CONFIGURED = 1;
	public static final int ERROR_CANCELLED_BY_USER = 2;

	private int errorCode;

	/**
	 * Set the code that specifies the kind of problem that occured 
	 * @param errorCode code specifying the type of error has occured
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Error code that describes the kind of problem that occured
	 * @return the error code
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public XPlanException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

}
