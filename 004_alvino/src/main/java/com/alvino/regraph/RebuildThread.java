/*
 * Rebuilds the owner's reference graph on a background thread through a ReferenceAnalyzer and
 * stores the resulting delta on the owner. The constructor records the graph to rebuild and clears
 * the old delta. run then picks the objects, options and depth, and calls rebuildGraph. Whether
 * that succeeds or fails, it then clears the owner's worker slot and queues an UpdateTask on the
 * Swing event thread.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceGraphDelta;

import java.util.Vector;

import javax.swing.SwingUtilities;

class RebuildThread extends WorkerThread
{
	private final DatabaseTree owner;
	private static String[] strings;

public RebuildThread(DatabaseTree owner, ReferenceAnalyzer analyzer, ReferenceGraph graph)
{
	super(owner, strings[1]);
	this.owner = owner;
	
	// Runs at the lowest thread priority, so the rebuild ranks below the user interface thread.
	setPriority(Thread.MIN_PRIORITY);
	this.analyzer = analyzer;
	DatabaseTree.setGraph(owner, graph);
	DatabaseTree.setDelta(owner, (ReferenceGraphDelta)null);
}
/**
 * @see java.lang.Thread#run()
 */
public void run()
{	
	boolean flag = DatabaseTree.controlFlag;

	try 
	{
			
		DatabaseObject[] objects = null;
		
		long options = 0;
		
		// The defaults are the owner's default depth and no options; an existing graph overrides
		// both, so a rebuild keeps the settings it was built with.
		int depth = DatabaseTree.getDefaultDepth(owner);

		if (!flag) {
			if (DatabaseTree.getGraph(owner) != null)
			{
				options = DatabaseTree.getGraph(owner).getOptions();
				depth = DatabaseTree.getGraph(owner).getDepth();
			}
		}

		// The objects come from the tree selection in mode 418805 or when the
		// graph was already built that way, otherwise from the settings.
		if (!flag && (((DatabaseTree.getMode(owner) == 418805) && (DatabaseTree.getSettings(owner) != null) && DatabaseTree.getSettings(owner).useTreeSelection) || ((DatabaseTree.getGraph(owner) != null) && ((DatabaseTree.getGraph(owner).getOptions() & 0x1000000L) != 0))))
		{
			Vector tmp = GraphObjectCollector.collect(DatabaseTree.getTreeSelection(owner, false));
			objects = (DatabaseObject[])tmp.toArray(new DatabaseObject[tmp.size()]);
			
			if ((objects != null) && (objects.length > 0) && (DatabaseTree.getSettings(owner) != null))
				objects[0].putProperty(strings[0], DatabaseTree.getSettings(owner));
		
			// Bit 0x1000000 records that the objects came from the tree selection, so a later
			// rebuild of this graph takes this branch again even outside mode 418805.
			options |= 0x1000000L;
		}
		else if (flag || (DatabaseTree.getSettings(owner) != null))
		{
			DatabaseObject[] databaseObjects = DatabaseTree.getSettings(owner).getObjects();
			// With controlFlag false, an empty object array leaves objects null, and null is what
			// rebuildGraph receives.
			if (flag || (databaseObjects.length > 0))
			{
				if (!flag)
					databaseObjects = DatabaseTree.getSettings(owner).getObjects();
				objects = databaseObjects;
				objects[0].putProperty(strings[0], DatabaseTree.getSettings(owner));
			}
		}
		
		if (!flag) {
			if (DatabaseTree.getSettings(owner) != null) {			
				// A depth held in the settings, such as -1 from the depth selector, replaces the
				// graph's depth after passing through resolveDepth.
				depth = DatabaseTree.resolveDepth(owner, DatabaseTree.getSettings(owner).depth);
			}
		}
		
		DatabaseTree.setDelta(owner, analyzer.rebuildGraph(DatabaseTree.getGraph(owner), objects, 0, depth, options));

	} 
	catch (Exception ex) 
	{
		// A failed rebuild is only printed; the old delta stays cleared from the constructor, and
		// the finally block still runs.
		ex.printStackTrace();		
	}
	finally 
	{		
		// Clearing the worker before queuing UpdateTask lets a new rebuild start once this one
		// ends, even after a failure.
		DatabaseTree.setWorker(owner, (WorkerThread)null);
		
		SwingUtilities.invokeLater(new UpdateTask(owner));		
	}
}

	
static {
    // Decodes the XOR-masked string constants.
    final int[] key = { 12, 125, 97, 3, 14 };
    final String[] encoded = { "", "" };
    strings = new String[encoded.length];
    for (int k = 0; k < encoded.length; k++)
    {
        char[] chars = encoded[k].toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= key[i % 5];
        strings[k] = new String(chars).intern();
    }
  };
}
