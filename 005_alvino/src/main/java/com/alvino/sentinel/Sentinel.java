/*
 * Command-line entry point that parses options into static settings on AppContext, then either
 * exits after a one-off action or launches a new AppContext. The report path connects to the
 * AppContext port and writes the decoded token. Unless a system property starts with one of two
 * prefixes, it then polls a second connection check until connecting fails. Every message and
 * option name is read from a table that the static initializer fills, so that block must run
 * before any lookup.
 */
package com.alvino.sentinel;

import com.alvino.common.Folders;
import com.cyvevel.xml.AxmlDocument;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;

public final class Sentinel {
	/**
	 * Makes one connection attempt on its own thread so that the caller can bound the wait with
	 * join. m_connected becomes true only after the socket opens, and the socket is closed again
	 * right away in every case.
	 */
	private static class SocketTimeoutThread extends Thread {

		public void run() {
			try {
				InetAddress inetaddress = InetAddress.getByName(host);
				m_socket = new Socket(inetaddress, port);
				m_connected = true;
			} catch (Throwable throwable) {
				// a failed connection leaves m_connected false
			} finally {
				if (m_socket != null) {
					try {
						m_socket.close();
					} catch (Exception ignored) {
					}
				}
			}
		}

		public Socket m_socket;
		public boolean m_connected;
		private String host;
		private int port;

		public SocketTimeoutThread(String host, int port) {
			this.host = host;
			this.port = port;
		}
	}

	/**
	 * Written as raw bytes by reportToServer through getBytes(), so the platform default charset
	 * applies.
	 */
	private static final String token;
	private static final int CONNECT_TIMEOUT = 30000;
	static AppContext server;
	static String srSt;
	private static String strings[];
	private static final String optionNames[];

	static {
		strings = new String[35];
		token = decode(toChars(""));
		strings[0] = decode(toChars(""));
		strings[1] = decode(toChars(""));
		strings[2] = decode(toChars(""));
		strings[3] = decode(toChars(""));
		strings[4] = decode(toChars(""));
		strings[5] = decode(toChars(""));
		strings[6] = decode(toChars(""));
		strings[7] = decode(toChars(""));
		strings[8] = decode(toChars(""));
		strings[9] = decode(toChars(""));
		strings[10] = decode(toChars(""));
		strings[11] = decode(toChars(""));
		strings[12] = decode(toChars(""));
		strings[13] = decode(toChars(""));
		strings[14] = decode(toChars(""));
		strings[15] = decode(toChars(""));
		strings[16] = decode(toChars(""));
		strings[17] = decode(toChars(""));
		strings[18] = decode(toChars(""));
		strings[19] = decode(toChars(""));
		strings[20] = decode(toChars(""));
		strings[21] = decode(toChars(""));
		strings[22] = decode(toChars(""));
		strings[23] = decode(toChars(""));
		strings[24] = decode(toChars(""));
		strings[25] = decode(toChars(""));
		strings[26] = decode(toChars(""));
		strings[27] = decode(toChars(""));
		strings[28] = decode(toChars(""));
		strings[29] = decode(toChars(""));
		strings[30] = decode(toChars(""));
		strings[31] = decode(toChars(""));
		strings[32] = decode(toChars(""));
		strings[33] = decode(toChars(""));
		strings[34] = decode(toChars(""));
		// Most option names reuse table entries, so this must come after the table assignments
		// above.
		optionNames = (new String[] { decode(toChars("")), strings[25], "",
				strings[27], strings[30], strings[19], strings[21] });
	}

