/*
 * A radio button whose background, foreground and border follow two flags, selected and bordered,
 * using colours read from UIManager when the button is created. Callers set the fields, then call
 * updateStyle to apply them. Fonts supplied by the look and feel are discarded.
 */
package ags.config;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;

class ThemedRadioButton extends JRadioButton {

	boolean selected;
	boolean bordered;
	Color selectedColor = UIManager.getColor(xorDecode(""));
	boolean flag;
	Color normalColor = UIManager.getColor(xorDecode(""));
	Color textColor = UIManager.getColor(xorDecode(""));
	Border selectedBorder;

	public ThemedRadioButton() {
		super();
		super.setBackground( this.normalColor );
	}


	/**
	 * The selected flag picks the background and foreground colours, and the bordered flag shows
	 * or hides selectedBorder. Returning this lets the call be chained.
	 */
	public Component updateStyle() {
		if ( this.selected ) {
			super.setBackground(selectedColor);
			setForeground(UIManager.getColor(xorDecode("")));
		}
		else {
			super.setBackground(normalColor);
			setForeground(UIManager.getColor(xorDecode("")));
		}

		if ( this.bordered ){
			setBorder(selectedBorder); 
			setBorderPainted(true);
		}
		else {
			setBorder(null);
			setBorderPainted(false);
		}

		return this;
	}


	/**
	 * Ignores fonts supplied by the look and feel.
	 */
	public void setFont(Font f){
		// A FontUIResource becomes null, so look-and-feel updates leave the font unset, while
		// fonts set directly by code still apply.
		if( f instanceof FontUIResource){
			f = null;
		}
		super.setFont(f);
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String xorDecode( String cipher ) {
		char[] orig = cipher.toCharArray();
		char[] mask = new char[] { 72, 51, 75, 21, 16 };
		for ( int n = 0; n < orig.length; n++ ) {
			orig[n] = (char)(orig[n] ^ mask[n % 5]);
		}
		return new String(orig);
	}
}
