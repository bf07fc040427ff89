/*
 * Outcome of a license check: a failure flag, message and detail texts, the licensed file and its
 * LicenseData. CertificateImporter stops on a set failure flag or a null file. Every accessor but
 * getInfo and setInfo is protected, so only package classes and subclasses can reach them.
 */
package app.strings;

import java.io.File;

public class LicenseResult
{

	boolean failed;
	String message;
	String detail;
	File file;
	LicenseData info;

	protected boolean isFailed()
	{
		return failed;
	}

	protected void setFailed(boolean failed)
	{
		this.failed = failed;
	}

	protected String getMessage()
	{
		return message;
	}

	protected void setMessage(String message)
	{
		this.message = message;
	}

	protected String getDetail()
	{
		return detail;
	}

	protected void setDetail(String detail)
	{
		this.detail = detail;
	}

	protected File getFile()
	{
		return file;
	}

	protected void setFile(File file)
	{
		this.file = file;
	}

	public LicenseData getInfo()
	{
		return info;
	}

	public void setInfo(LicenseData info)
	{
		this.info = info;
	}
}