	public static void main(String args[]) {
		try {
			Folders.serverBoot(args);
			AxmlDocument.setGlobalFlag(4L, true);
			AxmlDocument.setGlobalFlag(8L, true);
			String programName = strings[20];
			boolean reportRequested = false;
			// Each option goes to the first branch whose name matches it. An option that matches
			// no branch is skipped without error.
			OptionsParser optionsparser = new OptionsParser(args, optionNames);
			while (optionsparser.hasNext()) {
				String option = optionsparser.getNextOption();
				String argument = optionsparser.getOptionArgument();
				// With no argument the mode is disabled. An argument containing either of two
				// marker substrings enables it. Any other argument leaves the current value
				// unchanged.
				if (option.equals(strings[30])) {
					if (argument == null) {
						AppContext.modeEnabled = false;
						continue;
					}
					if (argument.indexOf(strings[29]) > -1) {
						AppContext.modeEnabled = true;
						continue;
					}
					if (argument.indexOf(strings[18]) > -1)
						AppContext.modeEnabled = true;
					continue;
				}
				// Help prints usage and exits with -1, so the continue after it is never reached.
				if (option.equals(strings[25]) || option.equals("")) {
					printUsage(programName);
					System.exit(-1);
					continue;
				}
				// Accepted and ignored.
				if (option.equals(strings[23]))
					continue;
				if (option.equals(strings[21])) {
					reportRequested = true;
					continue;
				}
				if (option.equals(strings[27])) {
					// A missing argument, or one that parseInt rejects such as "abc", prints two
					// error lines and exits with -1. Otherwise the parsed integer is stored in
					// numericOption.
					if (argument == null) {
						System.err.println((new StringBuffer())
								.append(strings[24]).append(option)
								.append(strings[28]).toString());
						System.err.println((new StringBuffer())
								.append(strings[31]).append(programName)
								.append(strings[26]).toString());
						System.exit(-1);
					}
					try {
						AppContext.numericOption = Integer.parseInt(argument);
					} catch (Exception e) {
						System.err.println((new StringBuffer())
								.append(strings[24]).append(option)
								.append(strings[32]).toString());
						System.err.println((new StringBuffer())
								.append(strings[22]).append(programName)
								.append(strings[26]).toString());
						System.exit(-1);
					}
					continue;
				}
				// Matched ignoring case. Keys are generated only when loading returns null, and
				// the process exits with 0 unless generation throws, which exits with -1. Options
				// after this one are never processed.
				if (option.equalsIgnoreCase(strings[19])) {
					BigInteger keys[] = KeyManager.loadOrCreateKeys();
					if (keys == null) {
						try {
							KeyManager.generateKeys();
						} catch (Exception exception) {
							exception.printStackTrace();
							System.exit(-1);
						}
					}
					System.exit(0);
				}
			}
			// Runs only after every option has been parsed, and ends the process instead of
			// launching.
			if (reportRequested) {
				reportToServer();
				System.exit(0);
			}
			server = new AppContext();
			server.launch();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private static void reportToServer() {
		Socket socket = null;
		OutputStream outputstream = null;
		int port = AppContext.getPort();
		try {
			try {
				InetAddress inetaddress = InetAddress
						.getByName(strings[13]);
				socket = new Socket(inetaddress, port);
				new InputStreamReader(socket.getInputStream());
				outputstream = socket.getOutputStream();
			} catch (IOException ioexception) {
				System.err.println((new StringBuffer()).append(strings[10])
						.append(port).append(strings[15])
						.append(ioexception.getMessage()).toString());
				System.err.println(strings[8]);
				// Exiting here guarantees that outputstream is non-null for the write below.
				System.exit(-1);
			}
			try {
				outputstream.write(token.getBytes());
				outputstream.flush();
				System.out.println(strings[9]);
				try {
					outputstream.close();
					socket.close();
					// Cleared so that the finally block does not close the same socket again.
					socket = null;
				} catch (Exception ignored) {
				}
				// The property value is uppercased before the two prefix tests, and a match on
				// either skips the wait.
				String property = System.getProperty(strings[12]).toUpperCase();
				boolean skipWait = property.startsWith(strings[16])
						|| property.startsWith(strings[17]);
				if (!skipWait) {
					// Example: if every check fails to connect, the loop sleeps ten times, waited
					// runs 3000 through 30000, and both exit conditions then hold.
					int waited = 0;
					boolean reachable = isServerReachable();
					// polls every 3 seconds; stops once the check holds and at least 30 seconds have passed
					while (!reachable || waited < 30000) {
						try {
							Thread.sleep(3000L);
							Thread.yield();
						} catch (Exception ignored) {
						}
						waited += 3000;
						reachable = isServerReachable();
					}
					if (!reachable)
						System.err.println(strings[7]);
				}
			} catch (Exception exception) {
				System.err.println((new StringBuffer()).append(strings[11])
						.append(port).append(strings[14])
						.append(exception.getMessage()).toString());
				System.exit(-1);
			}
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Returns false only when the helper reports a connection within the 2-second join. A refused
	 * connection, a timeout or an exception during join all yield true. A helper still running
	 * after the join is interrupted, and as a daemon it cannot keep the JVM alive.
	 */
	private static boolean isServerReachable() {
		boolean result = true;
		SocketTimeoutThread sockettimeoutthread = new SocketTimeoutThread(
				strings[33], AppContext.getPort());
		sockettimeoutthread.setName(strings[34]);
		sockettimeoutthread.setDaemon(true);
		sockettimeoutthread.start();
		try {
			sockettimeoutthread.join(2000L);
			if (sockettimeoutthread.m_connected)
				result = false;
			if (sockettimeoutthread.isAlive())
				sockettimeoutthread.interrupt();
		} catch (Exception e) {
			result = true;
		}
		return result;
	}

	/**
	 * The first line places the program name between two table entries, and five fixed lines
	 * follow it.
	 */
	private static void printUsage(String s) {
		System.out.println((new StringBuffer()).append(strings[1]).append(s)
				.append(strings[6]).toString());
		System.out.println(strings[5]);
		System.out.println(strings[4]);
		System.out.println(strings[3]);
		System.out.println(strings[2]);
		System.out.println(strings[0]);
	}

	// Single-character strings carry an extra mask on their only character.
	private static char[] toChars(String s) {
		char chars[] = s.toCharArray();
		// 'e' is 101, and decode then XORs index 0 with 32, so a lone character is masked by 101 ^
		// 32 = 69 overall.
		if (chars.length == 1)
			chars[0] ^= 'e';
		return chars;
	}

	// XORs each character with a repeating five-value key.
	private static String decode(char chars[]) {
		// The key index is i % 5, so indices 0, 5 and 10 use 32 while index 7 uses 11. XOR is its
		// own inverse, so applying the same key twice restores the input, and interning makes
		// equal results share one instance.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 32;
				break;

			case 1:
				key = 63;
				break;

			case 2:
				key = 11;
				break;

			case 3:
				key = 20;
				break;

			default:
				key = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return (new String(chars)).intern();
	}
}
