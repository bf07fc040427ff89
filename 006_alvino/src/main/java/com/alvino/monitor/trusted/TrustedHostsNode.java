/*
 * Represents one trusted server as an explorer node with three actions. Remove and add pass the
 * node's entry to the server store, while list shows a modal table of generated server names and
 * then assigns the chosen names to the entry through the store. The actions, their codes and the
 * texts and icons they use are created once per class in static initialization and shared by all
 * instances. The list dialog's buttons use CloseDialogListener and ClearAndCloseListener, which
 * only hide the dialog or clear the model's selection; the assignment itself happens here after
 * the modal dialog returns.
 */
package com.alvino.monitor.trusted;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.monitor.IconLoader2;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;

public class TrustedHostsNode extends AbstractStudioNode
{

	private static final int removeCode;
	private static final int addCode;
	private static final int listCode;
	static StudioAction removeAction;
	static StudioAction addAction;
	static StudioAction listAction;
	/**
	 * Built per instance from the static actions, which already exist because class initialization
	 * completes before any constructor runs.
	 */
	private StudioAction[] customActions = new StudioAction[] {
			removeAction,
			addAction,
			listAction };
	private TrustedServer entry;
	private TrustedServerStore store;
	/**
	 * Static initializers run in textual order, so this array is filled before the static block
	 * below reads its entries.
	 */
	private static String[] labels = new String[] {
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars(""))
	};

	static {
		// The same codes are what isActionSupported, isActionEnabled and performCustomAction
		// compare against.
		removeCode = ActionPool.newCode(fromMaskedChars(toMaskedChars("")));
		addCode = ActionPool.newCode(fromMaskedChars(toMaskedChars("")));
		listCode = ActionPool.newCode(fromMaskedChars(toMaskedChars("")));
		removeAction = new StudioAction(removeCode, labels[8], labels[9], labels[12], IconLoader2
				.load(labels[6]), (KeyStroke) null);
		addAction = new StudioAction(addCode, labels[11], labels[10], labels[5], IconLoader2
				.load(labels[6]), (KeyStroke) null);
		listAction = new StudioAction(listCode, labels[4], labels[4], labels[7], IconLoader2
				.load(labels[6]), (KeyStroke) null);
	}

	public TrustedHostsNode(TrustedServer entry, TrustedServerStore store)
	{
		super();
		this.entry = entry;
		this.store = store;
	}

	public StudioAction[] getCustomActions()
	{
		return customActions;
	}

	public boolean isActionSupported(int action)
	{
		// Only these three codes are supported; every other code gives false, and isActionEnabled
		// applies the same test with no further condition.
		return action == removeCode || action == addCode || action == listCode;
	}

	public boolean isActionEnabled(int action)
	{
		return action == removeCode || action == addCode || action == listCode;
	}

	public String getSpecification()
	{
		return entry.toString();
	}

	public String getCaption()
	{
		return entry.toString();
	}

	public Class getDocumentClass(int index)
	{
		return super.getDocumentClass(index);
	}

	public Icon getIcon(int index)
	{
		return IconLoader2.load(labels[0]);
	}

	public int performCustomAction(CustomActionEvent event)
	{
		int actionCode = event.getActionCode();
		// Remove and add hand the whole entry to the store and fall through to the return of 1
		// below.
		if (actionCode == removeCode)
		{
			store.remove(entry);
		} else if (actionCode == addCode)
		{
			store.add(entry);
		} else if (actionCode == listCode)
		{
			JFrame currentFrame = StudioApplication.getCurrentFrame();
			SSJEDialog dialog = new SSJEDialog(currentFrame);
			Container contentPane = dialog.getContentPane();
			contentPane.setLayout(new GridBagLayout());
			JLabel label = new JLabel(labels[3]);
			contentPane.add(label, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
			// The model is filled from listServerNames, which may first prepare the entry through
			// the store.
			ServerTableModel model = new ServerTableModel(listServerNames(entry));
			JTable serverTable = new JTable(model);
			serverTable.setRowHeight(21);
			TableColumn column1 = serverTable.getColumnModel().getColumn(0);
			TableSorter.decorateTable(serverTable);
			JScrollPane jspServers = new JScrollPane(serverTable);
			contentPane.add(jspServers, new GridBagConstraints(0, 2, 1, 1, 1, 1,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
			JPanel buttonPanel = new JPanel();
			contentPane.add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0,
					0));
			// Auto resize is turned off so that the fixed 50 pixel width given to the first column
			// below is not redistributed across the table.
			serverTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			JButton button1 = new JButton(labels[2]);
			buttonPanel.add(button1);
			JButton button2 = new JButton(labels[1]);
			buttonPanel.add(button2);
			button1.addActionListener(new CloseDialogListener(this, dialog));
			button2.addActionListener(new ClearAndCloseListener(this, model, dialog));
			// Because the dialog is modal, setVisible(true) below returns only after one of the
			// two button listeners hides it, so the selection can be read straight afterwards.
			dialog.setModal(true);
			dialog.setSize(640, 480);
			dialog.setLocationRelativeTo(StudioApplication.getCurrentFrame());
			column1.setPreferredWidth(50);
			column1.setMaxWidth(50);
			column1.setMinWidth(50);
			dialog.setVisible(true);
			String[] selectedNames = model.getSelectedNames();
			// Only a non-empty selection is passed to store.assign; with no names chosen, the
			// entry is left as it was.
			if (selectedNames.length > 0)
			{
				store.assign(entry, selectedNames);
			}
		} else
		{
			// Codes other than the three are handed to the superclass, whose result is returned in
			// place of 1.
			return super.performCustomAction(event);
		}
		return 1;
	}

	/**
	 * Builds the names shown in the list dialog by appending an index to the profile's server
	 * name; for example, server name srv with a count of 3 gives srv0, srv1 and srv2, and a count
	 * of 0 gives an empty table. An entry that is not ready is prepared through the store before
	 * its count is read.
	 */
	private String[] listServerNames(TrustedServer trustedServer)
	{
		if (!trustedServer.isReady())
		{
			try
			{
				store.prepare(trustedServer);
			} catch (Exception e)
			{
				;
			}
		}
		int count = trustedServer.getCount();
		String[] servers = new String[count];
		String baseName = trustedServer.getProfile().getServerName() + "";
		for (int cnt = 0; cnt < count; cnt++)
		{
			servers[cnt] = baseName + cnt;
		}
		return servers;
	}

	// First step of decoding a masked string constant: single characters get an extra mask
	private static char[] toMaskedChars(String text)
	{
		char[] result = text.toCharArray();
		if (result.length == 1)
		{
			result[0] ^= 83;
		}
		return result;
	}

	// Second step of decoding a masked string constant: rotating five-key XOR
	private static String fromMaskedChars(char[] text)
	{		
		char[] result = text;
		for (int i = 0; i < text.length; i++)
		{						
			result[i] ^= (i%5 == 0) ? '3' : ((i%5 == 1) ? '{' : (i%5 == 2 ? '\u0014' : (i%5 == 3 ? 'U' : 'S')));
		}
		return new String(result).intern();
	}
}
