/*
 * Exposes load-test scenario operations to the studio's extension mechanism through a single
 * library instance. register creates that instance and hands it to ExtensionManager, and
 * invokeMethod then routes numbered calls to findDocuments (1) or openDocument (2), casting
 * positional arguments. findDocuments scans every document of every workspace, while openDocument
 * reuses the given scenario or creates one in the current workspace. isAvailable probes
 * application properties for the LoadTestModule instance, and property keys and texts pass through
 * a private XOR routine.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.util.Map;
import java.util.Vector;

public class LoadTestLibrary implements ExtensionLibrary {

	public static final String EMPTY_TEXT = "";

	private static LoadTestLibrary instance;
		
	private LoadTestLibrary() {}

	/**
	 * Registers itself with extension manager.
	 */
	public static void register() {
		// Later calls find the instance already set and do nothing, so the library is registered
		// once.
		if(instance == null) {
			instance = new LoadTestLibrary();
			ExtensionManager.registerLibrary(instance);
		}
	}

	/**
	 * Returns the scenario documents of all workspaces that match the given values.
	 */
	public StudioDocument[] findDocuments(String appID, String moduleID, String arguments) {
		// Matches are collected in workspace order, then in document order within each workspace;
		// when nothing matches, an empty array is returned.
		Vector<StudioDocument> c = new Vector<StudioDocument>();
		for(StudioWorkspace workspace : StudioApplication.getApplication().getWorkspaces()) {
			for(StudioDocument doc : workspace.getDocuments()) {
				if(doc instanceof ScenarioDocument) {
					if(((ScenarioDocument)doc).matches(appID, moduleID, arguments)) {
						// Each match gets its source and target IDs stored as document properties
						// before it is returned, so callers can read them through the generic
						// document type.
						doc.setProperty(decodeText(""), ((ScenarioDocument)doc).getSourceID());
						doc.setProperty(decodeText(""), ((ScenarioDocument)doc).getTargetID());
						c.add(doc);
					}
				}
			}
		}
		return (StudioDocument[])c.toArray(new StudioDocument[c.size()]);
	}

	/** 
	 * Opens a scenario with given file name and properties,
	 * creating a new scenario document if none is given.
	 * @return opened scenario
	 */
	public StudioDocument openDocument(String fileName,StudioDocument sourceDocument,String arguments,String sourceID,String targetID) {
		// A non-null sourceDocument must be a ScenarioDocument, or this cast throws
		// ClassCastException.
		ScenarioDocument doc = (ScenarioDocument)sourceDocument;
		boolean b = doc == null;
		if(b) {
			StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
			// the result is not used here
			isAvailable();
			// The new document is added to the current workspace before its IDs are set and before
			// open runs on it.
			doc = new ScenarioDocument();
			workspace.addDocument(doc);
			doc.setSourceAndTargetIDs(sourceID,targetID);
			doc.setProperty(decodeText(""),sourceID);
			doc.setProperty(decodeText(""),targetID);
		}
		// Both paths end here, opening fileName with arguments on either the reused or the new
		// document.
		doc.open(fileName,arguments);
		return doc;
	}

	/**
	 * Returns true if LoadTest module available.
	 */
	public static boolean isAvailable() {
		Map ncf = (Map)StudioApplication.getProperty(decodeText(""));
		boolean b;
		try {
			// Any exception in this block ends in the catch and yields false, for example a
			// missing or non-Map property, a failed cast or a null action.
			ncf.put(LoadTestModule.instance,null);
			// The action key is a fixed prefix joined to the module instance's toString result.
			StudioAction a = (StudioAction)StudioApplication.getProperty(
				decodeText("")+LoadTestModule.instance.toString()
			);
			int errorCode = 0;
			a.getCode();
			b = true;
		}
		catch(Exception er) {
			b = false;
		}
		return b;
	}


	//============================= ExtensionLibrary =============================

	public String getLibraryID() {
		return decodeText("");
	}

	/**
	 * Arguments are positional and cast without checks: method 1 needs three Strings, and method 2
	 * needs a String, a StudioDocument, then two Strings. A shorter array throws
	 * ArrayIndexOutOfBoundsException, and any other number returns null.
	 */
	public Object invokeMethod(int methodNumber,Object[] arguments,Object invocationContext) throws Exception {
		if(methodNumber == 1) {
			return findDocuments((String)arguments[0],(String)arguments[1],(String)arguments[2]);
		}
		else if(methodNumber == 2) {
			return openDocument((String)arguments[0],(StudioDocument)arguments[1],(String)arguments[2],(String)arguments[3],(String)arguments[4]);
		}
		return null;
	}


	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decodeText(String s) {
		// Each char is XORed with the key entry at its index mod 5, so the key repeats every five
		// chars and applying it twice restores the input; for example, index 7 uses xor[2] = 116.
		final char xor[]={103, 53, 116, 49, 50};
		char[] buf=s.toCharArray();
		int size=buf.length;
		int i=0;
		while (i<size) {
			buf[i]^=xor[i%5];
			i++;
		}
		return new String(buf);
	}

}
