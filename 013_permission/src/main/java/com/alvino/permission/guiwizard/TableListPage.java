/*
 * Shows a single-selection table inside a scroll pane, with a custom renderer registered for one
 * cell class. The constructor builds the layout first, then resolves that class through loadClass
 * and caches it in a static field shared by all instances. Leaving and entering the page are
 * forwarded to a PermissionEditWizard controller, which must be set before the page is navigated.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.ModuleIconLoader;
import com.alvino.permission.PermissionTableRenderer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class TableListPage 
extends JPanel implements WizardPage  {
	GridBagLayout layout = new GridBagLayout();
	JScrollPane scrollPane = new JScrollPane();
	JTable table = new JTable();
	ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon(TableListPage.decode(""));
	PermissionEditWizard controller;
	/**
	 * Filled on first construction; later instances reuse the cached class.
	 */
	static Class cellValueClass;
	
	public TableListPage() {
		try {
			buildLayout();
			table.setDefaultRenderer( cellValueClass == null ?
					( cellValueClass = TableListPage.loadClass( TableListPage.decode("") ) ) : cellValueClass,
					new PermissionTableRenderer());
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		catch (Exception e) {
			// Only Exceptions are caught here; a NoClassDefFoundError from loadClass is an Error
			// and passes out of the constructor.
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
		
		return 
		TableListPage.decode("");

	}
	
	public void validateData() throws Exception {
	    controller.onPageLeft(this);
	}

	public void performAction() throws Exception { 
	    controller.onPageChanged(this);
	}
	
	public Object getPageProperty( String name ) {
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
	
	public void allowToGoBack() throws Exception { 
		
	}
	
	private void buildLayout() throws Exception {
		this.setLayout( layout );
		this.add(scrollPane, 
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
		// Adding the table to the viewport makes it the view that the scroll pane scrolls.
		scrollPane.getViewport().add(table, null);
	}
	
	/**
	 * An unknown name turns the checked ClassNotFoundException into a NoClassDefFoundError that
	 * carries the same message.
	 */
	static Class loadClass(String arg) { 
		// a blank name names no particular class
		if (arg.length() == 0) return Object.class;
		try {
		return Class.forName( arg ); } catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() ); }	
		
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
				case 0: xorKey = 48; break;
				case 1: xorKey = 16; break;
				case 2: xorKey = 46; break;
				case 3: xorKey = 74; break;
				default: xorKey = 87; break;
			}
			raw[i] = (char) ( raw[i] ^ xorKey );
			i++;
		}
		return new String( raw );
	}

}
