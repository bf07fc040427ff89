/*
 * Shows a group of radio buttons whose labels depend on a session property and on the card number
 * passed to configure. configure must run after setController, because it reads the controller's
 * selected object before it builds the buttons. getPageProperty later maps the chosen button's
 * action command to an integer code. validateData and performAction report leaving and entering
 * the page back to the controller.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.ModuleIconLoader;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ModeSelectPage extends JPanel implements WizardPage  {
	GridBagLayout layout = new GridBagLayout();
	ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon(ModeSelectPage.decode(""));
	/**
	 * Indexed by variant, 0 to 2; each entry of the chosen inner array becomes one radio button.
	 */
	String[][] fullOptionLabels =
	{
		 { ModeSelectPage.decode(""), ModeSelectPage.decode("") }, 
		 { ModeSelectPage.decode(""), ModeSelectPage.decode(""), ModeSelectPage.decode(""), 
					ModeSelectPage.decode(""), ModeSelectPage.decode("") }, 
		{ ModeSelectPage.decode(""), ModeSelectPage.decode(""), ModeSelectPage.decode(""), ModeSelectPage.decode(""), 
					ModeSelectPage.decode(""), ModeSelectPage.decode("") } 
	};
	
	/**
	 * Holds label sets for variants 0 and 1, picked by buildOptions when the mode starts with
	 * either of two prefixes.
	 */
	String[][] shortOptionLabels =
	{
		 { ModeSelectPage.decode("") }, 
		 { ModeSelectPage.decode(""), ModeSelectPage.decode(""), ModeSelectPage.decode(""), ModeSelectPage.decode("") } 
	};
	
	String mode = "";
	ButtonGroup optionGroup = new ButtonGroup();
	/**
	 * Set in configure: card 6 gives 2, card 5 gives 1, and any other card leaves the current
	 * value.
	 */
	int variant = 0;
	PermissionWizard controller;
	public void setController( PermissionWizard controller ) {
		this.controller = controller;
	}
	
	public ModeSelectPage() {
	}
	
	public void configure( int card ) {
		try {
			mode = (String) controller.selectedObject.getAccessor().getSession().getProperty( ModeSelectPage.decode("") );
			// A missing property falls back to a default, so the startsWith calls in buildOptions
			// get a non-null string.
			if ( mode == null ) mode = ModeSelectPage.decode("");
			if ( card == 6 ) variant = 2; else if ( card == 5 ) variant = 1;
			
			buildOptions();
		}
		catch ( Exception e ) {
			// Any failure, such as an unset controller, is only printed, and the page then has no
			// buttons.
			e.printStackTrace();
		}
	}
	
	public Component getComponent() {
		return this;
	}
	
	public String getHintText() {
		
		// Picks one of four message keys, the last for any variant outside 0 to 2.
		if ( variant == 0 )
			return PermissionWizard.messages.getString( ModeSelectPage.decode("") );
		else if ( variant == 1 )
			return PermissionWizard.messages.getString( ModeSelectPage.decode("") );
		else if ( variant == 2 )
			return PermissionWizard.messages.getString( ModeSelectPage.decode("") );
		else
			return PermissionWizard.messages.getString( ModeSelectPage.decode(""));
	}
	
	public void notifyBeforeDisplay()
	{
	}

	public void validateData() throws Exception {
	    controller.onPageLeave(this);
	}

	public void performAction() throws Exception { 
	    controller.onPageEnter(this);
	}
	
	public Object getPageProperty( String propertyName ) {
		
		// Stays 0 when the property name does not match or the selected command matches none of
		// the known labels.
		int selectedOption = 0;
		
		if ( propertyName.equalsIgnoreCase( ModeSelectPage.decode("") )) {
			
			// Depends on buildOptions having preselected the first button; without a selection
			// getSelection returns null.
			String selectedAction = optionGroup.getSelection().getActionCommand();
			if ( selectedAction.equals(ModeSelectPage.decode("")) )
				selectedOption = 5;
			else if ( selectedAction.equals(ModeSelectPage.decode("")) )
				selectedOption = 6;
			else if ( selectedAction.equals(ModeSelectPage.decode("")) )
				selectedOption = 2;
			else if ( selectedAction.equals(ModeSelectPage.decode("")) )
				selectedOption = 1;
			else if ( selectedAction.equals(ModeSelectPage.decode("")) )
				selectedOption = 12;
			else if ( selectedAction.equals(ModeSelectPage.decode("")) )
				selectedOption = 4;
		}
		return new Integer( selectedOption );
	}
	
	public void setRelativePages( WizardPage[] pages ) {
	}
	
	public ImageIcon getIcon() {
		return icon;
	}
	
	public String[] getButtonNames() {
		return null;
	}
	
	public boolean shouldBeVisible( JButton button ) {
		return true;
	}

	public void allowToGoBack() throws Exception { 
		
	}
	
	private void buildOptions() throws Exception {
		// Nothing is removed first, so each call appends a further set of buttons to the panel and
		// the group.
		this.setLayout(layout);
		
		// Either matching prefix selects the short label set for the current variant; otherwise
		// the full set is used.
		String[] optionArray = mode.startsWith(ModeSelectPage.decode("")) ?
			shortOptionLabels[variant] : mode.startsWith(ModeSelectPage.decode("")) ?
				shortOptionLabels[variant] : fullOptionLabels[variant];
		
		int indexFactor = 0;
		int vindex = 0;
		double weightX = 0.01;
		// Worked layout with five labels: i = 0, 1, 2 land at column 0, rows 0 to 2, then i = 3
		// and 4 land at column 1, rows 0 and 1.
		for ( int i = 0 ; i < optionArray.length ; i++ ) {
			
			JRadioButton choice = new JRadioButton();
			
			// Preselecting the first button gives the group a selection for getPageProperty to
			// read.
			if ( i == 0 ) 
					choice.setSelected(true);
			
			choice.setText( optionArray[i]
			                            );
			// The label doubles as the action command that getPageProperty compares against.
			choice.getModel().setActionCommand(optionArray[i]
			                                               );
			optionGroup.add(choice);
			this.add(choice, 
					new GridBagConstraints(indexFactor, vindex, 1, 1, weightX, 0.0
	                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
			
			if ( i != 2 )
				++vindex;
			else {
				// options after the third one go into a second column
				indexFactor = 1;
				vindex = 0;
				// Buttons in the second column get weight 1.0, so that column takes the spare
				// horizontal space.
				weightX = 1.0;
			}
		}	
	}
	
	/**
	 * XORs each character with one of five constants chosen by its index modulo 5.
	 */
	private static String decode( String input ) {
		char[] raw = input.toCharArray();
		int length = raw.length;
		int i = 0;
		
		// the first character is always processed, the rest up to the length
		while ( i < length ) {
			int xorKey;
			switch( i % 5 ) {
				case 0: xorKey = 10; break;
				case 1: xorKey = 84; break;
				case 2: xorKey = 42; break;
				case 3: xorKey = 36; break;
				default: xorKey = 99; break;
			}
			raw[i] = (char) ( raw[i] ^ xorKey );
			i++;
		}
		return new String( raw );
	}

}
