/*
 * Edits text that must not be blank, held in its own text field that sits beside a button in one
 * panel. getValue and setValue use that second field, and the button is wired to a
 * RefreshActionListener built with this editor. execute throws a WrappedException with a decoded
 * message when the trimmed text is empty.
 */
package com.alvino.datamasking.wizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RequiredTextEditor extends ValueEditor{
	JTextField textField2 = new JTextField();
	JButton button = new JButton();
	JPanel panel = new JPanel();
	public RequiredTextEditor()
    {
		// The text field takes all extra width (weightx 1, horizontal fill) and keeps at least 150
		// by 23, while the button stays at its preferred size.
		panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        textField2.setMinimumSize(new Dimension(150, 23));
		panel.add(textField2, c);
		
		c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        panel.add(button, c);
        button.addActionListener(new RefreshActionListener(this));
    }
	protected void onAction() {
		//nothing to do 
	}
    public Object getValue() {        
        return textField2.getText();
    }
    /**
     * A null argument leaves the text unchanged; any other object is shown through toString.
     */
    public void setValue(Object o){
        if(o != null ){
            textField2.setText(o.toString());
        }
    }    
    /**
     * Fails if the text is empty or only whitespace
     */
    public void execute() throws WrappedException {
      // trim drops leading and trailing characters up to a space, so "   " counts as empty and
      // fails, while " a " passes.
      if(this.textField2.getText().trim().length() == 0)
      {
          throw(new WrappedException(xorDecode("")));
      }
    }
	/**
	 * Same position-based XOR as elsewhere, but with its own five masks; index 3 gives 3 % 5 = 3
	 * and mask 72.
	 */
	private static String xorDecode(String encoded) {
		String decoded = "";
		char[] chars = encoded.toCharArray();
		int mask;
		for (int i = 0, length = chars.length; i < length; i++) {
			switch(i%5) {
			case 0:
				mask = 111;
				break;
			case 1:
				mask = 109;
				break;
			case 2:
				mask = 16;
				break;
			case 3:
				mask = 72;
				break;
			default:
				mask = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		decoded = new String(chars);
		return decoded;
	}
}
