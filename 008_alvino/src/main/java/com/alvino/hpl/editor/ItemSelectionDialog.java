/*
 * Modal dialog over the current studio frame that lists items in a ModelTable and records whether
 * the user confirmed. The constructor stores the repository and list, builds the layout, attaches
 * the OK and Cancel listeners, then packs and centers. Callers read isConfirmed after the modal
 * dialog returns. The flag starts false, and setConfirmed lets other classes in this package set
 * it.
 */
package com.alvino.hpl.editor;

import com.alvino.hpl.model.ModelRepository;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ItemSelectionDialog extends SSJEDialog {
	private ModelRepository model;
	private List itemList;
	private ModelTable table;
	private boolean confirmed;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 *  Constructor
	 * 
	 * @param model  ModelRepository
	 * @param itemList  List
	 * @exception  HeadlessException
	 */
	public ItemSelectionDialog(ModelRepository model,List itemList) throws HeadlessException {
		super(StudioApplication.getCurrentFrame(),decode(""));
		setModal(true);
		this.model=model;
		this.itemList=itemList;
		// buildLayout must run first because it creates the buttons that addListeners registers
		// on, and they are null until then.
		buildLayout();
		addListeners();
		// pack sizes the dialog to its preferred layout, and only after that can centering use the
		// final size.
		pack();
		setLocationRelativeTo(StudioApplication.getCurrentFrame());		
	}

	/**
	 *  Adds the button listeners
	 */
	private void addListeners() {
		okButton.addActionListener(new ConfirmActionListener(this));
		cancelButton.addActionListener(new CancelActionListener(this));
	}

	/**
	 *  Method buildLayout
	 */
	private void buildLayout() {
		GridBagConstraints gridBagConstraints;

		JPanel panel=new JPanel(new GridBagLayout());
		setContentPane(panel);
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		//label
		gridBagConstraints=new GridBagConstraints(0,1,2,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,5),0,0);
		panel.add(new JLabel(decode("")),gridBagConstraints);
		
		table=new ModelTable(model);
		table.setItems(itemList);
		// Row 2 has weight 1.0 on both axes and fills both ways, so the table's scroll pane takes
		// all the extra space when the dialog is resized.
		gridBagConstraints=new GridBagConstraints(0,2,2,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(5,0,0,0),0,0);
		panel.add(new JScrollPane(table),gridBagConstraints);
		
		//OK
		okButton=new JButton(decode(""));
		// OK takes all the horizontal weight and anchors east, which pushes it right against
		// Cancel in column 1.
		gridBagConstraints=new GridBagConstraints(0,3,1,1,1.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0);
		panel.add(okButton,gridBagConstraints);
		
		//CANCEL
		cancelButton=new JButton(decode(""));
		gridBagConstraints=new GridBagConstraints(1,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(10,5,0,0),0,0);
		panel.add(cancelButton,gridBagConstraints);
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	static boolean setConfirmed(final ItemSelectionDialog self, final boolean confirmed) {
		return self.confirmed = confirmed;
	}
	
	private static String decode(String encoded)
	{
		if (encoded.length() == 0) return encoded;
		char[] chArray=encoded.toCharArray();
		for(int i=0, length=chArray.length, keySeed; (length>1)?(i<length):(i==0); i++)
		{
			switch(i%5)
			{
				case 0: keySeed=25; break;
				case 1: keySeed=71; break;
				case 2: keySeed=124; break;
				case 3: keySeed=58; break;
				default: keySeed=52;
			}
			int encXor=chArray[i];
			chArray[i]=(char)(encXor ^ keySeed);
		}
		return new String(chArray);
	}


}
