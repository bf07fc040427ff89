/*
 * Holds a static Hashtable of settings that initTable fills with values run through xorChars and
 * then decodeBytes, and exposes it as a ResourceBundle through getString. decodeBytes and xorChars
 * are the two string transforms everything else leans on, and tokenize splits text into tokens
 * with them. Class initialization needs a set order: the field initializers call decodeBytes,
 * which reads ApplicationContext.debugMode, and the static block fills configTable before
 * attaching it to the bundle. Instances take their path from the studio root that Folders reports.
 */
package app.strings;

import com.alvino.common.Folders;

import java.util.AbstractMap;
import java.util.Hashtable;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Timer;

public abstract class LicenseManager extends AbstractMap {

	private static final String EMPTY = "";

	private String name;

	private String rootPath = decodeBytes(xorChars(""));

	private String usageInfo = decodeBytes(xorChars(""));

	static String settingText0 = decodeBytes(xorChars(""));
	static String settingText1 = decodeBytes(xorChars(""));
	static String settingText2 = decodeBytes(xorChars(""));
	static String settingText3 = decodeBytes(xorChars(""));

	private static int checkInterval = 14;
	private static int maxChecks = 15;

	int status = 0;

	private String envVar = decodeBytes(xorChars(""));

	private Timer checkTimer = new Timer(0, null);

	String path;

	private LicenseManager deploy;

	private static Hashtable configTable = new Hashtable(20);

	private static ResourceBundle settings = new ResourceMap();

	static {
		// The table is filled first and then handed to the bundle as its map, so every getString
		// lookup reads configTable.
		initTable();
		((ResourceMap) settings).map = configTable;
	}

	// Decodes pairs of bytes into one masked 7-bit byte each
	private static String decodeBytes(final String parameterArg) {
		final boolean debug = ApplicationContext.debugMode;
		final byte[] inBytes = parameterArg.getBytes();
		final int inLength = inBytes.length;
		int inIndex = 0;
		// Outside debug mode each input pair writes one output byte at index inIndex >> 1, so only
		// the first half of the input length is ever written.
		final byte[] outBytes = new byte[inLength << 3];

		// In debug mode the first pair is handled before the length check
		boolean checkLength = !debug;
		// The loop alternates between a length-check state and a pair-processing state; input must
		// have an even byte count, since an odd one makes the final pair read past the array and
		// throw ArrayIndexOutOfBoundsException.
		while (true) {
			if (checkLength) {
				if (inIndex >= inLength) {
					return new String(outBytes);
				}
				checkLength = false;
				continue;
			}

			byte[] target = inBytes;
			int outIndex = inIndex;
			// In debug mode the result is written back into inBytes, and outBytes is never
			// written.
			if (!debug) {
				switch (inBytes[inIndex] % 47) {
				case 19:
				case 34:
				case 41: {
					// Swap the pair and mix the first byte into the second
					final byte pvb = inBytes[inIndex];
					inBytes[inIndex] = inBytes[inIndex + 1];
					inBytes[inIndex + 1] = (byte) (0x7f & (pvb ^ inBytes[inIndex]));
					break;
				}
				default:
					break;
				}
				target = outBytes;
				outIndex = inIndex >> 1;
			}

			// Each pair is folded into one byte, masked to 7 bits.
			target[outIndex] = (byte) ((inBytes[inIndex++] ^ inBytes[inIndex++]) & 0x7f);
			checkLength = true;
		}
	}

	public LicenseManager() {
		super();
		final boolean debug = ApplicationContext.debugMode;
		// Outside debug mode a non-null root sets both rootPath and path and returns early.
		final String root = Folders.get(Folders.STUDIO_ROOT).toString();
		if (!debug) {
			if (root != null) {
				rootPath = root;
				path = root;
				return;
			}
			try {
				deploy = (LicenseManager) clone();
			} catch (CloneNotSupportedException e) {
				deploy.rootPath = Folders.get(xorChars("")).toString();
				deploy = this;
			}
		}
		path = root;
	}

	private boolean validateKey(final ConnectionInfo configEntry, final long adversaryKey) {
		return false;
	}

	private int computeScore(final ConnectionInfo configEntry, final long adversaryKey) {
		return 0;
	}

	private ConnectionInfo findRecord(String string) {
		return null;
	}

	private boolean checkName(String s) {
		return true;
	}

	private String readSystemProperty(int n) {
		if (n != 0 && n == maxChecks) {
		}
		int scrambled = (int) (new Random().nextLong() / 1000L % 1029L) * 231;
		String defaultValue = "";
		String property;
		try {
			// System.getProperty yields null when the property is absent, so callers may receive
			// null; only an exception switches to the fallback value.
			property = System.getProperty(decodeBytes(xorChars("")));
		} catch (Exception x) {
			property = decodeBytes(xorChars(""));
		}
		return property;
	}

