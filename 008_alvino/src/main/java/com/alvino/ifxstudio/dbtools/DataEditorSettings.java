/*
 * Defines the module's configuration group: five static parameters built at class load are listed
 * by getItems, a static icon is returned by getIcon, and createEditor supplies a panel for
 * editing. Constructing an instance publishes it through the static current field, and all labels
 * and defaults pass through decode.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.hpl.explorer.ModuleIconLoader;
import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.IntegerParameter;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;
import com.alvino.ifxstudio.api.config.StringParameter;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Specifies configuration parameters used in the module
 */
public class DataEditorSettings extends AbstractParameterGroup
{

	/**
	 * Looked up once at class load and shared by every instance.
	 */
	static Icon icon = 
		ModuleIconLoader.getIcon(
			decode(""));

	public DataEditorSettings()
	{
		// Each construction overwrites current, so it refers to the most recently created
		// instance.
		current = this;
	}

	public static DataEditorSettings current;

	/**
	 * The parameters are static, so all instances share the same objects; each is built with 0 as
	 * its first argument.
	 */
	public static StringParameter editorPath = 
		new StringParameter(0, decode(""), 
			decode(""), decode(""));

	public static StringParameter sqlFilePath = 
		new StringParameter(0, decode(""), decode(""), null);

	public static StringParameter defaultValue = 
		new StringParameter(0, 
			decode(""), decode(""), "");

	/**
	 * Built with 500 as its integer default.
	 */
	public static IntegerParameter maxRows = 
		new IntegerParameter(0, decode(""), 
			decode(""), 500);

	public static StringParameter encoding =
		new StringParameter(0, decode(""), 
			decode(""), decode(""));

	/**
	 * An instance array holding the shared static parameters; its order is the order getItems
	 * returns.
	 */
	ConfigurationParameter[] items =
	{
		editorPath, sqlFilePath, defaultValue, maxRows, encoding
	};

	public String getName()
	{
		return decode(""); 
	}

	public String getDescription()
	{
		return decode("");
	}

	public Icon getIcon()
	{
		return icon;
	}

	public com.alvino.ifxstudio.api.config.ConfigurationParameter[] getItems()
	{
		return items;
	}

	public com.alvino.ifxstudio.api.config.ParameterGroup[] getGroups()
	{
		// There are no subgroups, and null is returned rather than an empty array.
		return null;
	}

	public boolean isEditable()
	{
		return true;
	}

	public ParameterGroupEditor createEditor(JComponent context)
	{
		// A new panel is built on every call, and the context argument is not used.
		return new ParameterGroupEditorPanel();
	}

    /**
     * Same scheme as the other decoders: each character is XORed with one of five keys chosen by
     * position modulo 5.
     */
    private static String decode(String arg)
    {
        if (arg.length() == 0) return arg;
        int skip= 5;
        String source= arg;
        char[] buf= source.toCharArray();
        int count=0;
        boolean a= buf.length>1;
        while (true)
        {
            if (a)
            {
                if (count>=buf.length)
                {
                    break;
                }
                a= false;
            }
            else
            {
                int key= 0;
                switch (count % skip)
                {
                    case 0:
                        key= 0x2c;
                        break;
                    case 1:
                        key= 0x78;
                        break;
                    case 2:
                        key= 0x09;
                        break;
                    case 3:
                        key= 0x48;
                        break;
                    default:
                        key= 0x1a;
                        break;
                }
                buf[count]= (char)(buf[count] ^ key);
                count++;
                
                if (buf.length != 0)
                {
                    a= true;
                }
                else
                {
                    a= !a;
                }
            }
        }
        
        return new String(buf);
    }

}
