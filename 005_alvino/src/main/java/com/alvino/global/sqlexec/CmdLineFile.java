/*
 * Stores one expiration timestamp in a file whose path Folders.derive builds from a stored folder
 * name and file name. Saving writes the decimal text of the timestamp, with each character XORed
 * against a key made of STATIC_KEY plus the local host name. Reading applies the same XOR again,
 * which restores the text. If the decoded text is not a number, getExpirationTimestamp returns 0,
 * as it does when the file is missing. All access goes through the lazily created instance from
 * getInstance.
 */
package com.alvino.global.sqlexec;

import com.alvino.common.Folders;
import com.alvino.global.SSLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

public final class CmdLineFile
{

	private CmdLineFile()
	{
	}

	/**
	 * Resolves the path again on each call, with decodedStrings[0] as the folder argument.
	 */
	protected File getLicenseFile()
	{
		return Folders.derive(decodedStrings[0], licenseFileName);
	}

	/**
	 * Reads the given file rather than the license file, decodes it with the host-based key and
	 * treats the number as milliseconds since the epoch; a non-numeric result throws
	 * NumberFormatException.
	 */
	public Date forTestOnly(String key, File file)
	throws UnknownHostException, IOException
	{
		String fileContents = readStringUTF(file);
		String decodedString = decryptString(fileContents);
		return new Date(Long.parseLong(decodedString));
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized CmdLineFile getInstance()
	{
		if(instance == null)
			instance = new CmdLineFile();
		return instance;
	}

	public void setLicenseExpired()
	throws Exception
	{
		// Long.MIN_VALUE, the same value as MIN_TIMESTAMP.
		saveExpirationTimestamp(0x8000000000000000L);
	}

	public void setPermanentLicense()
	throws Exception
	{
		// Long.MAX_VALUE, the same value as MAX_TIMESTAMP.
		saveExpirationTimestamp(0x7fffffffffffffffL);
	}

	public void setExpirationDate(long expirationDate)
	throws Exception
	{
		saveExpirationTimestamp(expirationDate);
	}

	/**
	 * A missing file and an unparsable content both give 0, so callers cannot tell either case
	 * from a stored 0; read errors still propagate as IOException.
	 */
	public long getExpirationTimestamp()
	throws IOException
	{
		String content = readLicenseContent();
		if(content == null)
			return 0L;
		String decodedString = decryptString(content);
		try
		{
			// For example, stored text that decodes to "1000" yields 1000.
			return Long.parseLong(decodedString);
		}
		catch(Exception _ex) { }
		return 0L;
	}

	private synchronized void saveExpirationTimestamp(long expirationTimestamp)
	throws Exception
	{
		// Because a missing file reads as 0, saving 0 when no file exists writes nothing.
		if(getExpirationTimestamp() == expirationTimestamp)
			return;
		File licenseFile = getLicenseFile();
		SSLogger.getLogger(this).debug(decodedStrings[2] + licenseFile.getAbsolutePath());
		// FileOutputStream truncates any existing file, so only the newest timestamp remains.
		FileOutputStream fos = new FileOutputStream(licenseFile);
		// A null key makes encryptString use getKey().
		String e = encryptString(String.valueOf(expirationTimestamp), null);
		// Written with charsetName, the same charset readStringUTF uses, so that the XORed
		// characters decode back unchanged.
		fos.write(e.getBytes(charsetName));
		fos.flush();
		fos.close();
	}

	private String readLicenseContent()
	throws IOException
	{
		File licenseFile = getLicenseFile();
		SSLogger.getLogger(this).debug(decodedStrings[1] + licenseFile.getAbsolutePath());
		if(!licenseFile.exists())
			return null;
		else
			return readStringUTF(getLicenseFile());
	}

	/**
	 * Loads the whole file into memory in 1024-byte chunks until read returns no more bytes; the
	 * stream is closed in the finally block even when reading fails.
	 */
	public static byte[] readBytes(File file)
	throws IOException
	{
		FileInputStream fis = new FileInputStream(file);
		byte bytes[];
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			int bytesRead;
			while((bytesRead = fis.read(buffer)) > 0)
				baos.write(buffer, 0, bytesRead);
			bytes = baos.toByteArray();
		}
		finally
		{
			if(fis != null)
				fis.close();
		}
		return bytes;
	}

	/**
	 * If charsetName is not supported, reads the file a second time and uses the platform default
	 * charset.
	 */
	public static String readStringUTF(File file)
	throws IOException
	{
		try
		{
			return new String(readBytes(file), charsetName);
		}
		catch(UnsupportedEncodingException e)
		{
			return new String(readBytes(file));
		}
	}

	/**
	 * Output has the same length as the input, and running it twice with the same key gives back
	 * the input. For example, "12345" with key "ab" XORs the characters with a, b, a, b, a. An
	 * empty input returns empty; an empty key makes charAt(0) throw on the first character.
	 */
	protected static String encryptString(String inputB, String key)
	throws UnknownHostException
	{
		StringBuffer sb = new StringBuffer(inputB);
		int length = inputB.length();
		if(key == null)
			key = getKey();
		int keyLength = key.length();
		// the key is repeated cyclically over the input
		int keyIndex = 0;
		for(int i = 0; i < length; i++)
		{
			if(keyIndex >= keyLength)
				keyIndex = 0;
			sb.setCharAt(i, (char)(inputB.charAt(i) ^ key.charAt(keyIndex)));
			keyIndex++;
		}

		return sb.toString();
	}

	protected static String getKey()
	throws UnknownHostException
	{
		// The key depends on the host name, so content written on one host does not decode on a
		// host with a different name.
		return STATIC_KEY + getLocalHostName();
	}

	private static String getLocalHostName()
	throws UnknownHostException
	{
		return InetAddress.getLocalHost().getHostName();
	}

	protected String decryptString(String encryptedString)
	throws UnknownHostException
	{
		return encryptString(encryptedString, null);
	}

	// Reverses the XOR masking applied to the string constants below
	private static String decode(String masked)
	{
		// The five masks repeat by position, so the sixth character uses the same mask as the
		// first.
		char chars[] = masked.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int mask;
			switch(i % 5)
			{
			case 0:
				mask = 83;
				break;
			case 1:
				mask = 122;
				break;
			case 2:
				mask = 43;
				break;
			case 3:
				mask = 127;
				break;
			default:
				mask = 70;
				break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		// intern returns the shared canonical instance of the decoded text.
		return new String(chars).intern();
	}

	private static final String charsetName;
	private static final String licenseFileName;
	private static final long MAX_TIMESTAMP = 0x7fffffffffffffffL;
	static final String STATIC_KEY;
	private static final long MIN_TIMESTAMP = 0x8000000000000000L;
	private static CmdLineFile instance;
	/**
	 * Index 0 is the folder passed to Folders.derive; indexes 1 and 2 prefix the read and write
	 * debug messages.
	 */
	private static String decodedStrings[];

	/**
	 * Runs once when the class loads, before any method can use these constants.
	 */
	static 
	{
		charsetName = decode("");
		licenseFileName = decode("");
		decodedStrings = (new String[] {
				decode(""), decode(""), decode("")
		});
		STATIC_KEY = (String)(new SqlStrings()).buildResult();
	}
}
