/*
 * Edits free text in a horizontally stretching text field with a button to its right, both placed
 * in one panel. The button's clicks go to a NavigationActionListener built with this editor.
 * getValue and setValue read and write the text field, and validate rejects text that is blank
 * after trimming.
 */
package com.alvino.testdatagen.wizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextButtonEditor extends WizardEditor {

	/**
	 * Hides the inherited text field of the same name, so the inherited getName reads the base
	 * field, not this one.
	 */
	JTextField m_editor2 = new JTextField();
	JButton m_button = new JButton();
	
	public TextButtonEditor(){
		
		m_panel.setLayout(new GridBagLayout());
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        m_editor2.setMinimumSize(new Dimension(150, 23));
        m_panel.add(m_editor2, gridBagConstraints);		
		
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 0.0;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        m_panel.add(m_button, gridBagConstraints2);
        
        // add action
        m_button.addActionListener(new NavigationActionListener(this));
	}

	/**
	 * Initialized before the constructor body runs despite its position here, so the constructor
	 * can lay out components into it.
	 */
	JPanel m_panel = new JPanel();

	/**
	 * Empty and protected, so a subclass can override it.
	 */
	protected void onAction(){
		
	}
	
	@Override
	public Object getValue() {
		
		return m_editor2.getText();
	}

	public void setValue(Object o){
		
        if(o != null)
            m_editor2.setText(o.toString());
	}
	
	@Override
	public void validate() throws WrappedWizardException {
		
		// For example, three spaces trim to length 0 and are rejected, while " a " passes.
		if(m_editor2.getText().trim().length() == 0)
			throw new WrappedWizardException(xorDecode(""));
		
	}

	/**
	 * XORs each character with one of five key characters, chosen by the character's index modulo
	 * 5.
	 */
	private static String xorDecode(String p_input)
    {
        char[] array = p_input.toCharArray();
        boolean flag = array.length > 1;
        for (int i = 0; flag ? i < array.length : array.length != 0;)
        {
            switch (i % 5)
            {
            case 0: 
                array[i] ^= '\t';
                break;
            case 1: 
                array[i] ^= '%';
                break;
            case 2: 
                array[i] ^= '$';
                break;
            case 3: 
                array[i] ^= 'b';
                break;
            default: 
                array[i] ^= 'x';
                break;
            }
            i++;
            flag = array.length != 0;
        }

        String str = new String(array);
        return str;
    }
	
}
