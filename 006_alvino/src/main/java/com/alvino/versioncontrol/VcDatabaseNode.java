/*
 * Provides an explorer tree node whose single child is created on the first expansion, while a
 * LoadTask obtained for the node's accessor runs on a new thread behind a progress dialog.
 * getChildren keeps that child in a one-slot array; later calls either return the child or ask it
 * to reload, and refresh goes through the same path. runLoad shows the dialog and executes the
 * task. On success it closes the shared connection held by ConfigFlags; on SQLException it leaves
 * the dialog up with an error message. Most descriptive getters return fixed values, and four
 * label strings are built once in a static initializer.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

import java.sql.SQLException;

public class VcDatabaseNode extends VCDatabaseObject
{
	/**
	 * One slot, null until the first getChildren call, then holding the ObjectNode that wraps the
	 * load task.
	 */
	ObjectNode[] children = new ObjectNode[1];

	/**
	 * Filled by the static initializer; indices 0 to 3 serve as the ProgressDialog2 constructor
	 * argument, the error-message prefix, the button text and the progress message.
	 */
	private static String labels[];

	public VcDatabaseNode()
	{
		super(null, null, null);
		this.putProperty(PROPERTY_VC_SNAPSHOT_ID, String.valueOf(0));
	}

	public StudioNodeFilter getFilter()
	{
		return null;
	}

	public boolean allowsChildren()
	{
		return true;
	}

	public StudioNode[] getChildren(boolean reload)
	{
		// already loaded: refresh the existing node
		if (children[0] != null && reload)
		{
			children[0].getChildren(true);
			return children;
		}

		if (children[0] == null)
		{
			ProgressDialog2 dialog = new ProgressDialog2(StudioApplication.getCurrentFrame(), labels[0], false);
			LoadTask task = ConfigFlags.getInstance().getConnectionTask(getAccessor());
			// The load runs on its own thread so that getChildren returns at once; the ObjectNode
			// below wraps the same task while it may still be executing.
			new Thread(new DispatchTask(this, dialog, task)).start();
			children[0] = new ObjectNode(task);
			return children;
		}

		// Already loaded and not reloading: the cached array is returned without any further work.
		return children;
	}

	private void runLoad(final ProgressDialog2 dialog, final LoadTask task)
	{
		dialog.setMessage(labels[3]);
		dialog.startTimer(60);
		dialog.setVisible(true);
		dialog.toFront();

		try
		{
			task.execute();
			// closeSharedConnection runs only after execute returns normally.
			ConfigFlags.getInstance().closeSharedConnection();
		}
		catch (SQLException e)
		{
			dialog.setMessage(labels[1] + e.getMessage());
			dialog.button.setText(labels[2]);
			dialog.stopTimer();
			// Returning here keeps the dialog visible, so the error message and the relabelled
			// button stay on screen.
			return;
		}
		dialog.setVisible(false);
	}

	public DatabaseAccessor getAccessor()
	{
		return null;
	}

	public String getCaption()
	{
		return "";
	}

	public String getDatabase()
	{
		return "";
	}

	public int getID()
	{
		return 0;
	}

	public String getName()
	{
		return "";
	}

	public String getOwner()
	{
		return "";
	}

	public int getType()
	{
		return 0;
	}

	public String getTypeDescription()
	{
		return "";
	}

	public String getSyntax(int extended, int indent)
	{
		return "";
	}

	public String getSpecification()
	{
		return "";
	}

	public StudioNode[] refresh(StudioNode[] nodes, int options)
	{
		// Ignores nodes and options; before the first expansion, this call starts the load instead
		// of refreshing.
		return getChildren(true);
	}

	public int getFlags()
	{
		return 0;
	}

	public boolean isFilterSet()
	{
		return false;
	}

	public void setFlags(int flags)
	{
		return;
	}

	/**
	 * Static bridge that lets other classes in the package invoke the private runLoad.
	 */
	static void runLoadOf(VcDatabaseNode node, ProgressDialog2 dialog, LoadTask task)
	{
		node.runLoad(dialog, task);
	}

	// XOR-decode the label strings
	static
	{
		// Each of the four strings is turned into chars, and each char is XOR-ed with a key chosen
		// by its position modulo 5; for example, position 7 gives 7 % 5 = 2 and uses '#'. The
		// results are interned and stored in labels.
		String S[] = new String[4];
		char C[] = "".toCharArray();
		for (int i = 0, l = C.length; i < l; i++)
		{
			switch (i % 5)
			{
			case 0:
				C[i] ^= 'y';
				break;
			case 1:
				C[i] ^= '\05';
				break;
			case 2:
				C[i] ^= '#';
				break;
			case 3:
				C[i] ^= 'U';
				break;
			default:
				C[i] ^= '^';
				break;
			}
		}
		S[0] = new String(C).intern();
		C = "".toCharArray();
		for (int i = 0, l = C.length; i < l; i++)
		{
			switch (i % 5)
			{
			case 0:
				C[i] ^= 'y';
				break;
			case 1:
				C[i] ^= '\05';
				break;
			case 2:
				C[i] ^= '#';
				break;
			case 3:
				C[i] ^= 'U';
				break;
			default:
				C[i] ^= '^';
				break;
			}
		}
		S[1] = new String(C).intern();
		C = "".toCharArray();
		for (int i = 0, l = C.length; i < l; i++)
		{
			switch (i % 5)
			{
			case 0:
				C[i] ^= 'y';
				break;
			case 1:
				C[i] ^= '\05';
				break;
			case 2:
				C[i] ^= '#';
				break;
			case 3:
				C[i] ^= 'U';
				break;
			default:
				C[i] ^= '^';
				break;
			}
		}
		S[2] = new String(C).intern();
		C = "".toCharArray();
		for (int i = 0, l = C.length; i < l; i++)
		{
			switch (i % 5)
			{
			case 0:
				C[i] ^= 'y';
				break;
			case 1:
				C[i] ^= '\05';
				break;
			case 2:
				C[i] ^= '#';
				break;
			case 3:
				C[i] ^= 'U';
				break;
			default:
				C[i] ^= '^';
				break;
			}
		}
		S[3] = new String(C).intern();
		labels = S;
	}
}
