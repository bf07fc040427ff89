/*
 * Offers two mutually exclusive radio buttons with the first preselected, and exposes the choice
 * through isSecondOptionSelected rather than getPageProperty. It supplies a button-name array with
 * only its middle entry set. Leaving and entering the page are forwarded to a PermissionEditWizard
 * controller that must be set beforehand.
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

public class YesNoPage extends JPanel implements WizardPage {
	GridBagLayout layout = new GridBagLayout();
	ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon(YesNoPage.decode(""));
	PermissionEditWizard controller;
	JRadioButton firstOption= new JRadioButton();
	JRadioButton secondOption= new JRadioButton();
	ButtonGroup optionGroup = new ButtonGroup();
	/**
	 * Only the middle slot carries a name; the nulls at both ends are returned as they are to
	 * whatever reads getButtonNames.
	 */
	String[] buttonNames = { null,  YesNoPage.decode("")  , null };
	
	public YesNoPage() {
		try {
			buildLayout();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public void setController( PermissionEditWizard controller ) {
		this.controller = controller;
	}
	
	public Component getComponent() {
		return this;
	}
	
	public void notifyBeforeDisplay()
	{
	}
	
	public String getHintText() {
		return PermissionEditWizard.messages.getString( YesNoPage.decode("") );
	}
	
	public void validateData() throws Exception {
	    controller.onPageLeft(this);
	}

	public void performAction() throws Exception { 
	    controller.onPageChanged(this);
	}
	
	public Object getPageProperty( String propName ) {
		// Returns null for every name; callers read the choice through isSecondOptionSelected.
		return null;
	}
	
	public boolean isSecondOptionSelected() {
		// True only after the user picks the second button, since the first starts selected.
		return this.secondOption.isSelected();
	}
	
	public void setRelativePages( WizardPage[] pages )
	{
	}

	public ImageIcon getIcon() {
		return icon;
	}
	
	public String[] getButtonNames() {
		return buttonNames;
	}
	
	public boolean shouldBeVisible( JButton button ) {
		return true;
	}
	
	public void allowToGoBack() throws Exception { 
		
	}
		
	private void buildLayout() throws Exception {
				
	    firstOption.setSelected(true);
        firstOption.setText( YesNoPage.decode("") );
				
        this.setLayout(layout);
        secondOption.setText(YesNoPage.decode("") );
        // Both buttons sit centred in one column with no fill and zero weight, so each keeps its
        // preferred size.
        this.add(firstOption, 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(secondOption, 
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        optionGroup.add(firstOption);
		optionGroup.add(secondOption);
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
				case 0: xorKey = 17; break;
				case 1: xorKey = 25; break;
				case 2: xorKey = 61; break;
				case 3: xorKey = 109; break;
				default: xorKey = 86; break;
			}
			raw[i] = (char) ( raw[i] ^ xorKey );
			i++;
		}
		return new String( raw );
	}

}
