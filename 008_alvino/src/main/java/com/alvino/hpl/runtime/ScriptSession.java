package com.alvino.hpl.runtime;

import java.io.IOException;

/**
 *  The interface implemented by all script sessions created
 *  through the registry.
 */

public interface ScriptSession
{
    /**
     *  Return the script status.
     *
     *  @return true if the session is open.
     */

    public boolean isOpen();

	/**
	 *  Read a line from the console with a timeout.
	 *
	 *  @param prompt       the prompt text
	 *  @param timeoutMsgs  the read timeout
	 *  @return             the line read
	 *  @throws IOException on error
	 */

	public String readLine(String prompt, int timeoutMsgs) throws IOException;

	/**
	 *  Write a text line to the current console stream.
	 *
	 *  @param text the string to write
	 *  @throws IOException on error
	 */

	public void writeLine(String text) throws IOException;

	/**
	 *  Write a single character to the console stream.
	 *
	 *  @param c the character to write
	 *  @throws IOException on error
	 */

	public void writeChar(int c) throws IOException;

	/**
	 *  Return the current console output.
	 *
	 *  @return the current content of the console
	 */

    public String getOutput();

	/**
	 *  Add a new output listener to the console object.
	 *
	 *  @param listener the incoming listener.
	 */

	public void addListener(OutputListener listener);

	/**
	 *  Remove an output listener from the console object.
	 *
	 *  @param listener the incoming listener
	 */

	public void removeListener(OutputListener listener);

	/**
	 *  Clear the screen text.
	 */

	public void clear();

	/**
	 *  Set the value of a named variable.
	 *
	 *  @param name the variable name
	 *  @param expr the expression string
	 *  @throws IOException on error
	 */

	public void setVariable(String name, String expr) throws IOException;

	/**
	 *  Return the item at the row and column supplied.
	 *
	 *  @param row the row index
	 *  @param col the column
	 *  @throws IOException on error
	 */

	public Object getValueAt(int row, Object col) throws IOException;

	/**
	 *  Return the current prompt.
	 *
	 *  @return the current prompt
	 */

	public String getPrompt();

	/**
	 *  Convert a single value.
	 *
	 *  @param o1 the value to convert
	 *  @return   the converted value
	 */

	public Object convert(Object o1);

	/**
	 *  Combine two values.
	 *
	 *  @param o1   the first value
	 *  @param o2   the second value
	 *  @return     the combined result
	 */

	public Object combine(Object o1,  Object o2);

	/**
	 *  Return the number of available lines of text.
	 *
	 *  @return the number lines of text available
	 */

	public int getLineCount();

	/**
	 *  Read incoming characters into the buffer supplied.
	 *
	 *  @param incoming the buffer to fill
	 *  @return         the number of characters read
	 *  @throws IOException on error
	 */

	public int readInto(StringBuffer incoming) throws IOException;

	/**
	 *  Reset the session state.
	 */

	public void reset();

	/**
	 *  Turn character echoing on or off.
	 *
	 *  @param echo true to echo, false to suppress
	 */

	public void setEcho(boolean echo);

	/**
	 *  Write a block of characters to the session.
	 *
	 *  @param text the characters to write
	 *  @throws IOException on error
	 */

	public void writeText(String text) throws IOException;

	/**
	 *  Return the input from the current stream.
	 *
	 *  @return the current input text
	 */

	public String getInput();

	/**
	 *  Return true if there is input available.
	 *
	 *  @return true if there is incoming text available
	 */

	public boolean hasInput();

	/**
	 *  Evaluate the expression supplied and return its text value.
	 *
	 *  @param expr the expression
	 *  @return     the evaluated expression
	 */

	public String evaluate(String expr);

	/**
	 *  Return all the available input text.
	 *
	 *  @return all the current input text
	 *  @throws IOException on error
	 */

	public String readAll() throws IOException;

	/**
	 *  Return the next token value.
	 *
	 *  @param timeoutMsgs  the read timeout
	 *  @return             the token read
	 *  @throws IOException on error
	 */

	public String readToken(int timeoutMsgs) throws IOException;

	/**
	 *  Flush the I/O buffers.
	 */

	public void flush();
}
