/*
 * Provides the settings node under which trusted servers are listed, and owns the state its dialog
 * listeners change: the session, the list of selected server entries, the child nodes and a server
 * store loaded at construction. Its connect action builds a modal dialog with a login profile
 * combo box, a manage button, a read-only user field and add and cancel buttons, and wires them to
 * AddProfileListener, CancelListener, ManageProfilesListener and ProfileChangeListener. Once the
 * dialog closes, it refreshes the node in the explorer. The listeners reach the private fields
 * through the static package accessors at the bottom, so the children they add show up in
 * getChildren.
 */
package com.alvino.monitor.trusted;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.LoginProfileComboBox;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.monitor.AppSettings;
import com.alvino.monitor.IconLoader2;
import com.alvino.monitor.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

public class TrustedProfilesNode extends AppSettings
{

	private static final String specification;
	private static final int connectCode;
	static StudioAction connectAction;
	/**
	 * Per-instance array holding the single connect action that all instances share.
	 */
	private StudioAction[] customActions = new StudioAction[] { connectAction };
	private DatabaseSession session;
	/**
	 * Holds the server entries already added; AddProfileListener checks it so the same entry is
	 * not added twice.
	 */
	private LinkedList selectedProfiles = new LinkedList();
	/**
	 * Hosts nodes in the order they were added, returned by getChildren as this node's children.
	 */
	private LinkedList childNodes = new LinkedList();
	private TrustedServerStore profileStore = new TrustedServerStore();
	private static String[] labels;

	static {
		// The labels are filled into a local array and published to the static field before the
		// connect action below is built from them.
		String[] sa = new String[14];
		specification = fromMaskedChars(toMaskedChars(""));
		sa[0] = fromMaskedChars(toMaskedChars(""));
		sa[1] = fromMaskedChars(toMaskedChars(""));
		sa[2] = fromMaskedChars(toMaskedChars(""));
		sa[3] = fromMaskedChars(toMaskedChars(""));
		sa[4] = fromMaskedChars(toMaskedChars(""));
		sa[5] = fromMaskedChars(toMaskedChars(""));
		sa[6] = fromMaskedChars(toMaskedChars(""));
		sa[7] = fromMaskedChars(toMaskedChars(""));
		sa[8] = fromMaskedChars(toMaskedChars(""));
		sa[9] = fromMaskedChars(toMaskedChars(""));
		sa[10] = fromMaskedChars(toMaskedChars(""));
		sa[11] = fromMaskedChars(toMaskedChars(""));
		sa[12] = fromMaskedChars(toMaskedChars(""));
		sa[13] = fromMaskedChars(toMaskedChars(""));
		labels = sa;
		connectCode = ActionPool.newCode(fromMaskedChars(toMaskedChars("")));
		connectAction = new StudioAction(connectCode, labels[12], labels[11], labels[13], IconLoader2
				.load(labels[10]), (KeyStroke) null);
	}

	public TrustedProfilesNode()
	{
		super(labels[0]);
		// The store is loaded as soon as the node is built, before any connect action can look up
		// servers in it.
		profileStore.load();
	}

	public String getTitle()
	{
		return labels[9];		
	}

	public StudioAction[] getCustomActions()
	{
		return customActions;
	}

	public boolean isActionSupported(int action)
	{
		// Code 130 is reported supported and enabled along with the connect code, but
		// performCustomAction handles only the connect code and leaves 130 to the superclass.
		return action == connectCode || action == 130;
	}

	public boolean isActionEnabled(int action)
	{
		return action == connectCode || action == 130;
	}

	public String getSpecification()
	{
		return specification;
	}

	public String getCaption()
	{
		return specification;
	}

	public Class getDocumentClass(int index)
	{
		return super.getDocumentClass(index);
	}

	public Icon getIcon(int index)
	{
		return IconLoader2.load(labels[8]);
	}

