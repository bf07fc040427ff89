/*
 * Wraps a HostSession as a ScriptSession, turning most script-side calls into one call on the host
 * session. The constructor registers the object as the session's shell listener, so shell text
 * starts arriving at once. textIn and textOut pass that text on to an array of OutputListener
 * slots. removeListener puts a listener into the first free slot or grows the array, addListener
 * sets matching slots to null, and both relay methods skip null slots.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.host.HostSession;
import com.alvino.ifxstudio.api.host.ShellListener;
import com.alvino.hpl.runtime.OutputListener;
import com.alvino.hpl.runtime.ScriptSession;

import java.io.IOException;

/**
 * Adapts a host session to the script session interface and relays shell text to the registered listeners.
 * 
 */
public class HostSessionTerminal
		implements ScriptSession, ShellListener
{

	/**
	 * Set once in the constructor and dereferenced by every delegating method.
	 */
	HostSession hostSession;

	/**
	 * Null until the first registration; slots cleared by addListener stay as null and are reused
	 * by removeListener, so the array never shrinks.
	 */
	OutputListener[] textListeners;

	/**
	 * Control codes for sessionControl; setEcho is the only user in this class, and it uses
	 * CONTROL_ECHO.
	 */
	static final int CONTROL_CODE_ONE = 41001;

	static final int CONTROL_ECHO = 41002;

	public static final int CONTROL_CODE_TWENTY = 41020;

	public static final int CONTROL_CODE_TWENTY_ONE = 41021;

	public HostSessionTerminal(HostSession session)
	{
		this.hostSession = session;
		// Because registration happens here, textIn and textOut can be called before any listener
		// exists; they do nothing while the array is null.
		this.hostSession.addShellListener(this);
	}

	@Override
	public boolean isOpen()
	{
		return this.hostSession.isNT();
	}

	@Override
	public String readLine(String line, int duration)
			throws IOException
	{
		StringBuffer sb = new StringBuffer();
		this.hostSession.execute(line, sb, duration);
		return sb.toString();
	}

	@Override
	public void writeLine(String line)
			throws IOException
	{
		this.hostSession.feed(line);
	}

	@Override
	public void writeChar(int c)
			throws IOException
	{
		this.hostSession.sendBreak(c);
	}

	@Override
	public String getOutput()
	{
		return this.hostSession.getProtocolName();
	}

	@Override
	public void removeListener(OutputListener listener)
	{
		if (this.textListeners == null)
		{
			this.textListeners = new OutputListener[]
			{ listener };
		}
		else
		{
			// Example: with slots [A, null], listener B fills index 1 without growing the array;
			// with [A, B], listener C grows it to three. A duplicate is caught only if it sits
			// before the first null slot.
			int len = this.textListeners.length;
			for (int ix = 0; ix < len; ix++)
			{
				if (this.textListeners[ix] == listener)
				{
					return;
				}
				if (this.textListeners[ix] == null)
				{
					this.textListeners[ix] = listener;
					return;
				}
			}
			OutputListener[] temp = new OutputListener[len + 1];
			System.arraycopy(this.textListeners, 0, temp, 0, len);
			temp[len] = listener;
			this.textListeners = temp;
		}
	}

	@Override
	public void addListener(OutputListener listener)
	{
		// Clears every slot holding this listener, compared by identity; does nothing when no
		// listener was ever registered.
		if (this.textListeners != null)
		{
			int len = this.textListeners.length;
			for (int ix = 0; ix < len; ix++)
			{
				if (this.textListeners[ix] == listener)
				{
					this.textListeners[ix] = null;
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.alvino.ifxstudio.api.host.ShellListener#textOut(byte[], int, int)
	 */
	@Override
	public void textOut(byte[] buffer, int base, int length)
	{
		// Outgoing shell text is delivered through onError, while textIn below delivers incoming
		// text through onOutput.
		if (this.textListeners != null)
		{
			int len = this.textListeners.length;
			for (int ix = 0; ix < len; ix++)
			{
				if (this.textListeners[ix] != null)
				{
					this.textListeners[ix].onError(buffer, base, length);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.alvino.ifxstudio.api.host.ShellListener#textIn(byte[], int, int)
	 */
	@Override
	public void textIn(byte[] buffer, int base, int length)
	{
		if (this.textListeners != null)
		{
			int len = this.textListeners.length;
			for (int ix = 0; ix < len; ix++)
			{
				if (this.textListeners[ix] != null)
				{
					this.textListeners[ix].onOutput(buffer, base, length);
				}
			}
		}
	}

	@Override
	public void clear()
	{
		this.hostSession.disconnect();
	}

	@Override
	public void setVariable(String name, String value)
			throws IOException
	{
		this.hostSession.setEnv(name, value);
	}

	/**
	 * Passes row as the control code and column as its argument to sessionControl.
	 */
	@Override
	public Object getValueAt(int row, Object column)
			throws IOException
	{
		return this.hostSession.sessionControl(row, column);
	}

	@Override
	public String getPrompt()
	{
		return this.hostSession.getSlash();
	}

	@Override
	public Object convert(Object type)
	{
		return this.hostSession.getProperty(type);
	}

	@Override
	public Object combine(Object type1, Object type2)
	{
		return this.hostSession.setProperty(type1, type2);
	}

	@Override
	public int getLineCount()
	{
		return this.hostSession.getBufferSize();
	}

	@Override
	public int readInto(StringBuffer buffer)
			throws IOException
	{
		return this.hostSession.retrieveBuffer(buffer);
	}

	@Override
	public void reset()
	{
		this.hostSession.clearBuffer();
	}

	public boolean isAlive()
	{
		return this.hostSession.isAlive();
	}

	public boolean isBusy()
	{
		return this.hostSession.isBusy();
	}

	@Override
	public boolean hasInput()
	{
		return this.hostSession.isCSH();
	}

	@Override
	public String evaluate(String text)
	{
		return this.hostSession.quoteVariable(text);
	}

	@Override
	public void writeText(String text)
			throws IOException
	{
		this.hostSession.setPrompt(text);
	}

	@Override
	public String getInput()
	{
		return this.hostSession.getPrompt();
	}

	@Override
	public void setEcho(boolean state)
	{
		try
		{
			// The echo state is sent as a Boolean object; an IOException is only printed, so
			// callers cannot tell that the change failed.
			this.hostSession.sessionControl(HostSessionTerminal.CONTROL_ECHO, state ? Boolean.TRUE : Boolean.FALSE);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.alvino.hpl.runtime.ScriptSession#readAll()
	 */
	@Override
	public String readAll()
			throws IOException
	{
		return this.hostSession.slurp();
	}

	/*
	 * (non-Javadoc)
	 * @see com.alvino.hpl.runtime.ScriptSession#readToken(int)
	 */
	@Override
	public String readToken(int mode)
			throws IOException
	{
		return this.hostSession.slurp(mode);
	}

	/*
	 * (non-Javadoc)
	 * @see com.alvino.hpl.runtime.ScriptSession#flush()
	 */
	@Override
	public void flush()
	{
		this.hostSession.abort();
	}
}
