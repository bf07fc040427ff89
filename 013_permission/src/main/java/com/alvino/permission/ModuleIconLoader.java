package com.alvino.permission;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon Loader helper class
 *
 * Loads the module icons.
 *
 */
public class ModuleIconLoader{

	/**
	 * Instance only *Singleton*
	 */
	private static ModuleIconLoader instance = new ModuleIconLoader();

	private static Map iconCache = new HashMap();

	static public  boolean enabled = false;

	/**
	 * Constructor
	 *
	 * Nothing to initialize.
	 *
	 */
	private ModuleIconLoader(){
	}

	/**
	 * Loads an icon, first from the modules folder, then from the
	 * class path (cached).
	 *
	 *@param	_iconName	String Name of the Icon to locate
	 *@return	Icon of the associated image
	 */
	static public Icon loadIcon(String _iconName ){


		//====================
		// MODULES FOLDER
		//====================
		try{

			File f = Folders.derive(Folders.MODULES_ROOT, decodeString(""));

			URLClassLoader urlcload = new URLClassLoader(new URL[]{f.toURL()});

			URL url = urlcload.getResource(_iconName);

			if(url != null){

				ImageIcon imageIcon = new ImageIcon(url);

				return (ImageIcon)GUIDefaults.getScaledIcon(imageIcon, _iconName);
			}

		}catch(Exception ex){
			//**** FAILED TO INITIALIZE ****
		}

		//=================
		// FALLBACK
		// Class path lookup with cache
		//=================

		try{
			ImageIcon result;


			Icon iconResult = (Icon)iconCache.get(_iconName);
			if(iconResult != null) return iconResult;

			ClassLoader loader = instance.getClass().getClassLoader();
			URL location = loader.getResource(_iconName);

			result = (ImageIcon)GUIDefaults.getScaledIcon(new ImageIcon(location), _iconName);

			//Register in Cache
			iconCache.put(_iconName, result);

			return result;

		}catch(Exception ex){
			System.err.println(decodeString("") + _iconName +
									 decodeString("") + ex.getMessage());
		}

		return null;

	}
	
	// XOR-decodes a string constant.
	private static String  decodeString(String v) {
		
		char k[] = v.toCharArray();
		int c = k.length;
		int i = 0;
		while (i < c){
			int key;
			switch(i % 5){
				case 0: key = 94; break;
				case 1: key = 5; break;
				case 2: key = 114; break;
				case 3: key = 85; break;
				default: key = 22; break;
			}
			k[i] = (char)(k[i] ^ key);
			i++;
		}
		   
		return new String(k);
		
		}
	

}
