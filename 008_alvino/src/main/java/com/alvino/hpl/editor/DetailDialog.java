/*
 * Shows an Editable that is also a Swing component in a modal 800 by 600 dialog, with a text area
 * holding the content's key and Close, Copy and Save buttons below it. The constructor places the
 * content, then builds the text-area and button panel, wires each button to a listener given this
 * dialog, and fills the text area. The package-level static accessors expose the text area and the
 * content to other classes in this package. Content that is not a Component makes the constructor
 * throw before any panel is added.
 */
package com.alvino.hpl.editor;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DetailDialog extends SSJEDialog {
	private Editable content;
	private JButton closeButton=new JButton(decode(""));
	private JButton saveButton=new JButton(decode(""));
	private JButton copyButton=new JButton(decode(""));
	private final JTextArea textArea=new JTextArea(5,10);


	public DetailDialog(JFrame parentFrame,Editable content) throws Exception{
		super(parentFrame);
		setModal(true);
		this.setSize(800,600); 
		this.content=content;
		// Centering runs after setSize so that the placement uses the 800 by 600 bounds.
		this.setLocationRelativeTo(parentFrame);
		this.setTitle(content.getText());
		if (content instanceof Component){
			getContentPane().add((Component)content,decode(""));
			JPanel panel=new JPanel(new BorderLayout(5,5));
			JScrollPane scrollPane=new JScrollPane(textArea);
			JPanel elementPanel=new JPanel(new BorderLayout());
			elementPanel.add(scrollPane);
			elementPanel.setBorder(BorderFactory.createTitledBorder(decode("")));
			// With no constraint, BorderLayout puts the element panel in the center, so the text
			// area takes all the space the button row leaves.
			panel.add(elementPanel);
			JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT,5,5));
			buttonPanel.add(closeButton);
			buttonPanel.add(copyButton);
			buttonPanel.add(saveButton);
			panel.add(buttonPanel,decode(""));
			getContentPane().add(panel,decode(""));
			addListeners();
			textArea.setText(content.getKey());
		}else{
			throw new Exception(decode(""));
		}
	}
	
	/**
	 * XORs each character with a key that cycles through five values by index, so a second pass
	 * restores the input; empty input comes back unchanged.
	 */
	private static String decode(String encoded)
	{
		if (encoded.length() == 0) return encoded;
		char[] chArray=encoded.toCharArray();
		for(int i=0, length=chArray.length, keySeed; (length>1)?(i<length):(i==0); i++)
		{
			switch(i%5)
			{
				case 0: keySeed=8; break;
				case 1: keySeed=17; break;
				case 2: keySeed=99; break;
				case 3: keySeed=34; break;
				default: keySeed=39;
			}
			int encXor=chArray[i];
			chArray[i]=(char)(encXor ^ keySeed);
		}
		return new String(chArray);
	}

	private void addListeners() {
		closeButton.addActionListener(new SaveActionListener(this));
		copyButton.addActionListener(new CloseActionListener(this));
		saveButton.addActionListener(new RefreshActionListener(this));
	}

	static JTextArea getTextArea(final DetailDialog self) {
		return self.textArea;
	}

	static Editable getContent(final DetailDialog self) {
		return self.content;
	}

}
