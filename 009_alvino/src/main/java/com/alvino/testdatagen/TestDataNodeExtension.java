/*
 * Adds one custom action to database nodes in the studio explorer. When that action fires while a
 * workspace is open, it fetches the database's tables and opens them in the data wizard, showing
 * an error dialog if the fetch throws SQLException. The action array is built once in the
 * constructor and returned for every node.
 */
package com.alvino.testdatagen;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.testdatagen.wizard.DataWizardDocument;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class TestDataNodeExtension
	implements NodeExtension
{
	final static int ACTION_CODE=8716;
	StudioAction[] actions;
	/**
	 * Bound to ACTION_CODE and the Alt+G shortcut; its texts and icon name pass through decodeText
	 * when the field is initialised.
	 */
	StudioAction generateDataAction = new StudioAction(ACTION_CODE, decodeText(""),
			decodeText(""), decodeText(""),IconLoader2.getIcon(decodeText("")),
			KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_MASK));

	public TestDataNodeExtension(){
		actions = new StudioAction[]{	generateDataAction };
	}

	public boolean matchNode(StudioNode node)
	{
		if (!(node instanceof DatabaseObject))
			return false;

		DatabaseObject dbObj = (DatabaseObject) node;

		// Only nodes of type DATABASE match; other DatabaseObject kinds and non-database nodes get
		// no action.
		return dbObj.getType() == DatabaseObject.DATABASE;
	}

	public int performCustomAction(StudioNode node, CustomActionEvent event)
	{
		int actionCode=event.getActionCode();

		// Returns 0 for any other code; otherwise 1, even when no workspace is open or the table
		// fetch fails.
		if (actionCode!=ACTION_CODE)
			return 0;

		if (StudioApplication.getCurrentWorkspace() != null)
		try
		{
			DataWizardDocument.openNodes(((DatabaseObject)node).getAccessor().getTables(false));
		}
		catch (SQLException ex)
		{
			NarrowOptionPane.showErrorDialog(null, decodeText("")+ex.getMessage());
		}

		return 1;
	}

	public boolean isActionEnabled(StudioNode node, int action)
	{
		return true;
	}

	public boolean isActionSupported(StudioNode node, int action)
	{
		if (action==ACTION_CODE)
			return true;
		return false;
	}

	public StudioAction[] getCustomActions(StudioNode node)
	{
		return actions;
	}

	public Icon getIcon(StudioNode node, Icon icon, int desired)
	{
		return icon;
	}

	public Class getDocumentClass(int doc_type)
	{
		return null;
	}



	// XOR-decodes an embedded string with a repeating five-character key
	private static String decodeText(String s) {
		// Convert the string into a character array
		char[] chars=s.toCharArray();
		int pos=0;
		while (pos<chars.length) {
			// Each character is XORed with the key character for pos%5, so the key repeats every
			// five positions: pos 7 uses the case-2 key.
			chars[pos] = (char) (chars[pos]^keyAt(pos));
			pos++;
		}
		return new String(chars);
	}

	private static char keyAt(int pos){
	  switch(pos%5){
	     case 0: return '~';
	     case 1: return 'T';
	     case 2: return 'Z';
	     case 3: return '<';
	  }
	  // Remainder 4 falls through to here.
	  return '1';
	}

}
