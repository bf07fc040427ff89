package com.alvino.shell.ssh;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;

/**
 * Reads the private key files of the remote shell login through the JSch library.
 */
public final class CryptoUtil {

	private CryptoUtil() {
	}

	/** Fails unless the file holds a private key that can be read. */
	public static void verifyKeyFile(String file) throws JSchException {
		KeyPair.load(new JSch(), file).dispose();
	}

	/** Reads the private key of the file and decrypts it with the pass phrase. */
	public static KeyPair loadPrivateKey(String file, String passphrase) throws JSchException {
		KeyPair pair = KeyPair.load(new JSch(), file);
		if (pair.isEncrypted() && !pair.decrypt(passphrase)) {
			pair.dispose();
			throw new JSchException("");
		}
		return pair;
	}
}
