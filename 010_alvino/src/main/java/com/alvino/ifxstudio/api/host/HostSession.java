package com.alvino.ifxstudio.api.host;

import java.io.IOException;

/**
 * The HostSession encapsulates a connection to a runtime
 * environment capable of executing commands in a command line
 * environment. Typical Host Sessions are UNIX Shells, Windows
 * Command interpreters, Expect scripts, etc.
 * The API for these environments is abstracted by the
 * HostSession interface.
 */
public interface HostSession {
    /** checks if the underlying connection is still alive */
    public boolean isAlive();
    
    /** checks if the connection is busy executing commands */
    public boolean isBusy();

    /**
     * executes a command on the host system.
     * @param command the command to be executed
     * @param response the output from the command
     * @param timeout the maximum timeout in seconds
     * @return the exit status of the command
     * @exception HostException
     */
    public int execute(String command, StringBuffer response, int timeout) throws IOException;

    /**
     * executes a command on the host system, the output
     * of the command will not be collected.
     * @param command The command to be executed.
     */
    public void feed(String command) throws IOException;

    /**
     * waits until an expression occurs in the shell output
     * @param what the regex to wait for
     * @param output destination StringBuffer for collecting the output. If null is
     * passed, no output is collected.
     * @param timeout the maximum waiting time in seconds.
     * @return the index at which the regex occured
     * @exception HostException
     */
    public int expect(String what, StringBuffer output, int timeout) throws IOException;

    /**
     * waits until one of the expressions occurs in the shell output
     * @param what the regexes to wait for
     * @param output destination StringBuffer for collecting the output. If null is
     * passed, no output is collected.
     * @param timeout the maximum waiting time in seconds.
     * @return the index of the expression which matched
     * @exception HostException
     */
    public int expect(String what[], StringBuffer output, int timeout) throws IOException;

    /**
     * sends a break signal to the remote side
     * @param duration length in milliseconds
     */
    public void sendBreak(int duration) throws IOException;

    /**
     * sets an environment variable to a new value
     * @param name the name of the variable
     * @param value the variable's new value
     */
    public void setEnv(String name, String value) throws IOException;
    
    /** returns the prompt of the host session */
    public String getPrompt();

    /** sets the prompt of the session to a new value */
    public void setPrompt(String newPrompt) throws IOException;

    /**
     * The private method to control the session.
     * @param control the code of the control message
     * @param args arguments for the control message
     */
    public Object sessionControl(int control, Object args) throws IOException;

    /**
     * Every HostSession has an own set of properties.
     * You can set an arbitrary value to be retrieved
     * at a later point in time.
     * @param key the lookup key
     * @return the value for the key or null if the property does not exist.
     */
    public Object getProperty(Object key);
    
    /**
     * sets a property
     * @param key the lookup key
     * @param value the new value for the property
     * @return the old value, or null if it did not exist.
     */
    public Object setProperty(Object key, Object value);

    /**
     * determines which path delimiter character is used by the remote system
     * @return "\" for Windows systems, or "/" for UNIX Systems
     */
    public String getSlash();
    
    /**
     * quotes an environment variable to prevent the shell from expanding it
     * @param var the variablename to be quoted
     */
    public String quoteVariable(String var);
    
    /**
     * sets the size of the output buffer for this session.
     * The maximum read buffer size is determined by this
     * parameter, as well as the maximum size to retrieve
     * using success or failure strings.
     * @param s the new buffer size in bytes
     */
    public void setBufferSize(int s);

    /** returns the current buffer size */
    public int getBufferSize();

    /**
     * gets the current content of the HostSession output buffer.
     * @param sb the StringBuffer to be filled with
     * the current content of the output buffer.
     * @return the minimum of bytes contained in the buffer and the
     * bytes copied to the StringBuffer.
     */
    public int retrieveBuffer(StringBuffer sb) throws IOException;

    /** empties the current output buffer */
    public void clearBuffer();

    /** reads all data currently in the input queue */
    public String slurp() throws IOException;

    /** reads the specified amount of data in the input queue */
    public String slurp(int size) throws IOException;

    /** checks to see if we are running on a NT machine */
    public boolean isNT();

    /** checks to see if we are running on a C Shell */
    public boolean isCSH();

    /** disconnects from the server and terminates the session */
    public void disconnect();

    /** 
     * adds a ShellListener. The listener will be notified
     * of the data travelling between shell and host.
     * @param listener the listener to be added
     */
    public void addShellListener(ShellListener listener);
    
    /** removes a previously added ShellListener */
    public void removeShellListener(ShellListener listener);
    
    /** aborts the currently executing command */
    public void abort();

    /** returns the name of the protocol used by this session */
    public String getProtocolName();
    
    /**
     * returns the name of the host where this session is
     * connected to.
     */
    public String getHostName();
}