	public int performCustomAction(CustomActionEvent customActionEvent)
	{		
		int actionCode = customActionEvent.getActionCode();
		if (actionCode == connectCode)
		{
			JFrame currentFrame = StudioApplication.getCurrentFrame();
			SSJEDialog dialog = new SSJEDialog(currentFrame, labels[1]);
			LoginProfileComboBox comboBox = new LoginProfileComboBox();
			JComponent contentPane = (JComponent) dialog.getContentPane();
			JButton manageButton = new JButton(labels[4]);			
			GrayOutTextField userBox = new GrayOutTextField();
			// The user field is read-only, with a fixed size of 180 by 21 pixels;
			// ProfileChangeListener receives it together with the combo box.
			userBox.setMinimumSize(new Dimension(180, 21));
			userBox.setPreferredSize(new Dimension(180, 21));
			userBox.setEditable(false);
			// Row 1 holds the profile label, combo box, manage button, user label and user field
			// in columns 0 to 4. Row 4 is an empty panel with both weights set to 1, which takes
			// the spare space and pushes the button row 5 to the bottom.
			contentPane.setLayout(new GridBagLayout());
			contentPane.add(new JLabel(labels[5]), new GridBagConstraints(0, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
					0, 0));
			contentPane.add(comboBox, new GridBagConstraints(1, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
			contentPane.add(manageButton, new GridBagConstraints(2, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));
			contentPane.add(new JLabel(labels[7]), new GridBagConstraints(3, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));			
			contentPane.add(userBox, new GridBagConstraints(4, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
			contentPane.add(new JPanel(), new GridBagConstraints(0, 4, 5, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			contentPane.add(buttonPanel, new GridBagConstraints(0, 5, 5, 1, 1, 0,
					GridBagConstraints.PAGE_END, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
					0, 0));
			JButton addButton = new JButton(labels[3]);
			buttonPanel.add(addButton);
			JButton button = new JButton(labels[6]);
			buttonPanel.add(button);
			// If selecting the first profile throws, the dialog still opens, with no selection
			// made by this step.
			try
			{
				comboBox.setSelectedIndex(0);
			} catch (Exception ex)
			{
				;
			}
			// The listeners are attached only after the initial selection, so that selection is
			// made before any of them is registered.
			addButton.addActionListener(new AddProfileListener(this, comboBox, dialog));
			button.addActionListener(new CancelListener(this, dialog));
			manageButton.addActionListener(new ManageProfilesListener(this, comboBox));
			comboBox.addActionListener(new ProfileChangeListener(this, comboBox, userBox, dialog));
			dialog.setSize(600, 480);
			dialog.setLocationRelativeTo(currentFrame);
			// Being modal, the dialog blocks at setVisible until AddProfileListener or
			// CancelListener hides it, so the refresh below sees any child added in the meantime.
			dialog.setModal(true);
			dialog.setVisible(true);
			StudioExplorer explorer = customActionEvent.getExplorer();
			AppSettings rootNode = (AppSettings) Messages.getInstance().getNodes().get(
					labels[2]);
			// Refreshing through a new tree node that wraps this node lets the explorer pick up
			// the child list that AddProfileListener may have grown.
			explorer.refreshNode(new DefaultMutableTreeNode(this), 0);
			return 1;
		}
		// Any other code, including 130, is left to the superclass, and its result is returned.
		actionCode = super.performCustomAction(customActionEvent);
		return actionCode;
	}

	public boolean allowsChildren()
	{
		return true;
	}

	/**
	 * Returns a fresh array copied from childNodes on each call, so callers cannot change the list
	 * through it; the refresh flag does not alter the result.
	 */
	public StudioNode[] getChildren(boolean refresh)
	{
		StudioNode[] array = (StudioNode[]) childNodes.toArray(new StudioNode[0]);
		return array;
	}

	/**
	 * The static accessors below give the listeners in this package access to the node's private
	 * state. The lists they return are the live ones, so additions made through them are seen by
	 * this node.
	 */
	static DatabaseSession getSession(TrustedProfilesNode node)
	{
		return node.session;
	}

	static TrustedServerStore getProfileStore(TrustedProfilesNode node)
	{
		return node.profileStore;
	}

	static LinkedList getSelectedProfiles(TrustedProfilesNode node)
	{
		return node.selectedProfiles;
	}

	static LinkedList getChildNodes(TrustedProfilesNode node)
	{
		return node.childNodes;
	}

	/**
	 * Stores the new session on the node and returns it; AddProfileListener later reads it through
	 * getSession when resolving a profile.
	 */
	static DatabaseSession setSession(TrustedProfilesNode node, DatabaseSession newSession)
	{
		return node.session = newSession;
	}

	// First step of decoding a masked string constant: single characters get an extra mask
	private static char[] toMaskedChars(String text)
	{
		char[] result = text.toCharArray();
		if (result.length == 1)
		{
			result[0] ^= 35;
		}
		return result;
	}

	// Second step of decoding a masked string constant: rotating five-key XOR
	private static String fromMaskedChars(char[] text)
	{		
		char[] result = text;
		for (int i = 0; i < text.length; i++)
		{						
			result[i] ^= (i%5 == 0) ? '_' : ((i%5 == 1) ? 'V' : (i%5 == 2 ? 'D' : (i%5 == 3 ? 'M' : '#')));
		}
		return new String(result).intern();
	}
}
