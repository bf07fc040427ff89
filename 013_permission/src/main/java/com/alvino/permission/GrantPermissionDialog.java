/*
 * A modal Swing dialog collects a grantee name and one of three radio choices, turns them into a
 * result string and, when a user is picked from the combo, a second string built from that user's
 * name and the grantee. The accessor constructor first builds the components through the plain
 * constructor. It then checks the server version to decide whether the user combo panel is shown,
 * and fills the combo from a query. The radio handlers keep selectedOption current, and onConfirm
 * checks the name, stores result and disposes the dialog. Callers read getResultArray once show
 * returns, and every shown text passes through decode.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.permission.nodes.DatabaseObjectNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class GrantPermissionDialog extends SSJEDialog
{
	JPanel contentPanel = new JPanel();
	JTextArea messageArea = new JTextArea();
	GridBagLayout contentLayout = new GridBagLayout();
	JLabel infoLabel = new JLabel();
	JTextField nameField = new JTextField();
	JPanel optionsPanel = new JPanel();
	JRadioButton firstOption = new JRadioButton();
	JRadioButton secondOption = new JRadioButton();
	JRadioButton thirdOption = new JRadioButton();
	GridBagLayout optionsLayout = new GridBagLayout();
	Border lineBorder;
	TitledBorder grayBorder;
	TitledBorder optionsBorder;
	/**
	 * Stays null until onConfirm succeeds, so after a cancel getResultArray returns an array whose
	 * first element is null.
	 */
	String result = null;
	/**
	 * Holds the text for the chosen radio option; each of the three option handlers overwrites it,
	 * and onConfirm puts it into result.
	 */
	String selectedOption = decode("");
	JPanel buttonPanel = new JPanel();
	JButton okButton = new JButton();
	JButton extraButton = new JButton();
	JButton cancelButton = new JButton();
	GridBagLayout buttonLayout = new GridBagLayout();
	TitledBorder titleBorder;
	BorderLayout borderLayout = new BorderLayout();
	private JPanel comboPanel;
	private TitledBorder comboBorder;
	/**
	 * Set by the accessor constructor; it controls both whether comboPanel is visible and the
	 * dialog height chosen in show.
	 */
	private boolean hasVersionSupport;
	private JComboBox userCombo;
	/**
	 * Written by onConfirm and read again by getResultArray, so it only has a value after a
	 * successful confirm.
	 */
	private String grantee;
	private DatabaseAccessor accessor;
	/**
	 * Loaded in loadUsers and handed out only through the static getIcon.
	 */
	private Icon dialogIcon;
	private JLabel comboLabel = new JLabel(decode(""));

	/**
	 * Construct the dialog
	 */
	public GrantPermissionDialog(Frame owner, String title, 
	                             boolean modal)
	{
		super(owner, title, modal);
		try
		{
			// Any exception thrown while building the components is only printed, so the dialog
			// can end up partly built.
			initComponents();

			pack();
			setLocationRelativeTo(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public GrantPermissionDialog(DatabaseAccessor ac)
	{
		// The delegation runs initComponents first; comboPanel and userCombo are created there, so
		// the next lines would fail on null without it.
		this(StudioApplication.getCurrentFrame(),decode(""),true);
		hasVersionSupport = ServerStudioUtils.versionEqualOrGreater(ac.getSession().getServerVersion(),decode(""));
		comboPanel.setVisible(hasVersionSupport);
		// Must be assigned before loadUsers, which runs its query through this accessor.
		accessor = ac;
		loadUsers();
	}

	/**
	 * Runs a query and wraps the trimmed first column of each row in a DatabaseObjectNode that
	 * stores itself as a property. It then replaces the combo model with a leading non-node entry
	 * followed by the nodes. Any exception is swallowed, and the combo keeps the three entries set
	 * in initComponents. When Settings.branchFlag is true the loop returns after the first row and
	 * the combo is left unchanged.
	 */
	private void loadUsers()
	{
		final boolean flag = Settings.branchFlag;
		this.dialogIcon = ModuleIconLoader.loadIcon(decode(""));
		try
		{
			String sql = decode("");
			String rootDB = sql+decode("");
			ResultSet rs = accessor.executeResults(rootDB);
			Vector childrenNodes = new Vector();
			while(rs.next())
			{
				String userName = rs.getString(1).trim();
				DatabaseObjectNode userNode = new DatabaseObjectNode(accessor,userName);
				userNode.putProperty(decode(""),userNode);
				childrenNodes.add(userNode);
				if(flag) return;
				if(flag) break;
			}
			rs.close();
			// Index 0 holds a plain entry so the combo starts on it; getResultArray treats that
			// selection as no user chosen.
			childrenNodes.add(0,decode(""));
			userCombo.setModel(new DefaultComboBoxModel(childrenNodes.toArray()));
			// The renderer is given this dialog.
			userCombo.setRenderer(new NamedNodeRenderer(this));
		}
		catch(Exception e)
		{
		}
	}
	/**
	 * Display the dialog
	 */
	public void show()
	{
		// Uses 350 pixels of height when the combo panel is shown and Settings.branchFlag is
		// false, and 300 otherwise, so the extra 50 pixels make room for the combo row.
		boolean flag = Settings.branchFlag;
		if(!flag && hasVersionSupport)
		{
		    setSize(400, 350);
			if(flag) setSize(400,300);
		}
		else
		{
			setSize(400,300);
		}
		setLocationRelativeTo(null);
		// Queued with invokeLater so the focus request runs on the event thread after the dialog
		// has been shown.
		SwingUtilities.invokeLater(new FocusRequestRunnable(this));
		// For a modal dialog this call blocks until dispose, so code after show can read
		// getResultArray at once.
		super.show();
	}

	/**
	 * Initialize the components of the dialog
	 * @throws Exception Exception thrown
	 */
	void initComponents() throws Exception
	{
		boolean flag = Settings.branchFlag;
		lineBorder = BorderFactory.createLineBorder(Color.white, 1);
		grayBorder = new TitledBorder(BorderFactory.createLineBorder(Color.gray, 2), decode(""));

		optionsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),decode(""));
		comboBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),decode(""));

		titleBorder = new TitledBorder("");
		contentPanel.setLayout(contentLayout);
		// The message area is made to look like a label: wrapped by word, read-only, with no
		// border and the panel's background.
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setMargin(new Insets(5, 5, 5, 5));
		messageArea.setFont(UIManager.getFont(decode("")));
		messageArea.setBackground(contentPanel.getBackground());
		messageArea.setBorder(null);
		messageArea.setText(decode(""));
		messageArea.setEditable(false);
		infoLabel.setText((decode("")));
		int fieldHeight = GUIDefaults.getFieldHeight();
		nameField.setMinimumSize(new Dimension(150,fieldHeight));
		nameField.setPreferredSize(new Dimension(150,fieldHeight));
		firstOption.setText(decode(""));
		// The radios are not put in a ButtonGroup, so the first is selected here by hand and each
		// handler clears the other two itself.
		firstOption.setSelected(true);
		firstOption.addActionListener
		(new FirstOptionListener(this));
		secondOption.setText(decode(""));
		secondOption.addActionListener
		(new SecondOptionListener(this));
		thirdOption.setText(decode(""));
		thirdOption.addActionListener
		(new ThirdOptionListener(this));
		optionsPanel.setLayout(optionsLayout);
		optionsPanel.setBorder(optionsBorder);
		setResizable(false);
		getContentPane().setLayout(borderLayout);
		contentPanel.setMinimumSize(new Dimension(300, 300));
		contentPanel.setPreferredSize(new Dimension(300, 300));
		okButton.setText(decode(""));
		okButton.addActionListener
		(new OkButtonListener(this));
		extraButton.setText(decode(""));
		cancelButton.setText(decode(""));
		cancelButton.addActionListener
		(new CancelButtonListener(this));
		buttonPanel.setLayout(buttonLayout);
		getContentPane().add(contentPanel, decode(""));
		contentPanel.add(nameField,
		                 new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
		                                        GridBagConstraints.WEST,
		                                        GridBagConstraints.HORIZONTAL,
		                                        new Insets(10, 0, 2, 30),
		                                        0, 0));
		contentPanel.add(messageArea,
		                 new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
		                                        GridBagConstraints.NORTHWEST,
		                                        GridBagConstraints.HORIZONTAL,
		                                        new Insets(5, 5, 5, 5), 0,
		                                        0));
		contentPanel.add(optionsPanel,
		                 new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
		                                        GridBagConstraints.CENTER,
		                                        GridBagConstraints.HORIZONTAL,
		                                        new Insets(5, 0, 5, 30), 0,
		                                        0));
		optionsPanel.add(firstOption,
		                 new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
		                                        GridBagConstraints.WEST,
		                                        GridBagConstraints.NONE,
		                                        new Insets(0, 40, 0, 0),
		                                        0, 0));
		optionsPanel.add(secondOption,
		                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		                                        GridBagConstraints.WEST,
		                                        GridBagConstraints.NONE,
		                                        new Insets(0, 40, 0, 0),
		                                        0, 0));
		optionsPanel.add(thirdOption,
		                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
		                                        GridBagConstraints.WEST,
		                                        GridBagConstraints.NONE,
		                                        new Insets(0, 40, 0, 0),
		                                        0, 0));
		contentPanel.add(infoLabel,
		                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		                                        GridBagConstraints.CENTER,
		                                        GridBagConstraints.NONE,
		                                        new Insets(10, 15, 3, 5),
		                                        0, 0));
		// comboPanel is created here rather than at its declaration, so nothing may touch it
		// before initComponents has run.
		comboPanel = new JPanel(new GridBagLayout());
		comboPanel.add(comboLabel,
		                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		                                        GridBagConstraints.NORTHWEST,
		                                        GridBagConstraints.HORIZONTAL,
		                                        new Insets(5, 5, 5, 5), 0,
		                                        0));
		// These three entries are only the starting model; loadUsers replaces them when its query
		// succeeds.
		userCombo = new JComboBox(new DefaultComboBoxModel(new Object[]
		{
			decode(""),decode(""),decode("")}));
		comboPanel.add(userCombo,
		                 new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
		                                        GridBagConstraints.NORTHWEST,
		                                        GridBagConstraints.HORIZONTAL,
		                                        new Insets(5, 0, 5, 15
		                                                   ), 0,
		                                        0));
		comboPanel.setBorder(comboBorder);
		contentPanel.add(comboPanel,
		                 new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
		                                        GridBagConstraints.CENTER,
		                                        GridBagConstraints.HORIZONTAL,
		                                        new Insets(5, 0, 5, 30), 0,
		                                        0));

		contentPanel.add(buttonPanel,
		                 new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0,
		                                        GridBagConstraints.WEST,
		                                        GridBagConstraints.BOTH,
		                                        new Insets(5, 0, 5, 0), 0,
		                                        0));
		buttonPanel.add(okButton,
		                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
		                                       GridBagConstraints.SOUTHEAST,
		                                       GridBagConstraints.NONE,
		                                       new Insets(5, 5, 5, 0), 0,
		                                       0));
		buttonPanel.add(extraButton,
		                 new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
		                                        GridBagConstraints.SOUTHWEST,
		                                        GridBagConstraints.NONE,
		                                        new Insets(5, 5, 5, 5), 0,
		                                        0));
		// Cancel sits at gridx 2, between OK at 0 and the extra button at 3, so it shows in the
		// middle.
		buttonPanel.add(cancelButton,
		                 new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
		                                        GridBagConstraints.SOUTHEAST,
		                                        GridBagConstraints.NONE,
		                                        new Insets(5, 10, 5, 10),
		                                        0, 0));
		if(flag) ModuleIconLoader.enabled = !ModuleIconLoader.enabled;
	}

	/**
	 * Each option handler clears the other two radios and records its own option text, which
	 * stands in for button-group behaviour.
	 */
	void onFirstOption(ActionEvent e)
	{
		thirdOption.setSelected(false);
		secondOption.setSelected(false);
		selectedOption = decode("");
	}

	void onSecondOption(ActionEvent e)
    {
        thirdOption.setSelected(false);
        firstOption.setSelected(false);
        selectedOption = decode("");
    }

    void onThirdOption(ActionEvent e)
    {
    	secondOption.setSelected(false);
        firstOption.setSelected(false);
        selectedOption = decode("");
    }

	/**
	 * A blank or whitespace-only name shows an error box and returns, leaving the dialog open and
	 * result unchanged. Otherwise the trimmed name becomes grantee, result is built from decoded
	 * text, selectedOption and grantee, and dispose ends the modal show.
	 */
	void onConfirm(ActionEvent e)
	{
		if(nameField.getText().trim().equals(""))
		{
			JOptionPane.showMessageDialog
				(StudioApplication.getCurrentFrame(),
				decode(""),StudioApplication.getTitle(),JOptionPane.ERROR_MESSAGE);
			return;
		}
		grantee = nameField.getText().trim();
		if(!grantee.startsWith(""))
		{
			grantee = ""+grantee+"";
		}
		result =  decode("")+selectedOption+decode("")+grantee+"";
		this.dispose();
	}

	/**
	 * Closes without touching result, so it stays null.
	 */
	void onCancel(ActionEvent e)
	{
		this.dispose();
	}

	/**
	 * Returns one element when the combo is on its index 0 entry. Otherwise it returns two:
	 * result, plus a string built from the selected node's name and grantee. The selected item is
	 * cast to DatabaseObjectNode, so this expects the list that loadUsers built.
	 */
	public String[] getResultArray()
	{
		if(!userCombo.getSelectedItem().equals(decode("")))
		{
			return new String[] {result,decode("")+
			((DatabaseObjectNode)userCombo.getSelectedItem()).getName()+
			decode("")+
			grantee};
		}
		return new String[] {result};
    }

     /**
      * Static accessor that reads dialogIcon from the given dialog.
      */
     static Icon getIcon(GrantPermissionDialog dialog)
     {
    	 return dialog.dialogIcon;
     }

     /**
      * XORs each character with one of five constants, picked by its index mod 5. The length is
      * kept, and running the output through again gives back the input.
      */
     private static String decode(String data)
     {
         char[] buffer = data.toCharArray();
         for(int i=0; i<buffer.length; i++)
         {
         	switch(i%5)
         	{
         		case 0: buffer[i] ^= ')'; break;
         		case 1: buffer[i] ^= '$'; break;
         		case 2: buffer[i] ^= 2; break;
         		case 3: buffer[i] ^= '2'; break;
         		default: buffer[i] ^= 'M'; break;
         	}
         }
         return new String(buffer);
     }
}
