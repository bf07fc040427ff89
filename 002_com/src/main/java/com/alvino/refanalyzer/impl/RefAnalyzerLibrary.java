/*
 * Implements the workspace ExtensionLibrary contract for the reference analyzer with minimal
 * behavior. getLibraryID returns a literal passed through the class's XOR decoder, and
 * invokeMethod answers null for every method ID. The static state pair never touches the file:
 * readLibraryState returns a ReferenceGraphImpl built by its no-argument constructor for any file
 * and version.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

import java.io.File;
import java.io.IOException;

/**
 * Reference Analyzer library
 * 
 */
public class RefAnalyzerLibrary implements ExtensionLibrary {

	public static final String LIBRARY_NAME = "";

	// Decodes an encoded string literal with a rotating five-value XOR key
	private static String xorDecode(String str) {char[] data=str.toCharArray(); int i=0; while (i<data.length) { int key; switch (i%5) { case 0: key=98; break; case 1: key=23; break; case 2: key=72; break; case 3: key=2; break; default: key=54; } data[i]^=key; i++; } return new String(data);}

	public RefAnalyzerLibrary(){
	}

    /* (non-Javadoc)
     * @see com.alvino.ifxstudio.api.workspace.ExtensionLibrary#getLibraryID()
     */
    public String getLibraryID() {
        // The decoder XORs each character with a key picked by its index modulo five, so the same
        // literal always yields the same ID.
        return xorDecode("");
    }

	public static void writeLibraryState(ReferenceGraphImpl graph, File file, long version) throws IOException{
	}
	
	/**
	 * Neither argument is read, so each call returns a separate new graph instance.
	 */
	public static ReferenceGraphImpl readLibraryState(File file, long version) throws IOException {
		return new ReferenceGraphImpl();
	}
	
	/* (non-Javadoc)
	 * @see com.alvino.ifxstudio.api.workspace.ExtensionLibrary#invokeMethod(int, java.lang.Object[], java.lang.Object)
	 */
	public Object invokeMethod(int methodID, Object[] args, Object owner) throws Exception {
		return null;
	}


}
