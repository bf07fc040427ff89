package com.alvino.tty;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Listener through which ConnectCommand opens a host-and-port connection and later closes it.
 */
public interface HostConnection extends Listener
{
	void connect(String host, int port) throws UnknownHostException, IOException;
	void disconnect() throws IOException;
}
