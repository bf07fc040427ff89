/*
 * Compares Md5Hasher with the platform MD5 digest, both through the static hashString and through
 * one instance reused after digestHex.
 */
package com.alvino.sentinel.versioncontrol;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

public class Md5HasherTest {

	/**
	 * Builds the reference as 32 uppercase hex digits; toString(16) drops leading zero digits, so
	 * the loop pads them back.
	 */
	private static String expected(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
		String hex = new BigInteger(1, digest).toString(16).toUpperCase();
		while (hex.length() < 32)
			hex = "0" + hex;
		return hex;
	}

	@Test
	public void hashesMatchMd5AcrossBlockBoundaries() throws Exception {
		StringBuffer text = new StringBuffer();
		// Lengths 0 to 129 cross MD5's 64-byte block edges and its 56-byte padding limit.
		for (int i = 0; i < 130; i++) {
			assertEquals(expected(text.toString()), Md5Hasher.hashString(text.toString()));
			text.append((char) ('a' + i % 26));
		}
	}

	@Test
	public void aHasherIsReusableAfterItsDigest() throws Exception {
		Md5Hasher hasher = new Md5Hasher();
		hasher.update("create table t (c int)");
		hasher.digestHex();
		// Passes only if digestHex reset the state, since the result must equal MD5 of "x" alone.
		hasher.update("x");
		assertEquals(expected("x"), hasher.digestHex());
	}
}
