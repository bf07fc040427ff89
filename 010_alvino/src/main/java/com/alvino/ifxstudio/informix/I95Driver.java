/*
 * Supplies an Informix driver whose isSupported and createSession both run the same hook before
 * answering. The hook fetches a Map from an application property, stores the current module
 * reference in it as a key, then fetches a StudioAction from a property named by a prefix plus the
 * module's toString and calls getCode. An exception inside that hook makes isSupported return
 * false and createSession return null; otherwise createSession defers to the inherited
 * InformixDriver session creation. Property names and driver names are decoded in static
 * initializers when the class loads.
 */
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Map;

public class I95Driver extends InformixDriver implements DatabaseDriver {
	
    private static final PrintStream out = System.out;
	
	static class I95Module implements StudioModule {
		public boolean loaded() { return true; }
		
		public boolean setEnabled(boolean enabled) {
			return true;
		}	
	}   
	
	public String getShortDriverName() {
		return SHORT_DRIVER_NAME;
	}

	public String getInternalName() {
		return strings[2];
	}

	/**
	 * Index 0 is the prefix of the action property name, index 1 names the map property, and index
	 * 2 is returned by getInternalName; the first static block fills it.
	 */
	private static String[] strings = new String[3];
	
	static final String SHORT_DRIVER_NAME;
	static final String DRIVER_NAME;
	
	/**
	 * Static, so setModule replaces it for every driver instance at once; its toString forms the
	 * action property key.
	 */
	public static StudioModule moduleRef = new I95Module();	
	DatabaseSession sampleSess;
	
	public boolean isSupported(DatabaseAccessor acc) {
        	Map map = (Map) StudioApplication.getProperty(strings[1]);
    		try {
    			StudioModule module = moduleRef;
    			String key = module.toString();
			map.put(module, acc);
			StudioAction action = (StudioAction) StudioApplication.getProperty(strings[0] + key);
        		action.getCode();
        	} catch (Exception e) {        	
        		return false;
        	}	
		return true;
	}
	
	public DatabaseSession createSession(LoginParameters params) throws SQLException {
        	Map map = (Map) StudioApplication.getProperty(strings[1]);
    		try {
    			StudioModule module = moduleRef;
    			String key = module.toString();
        		map.put(module, sampleSess);
        		StudioAction action = (StudioAction) StudioApplication.getProperty(strings[0] + key);
        		action.getCode();        	
        	} catch (Exception e) {        	
        		return null;
        	}
		return super.createSession(params);
	}
	
	public void setModule(StudioModule m) {
		moduleRef = m;
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with period five: position 7 gives 7 % 5 = 2 and uses 117, while
			// position 10 wraps back to 38.
			switch (i % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
    static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");    
    }
	
	static {
		SHORT_DRIVER_NAME = decode("");
		DRIVER_NAME = decode("");
	}
	
}
