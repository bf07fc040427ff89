/*
 * Offers three radio buttons whose action commands getPageProperty parses as integers. Before each
 * display it reads a session property through the controller and hides the third button when that
 * value starts with either of two prefixes. validateData, performAction and allowToGoBack report
 * leaving, entering and finishing to the controller, so setController must be called first.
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

public class ThreeChoicePage extends JPanel implements WizardPage {
	GridBagLayout layout = new GridBagLayout();
	JRadioButton firstOption = new JRadioButton();
	JRadioButton secondOption = new JRadioButton();
	JRadioButton thirdOption = new JRadioButton();
	ButtonGroup optionGroup = new ButtonGroup();
	ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon(ThreeChoicePage.decode(""));
	PermissionWizard controller;
	public ThreeChoicePage() {
		try {
			buildLayout();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public Component getComponent() {
		return this;
	}
	
	public String getHintText() {
		return PermissionWizard.messages.getString( ThreeChoicePage.decode("") );
	}
	
	public void setController( PermissionWizard controller ) {
		this.controller = controller;
	}
	
	public void validateData() throws Exception {
	    controller.onPageLeave(this);
	}

	public void performAction() throws Exception { 
	    controller.onPageEnter(this);
	}
 
	public void notifyBeforeDisplay()
	{
		// Runs each time the page is shown, so the third option's visibility follows the current
		// session value; a null value falls back to a default string.
		String selectedMode = (String) controller.selectedObject.getAccessor().getSession().getProperty(ThreeChoicePage.decode(""));
		if ( selectedMode == null ) selectedMode = ThreeChoicePage.decode(""); 
		thirdOption.setVisible( ! (selectedMode.startsWith( ThreeChoicePage.decode("") ) 
				|| selectedMode.startsWith( ThreeChoicePage.decode("") )) );
	}
	
	public Object getPageProperty( String propName ) {
		if ( propName.equals( ThreeChoicePage.decode("") )) {
			String selected = optionGroup.getSelection().getActionCommand();
			// The action command must be a decimal integer string, or the Integer constructor
			// throws NumberFormatException. A selection exists because buildLayout preselects the
			// first option.
			return new Integer( selected );
		}
		else
		return null;
	}
	
	public void setRelativePages( WizardPage[] pages )
	{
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
	
	/**
	 * Going back reports a finish to the controller, while the other pages shown leave this method
	 * empty.
	 */
	public void allowToGoBack() throws Exception { controller.onPageFinish(this);
		
	}
		
	private void buildLayout() throws Exception {
				
	    // Preselecting the first option gives getPageProperty a selection to read.
	    firstOption.setSelected(true);
        firstOption.setText( ThreeChoicePage.decode("") );
				
        this.setLayout(layout);
        secondOption.setText(ThreeChoicePage.decode("") );
        thirdOption.setText(ThreeChoicePage.decode("") );
        // Only the first row has horizontal weight, so it takes the spare width; all three buttons
        // stay left-aligned in a single column.
        this.add(firstOption, 
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
        this.add(secondOption, 
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
        this.add(thirdOption, 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));        
		firstOption.setActionCommand( ThreeChoicePage.decode("") );
		secondOption.setActionCommand( ThreeChoicePage.decode("") );
		thirdOption.setActionCommand( ThreeChoicePage.decode("") );
		// Grouping makes the three buttons mutually exclusive.
		optionGroup.add(firstOption);
		optionGroup.add(secondOption);
		optionGroup.add(thirdOption);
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
				case 0: xorKey = 61; break;
				case 1: xorKey = 98; break;
				case 2: xorKey = 22; break;
				case 3: xorKey = 98; break;
				default: xorKey = 41; break;
			}
			raw[i] = (char) ( raw[i] ^ xorKey );
			i++;
		}
		return new String( raw );
	}
}
