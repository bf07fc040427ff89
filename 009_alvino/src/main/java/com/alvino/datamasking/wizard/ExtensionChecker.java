/*
 * Lazily creates one shared checker that looks up an extension library by a decoded name and asks
 * it to run a method returning a Boolean. A missing library, an exception or a null result is
 * reported in an error dialog over the current frame and becomes false. The library name, method
 * name and message pass through xorDecode on every call.
 */
package com.alvino.datamasking.wizard;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

/**
 * Singleton that checks an extension library.
 */
public class ExtensionChecker {
    private static ExtensionChecker instance; 
    private static final String EMPTY_TEXT = "";
    
    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ExtensionChecker getInstance(){
        if( instance == null )
        {
            ExtensionChecker result = new ExtensionChecker();
            instance = result;
        }
        return instance; 
    }
    /**
     * Returns the result reported by the extension library. If the library is
     * not found or the call fails, an error dialog is shown and false is returned.
     * @return
     */
    public boolean checkLibrary()
    {
        ExtensionLibrary library = ExtensionManager.getLibrary(xorDecode(""));
        Boolean result = null;
        try{
            if( library != null )
                result = (Boolean)library.invokeMethod(0, null, xorDecode(""));
        }catch(Exception e){
            e.printStackTrace();
        }
        // The result is still null when the library was absent, the call threw, or it returned
        // null; all three become false after the dialog.
        if( result == null )
        {
            result = Boolean.FALSE;
            NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), xorDecode(""));
        }
        return result;  
    }
	/**
	 * XORs each character with a mask chosen by its position modulo 5, so masks repeat every five
	 * characters; index 7 gives 7 % 5 = 2 and mask 18. Running the output through again restores
	 * the input, since XOR undoes itself.
	 */
	private static String xorDecode(String encoded) {
		String decoded = "";
		char[] chars = encoded.toCharArray();
		int mask;
		for (int i = 0, length = chars.length; i < length; i++) {
			switch(i%5) {
			case 0:
				mask = 122;
				break;
			case 1:
				mask = 77;
				break;
			case 2:
				mask = 18;
				break;
			case 3:
				mask = 121;
				break;
			default:
				mask = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		decoded = new String(chars);
		return decoded;
	}
}
