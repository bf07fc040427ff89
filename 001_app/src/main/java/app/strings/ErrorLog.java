/*
 * Writes a throwable's stack trace to standard error after a line produced by unscramble, and
 * writes the same trace into an in-memory byte buffer that the class keeps for its whole life.
 */
package app.strings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ErrorLog
{
	private static ByteArrayOutputStream sw = new ByteArrayOutputStream();
	private static PrintStream writer = new PrintStream(sw);

	public static void logException(Throwable t)
	{
		// Holding the System.err lock stops other threads' prints from interleaving between the
		// leading line and the trace.
		synchronized (System.err)
		{
			System.err.println(unscramble(""));
			t.printStackTrace(System.err);
			t.printStackTrace(writer);
		}
	}

	private static String unscramble(String S)
    {
        char[] scramble = S.toCharArray();
        int len = scramble.length;
        int i = 0;
        // XOR every character with a five-value rolling key
        while (i < len) {
            // The key is chosen by position modulo 5; for example, index 7 gives 7 % 5 = 2, so
            // that character is XORed with 0x51, and applying the method twice restores the input.
            scramble[i] = ((char) (scramble[i] ^ (i % 5 == 0 ? 0x4E : i % 5 == 1 ? 0x35 : i % 5 == 2 ? 0x51 : i % 5 == 3 ? 0x43 : 0x71)));
            i++;
        }

        return new String(scramble);
    }
}
