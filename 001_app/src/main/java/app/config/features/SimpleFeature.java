/*
 * Feature subclass that adds no behaviour, only the two constructors.
 */
package app.config.features;

import java.util.Date;

public class SimpleFeature extends Feature
    {

	public SimpleFeature()
	{
	}

	public SimpleFeature(String code, String title, Date date)
	{
		super(code, title, date);
	}
}
