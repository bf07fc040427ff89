package com.alvino.hpl.runtime;

/**
 *  The interface implemented by all consumers of the
 *  standard and error output streams.
 */

public interface OutputListener
{
	/**
	 *  Handles output text written to the console.
	 *
	 *  @param bytes    the incoming characters
	 *  @param offset   the offset into the text array
	 *  @param count    the number of characters to render
	 */

	public void onOutput(byte[] bytes, int offset, int count);

    /**
     *  Handles text written to the error stream.
     *
     *  @param bytes    the incoming characters
     *  @param offset   the offset into the text array
     *  @param count    the number of characters to render
     */

    public void onError(byte[] bytes, int offset, int count);
 }
