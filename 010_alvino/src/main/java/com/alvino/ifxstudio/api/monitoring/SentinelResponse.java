package com.alvino.ifxstudio.api.monitoring;

/**
 * Result of a Sentinel request: a response type, its payload and an error flag, all fixed by the
 * constructor.
 */
public class SentinelResponse {
	/** the type of the response */
	int responseType;
	/** the response */
	Object message;
	/** if this response was error-free or not */
	boolean isError	= false;
	
	public SentinelResponse(int responseType, Object message, boolean isError) {
		this.responseType = responseType;
		this.message = message;
		this.isError = isError;
	}
	
	/** returns if the routine fired an error */
	public boolean isError() {
		return isError;
	}
	
	/** returns the response type */
	public int getResponseType() {
		return responseType;
	}
	
	/** return the response to the request */
	public Object getResponse() {
		return message;
	}
	
}