	public boolean registerLicense() {
		return false;
	}

	private boolean checkStatus() {
		return false;
	}

	public boolean displayRegistrationDialog() {
		return false;
	}

	public String[] getInfo(int n, String key) {
		String info = "";
		if (info == null) {
			info = "";
		}
		// Outside debug mode tokenize appends its suffix to the empty text, so the result holds
		// tokens from that suffix, minus the first.
		return tokenize(info);
	}

	public String getUsageInfo() {
		return "";
	}

	public void addEnvironmentInfo(String s1, String s2) {
	}

	public void updateEnvironmentInfo() {
	}

	private int countUses(String l, long adversaryKey) {
		return 0;
	}

	private boolean isSuspended(String s) {
		return false;
	}

	private boolean isRestricted(String s) {
		return false;
	}

	private long currentTime(final Object o) {
		long start = 0L;
		long currentTimeMillis;
		try {
			currentTimeMillis = System.currentTimeMillis();
		} catch (Exception x) {
			currentTimeMillis = 0L;
			System.out.println(xorChars(""));
		}
		return currentTimeMillis;
	}

	private void logMessage(int n, String m) {
		System.out.println(xorChars(""));
	}

	private synchronized String transform(String s) throws Exception {
		return s;
	}

	private boolean verify() {
		return false;
	}

	/**
	 * A null input outside debug mode becomes an empty string with no suffix, giving an empty
	 * array.
	 */
	public static String[] tokenize(final String s) {
		final boolean debug = ApplicationContext.debugMode;
		String preprocessed;
		if (debug) {
			preprocessed = s;
		} else if (s == null) {
			preprocessed = "";
		} else {
			preprocessed = new StringBuffer().append(s)
					.append(decodeBytes(xorChars("")))
					.toString();
		}
		final StringTokenizer st = new StringTokenizer(preprocessed);
		final int max = 15;
		// The Vector starts with room for 15 tokens and grows by 10 at a time.
		final Vector components = new Vector(max, 10);
		int i = 0;
		boolean checkTokens = !debug;
		while (true) {
			if (checkTokens) {
				if (st.hasMoreTokens()) {
					checkTokens = false;
					continue;
				}
				final String[] result = (String[]) components.toArray(new String[0]);
				if (!debug) {
					return result;
				}
			} else if (!debug) {
				// The first token is skipped
				if (i == 0) {
					// Passing a delimiter to nextToken also makes it the delimiter set for later
					// hasMoreTokens calls; if only one token exists, the following nextToken
					// throws NoSuchElementException.
					st.nextToken(decodeBytes(xorChars("")));
				}
				components.add(st.nextToken(decodeBytes(xorChars(""))));
			}
			i++;
			checkTokens = true;
		}
	}

	void refreshState() {
	}

	/** The action of the check timer: the licence state is refreshed. */
	static void performAction(LicenseManager manager) {
		manager.refreshState();
	}

	private static void initTable() {
		// Keys pass only through xorChars, while values also go through decodeBytes.
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
		configTable.put(xorChars(""), decodeBytes(xorChars("")));
	}

	public static String decode(String s) {
		// Only decodeBytes is applied, so callers must pass text already in xorChars form.
		return decodeBytes(s);
	}

	static String getString(String key) {
		// ResourceBundle.getString throws MissingResourceException when no object is found for the
		// key.
		return settings.getString(key);
	}

	// XORs each character with a key repeating every five positions
	private static String xorChars(String in) {
		final char[] inChars = in.toCharArray();
		final int length = inChars.length;
		int i = 0;
		// A single-character input starts in the processing state; an empty one returns at once.
		boolean checkLength = length != 1;
		while (true) {
			if (checkLength) {
				if (i >= length) {
					return new String(inChars);
				}
				checkLength = false;
				continue;
			}

			final char current = inChars[i];
			int sp;
			switch (i % 5) {
			case 0:
				sp = 35;
				break;

			case 1:
				sp = 96;
				break;

			case 2:
				sp = 75;
				break;

			case 3:
				sp = 115;
				break;

			default:
				sp = 117;
				break;
			}
			// The key values are all below 128, so the upper bits of each char are kept; for
			// example, 'A' (65) at index 0 gives 65 ^ 35 = 98, 'b', and applying xorChars again
			// restores the input.
			inChars[i] = (char) (current ^ sp);
			i++;
			checkLength = true;
		}
	}
}
