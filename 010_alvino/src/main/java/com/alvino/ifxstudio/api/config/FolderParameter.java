package com.alvino.ifxstudio.api.config;

import com.alvino.common.Folders;

import java.io.File;

/**
 * The FolderParameter is a special parameter
 * implementation that keeps its value as a folder
 * override in the Folders class.
 * @see Folders
 */
public class FolderParameter extends AbstractParameter {
	
	private static String strings =
		decryptString("".toCharArray());
	File value;
	/**
	 * @param path The folder key, used as the parameter name.
	 * @param name The short name.
	 * @param desc The long description. */
	public FolderParameter(
			String path, String name, String desc) {
		super(path, strings, path);
		category = ConfigurationParameter.PROFILE;
		m_shortName = name;
		m_desc = desc;
	}
	
	String m_shortName;
	public String getShortName() {
		return m_shortName;
	}
	
	String m_desc;
	public String getLongDescription() {
		return m_desc;
	}
	
	// The parameter name is used as the "ID".
	public String getID() {
		return name;
	}
	
	/** Returns the absolute path as the value. */
	public Object getValue() {
		return value != null ? value.getAbsolutePath() : null;
	}
	
	/** Returns this parameter's folder, or the current folder
	 * for its name when no value is set.*/
	public File getEffectiveValue() {
		return ((value != null) ? value : Folders.get(name));
	}
	
    public String getString() {
    	return Folders.getAbsolutePath(name);
    }
    
    /** Accepts a String representing the folder path
     * or a File for the absolute file path.
     * */
    public void setValue(Object obj) {
    	if(obj == null) {
    		value = null;
    	} else {
       		if(obj instanceof File) {
       			value = (File)obj;
       		}
	   		if(obj instanceof String) {
	   			if("".equals(obj))
	   				value = null;
	   			else
	   				value = new File((String)obj);
	   				
	   		} else {
	   			String tmp = obj.toString();
	   			if("".equals(tmp))
	   				value = null;
	   			else	    				
	   				value = new File( tmp );
	    	 }
    	}
    	
   			       	
    	// If the value is the same as the default
    	// then don't waste time setting an override.
    	if(value != null) {
    		File def = Folders.getDefault(name);
    		if(value.equals(def)) {
    			value = null;
    			Folders.revert(name);
    		} else
    			Folders.override(name, value);
    	}
    	fireStateChange();
    }
    
    public Object defaultValue() {
    	return Folders.getDefault(name);
    }
    
    public String defaultValueAsString() {
    	return Folders.getDefault(name).getAbsolutePath();
    }
    
    public String convertToString() {
    	return (this.value != null ? this.value.getAbsolutePath() : "");
    }
    
    public boolean saveIfEmpty() {
		return false;
	}
        

	public void parameterLoaded() {
		if(value != null)
			Folders.override(getID(), value);
	}
	
		
    //======== Encrypted string initializer(s)
    //========...................................................
    private static String decryptString(final char[] cs) {
        int k = 0;
        while (k < cs.length) {
            int xor;
            switch (k % 5) {
                case 0:
                    xor = 84;
                    break;
                case 1:
                    xor = 56;
                    break;
                case 2:
                    xor = 100;
                    break;
                case 3:
                    xor = 118;
                    break;
                default:
                    xor = 73;
            }
            cs[k] ^= xor;
            k++;
        }
        return new String(cs).intern();
    }
        
}
