/*
 * Edits a number paired with a label, shown in one row as a spin field with a minimum of 1 and a
 * combo box to its right. The spin field stretches horizontally and the combo box keeps its own
 * size. getValue packs the spin value and the selected combo item into a ComboValue, and setValue
 * unpacks one back into both controls.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ComboSpinEditor extends WizardEditor {

	/**
	 * A JComboBox built from an array selects its first item, so getSelectedItem has a value
	 * before the user makes any choice.
	 */
	JComboBox m_editor2 = new JComboBox( new String[]{xorDecode(""),xorDecode(""),xorDecode(""),xorDecode(""),
												xorDecode(""),xorDecode(""),xorDecode("")});
	/**
	 * Hides the inherited text field of the same name, so the inherited getName reads the base
	 * field, not this spin field.
	 */
	SpinEditField m_editor = new SpinEditField();
	
	public ComboSpinEditor(){
		
		m_panel.setLayout(new GridBagLayout());
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        m_panel.add(m_editor, gridBagConstraints);
        
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 0.0;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        m_editor.setMinimumSize(new Dimension(150, 23));
        m_panel.add(m_editor2, gridBagConstraints2);
		
		m_editor.setSize(150, 25);
		m_editor.setMinimumValue(1);
	}

	/**
	 * Field initializers run before the constructor body, so this panel already exists when the
	 * constructor fills it.
	 */
	JPanel m_panel = new JPanel();
	
	public Object getValue(){
		
		return new ComboValue((int)m_editor.getValue(), 
					m_editor2.getSelectedItem().toString());
	}

	public JComponent getEditor(){
		return m_panel;
	}
	
	@Override
	public void validate() throws WrappedWizardException {
	
	}

	public void setValue(Object o){

		// Null or any other type is ignored, leaving both controls unchanged.
		if(o != null && o instanceof ComboValue){
			ComboValue value = (ComboValue)o;
				
			m_editor2.setSelectedItem(value.getLabel());
            m_editor.setValue(value.getNumber());
		}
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
                array[i] ^= '=';
                break;
            case 1: 
                array[i] ^= 'U';
                break;
            case 2: 
                array[i] ^= 'F';
                break;
            case 3: 
                array[i] ^= 'z';
                break;
            default: 
                array[i] ^= 'F';
                break;
            }
            i++;
            flag = array.length != 0;
        }

        String str = new String(array);
        return str;
    }
	
}
