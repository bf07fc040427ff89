/*
 * Plain holder for a license's numeric type, label and key; CertificateImporter reads the label
 * when it builds a profile.
 */
package app.strings;

public class LicenseData
{

	int type;
	String label;
	String key;

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}
}
