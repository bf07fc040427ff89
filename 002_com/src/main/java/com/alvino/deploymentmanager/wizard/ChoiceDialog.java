/*
 * Shows a modal dialog with a text editor area, a wrapped message and up to three buttons, and
 * reports which choice was taken as an int. The static showChoice builds the dialog from a
 * bit-flag word, puts the message into the read-only editor, then blocks on setVisible until the
 * dialog is disposed. The select methods store RESULT_FIRST, RESULT_SECOND or RESULT_THIRD in the
 * shared result field and dispose the window. That is the value showChoice returns.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ChoiceDialog extends SSJEDialog
{
	/**
	 * Bit flags for the flags argument, which may be OR-ed together; the two button flags are
	 * tested in order, so the third-button flag wins if both are set.
	 */
	public static final int SHOW_THIRD_BUTTON =0x001;
	public static final int HIDE_THIRD_BUTTON =0x020;
	public static final int LARGE_SIZE =0x040;
	public static final int RESULT_FIRST = 1;
	public static final int RESULT_SECOND = 2;
	public static final int RESULT_THIRD = 3;
	GridBagLayout layout = new GridBagLayout();
	TextEditor editor =
	  ConfigurationManager.createTextEditor( decode( "" ) );
	JComponent scrollPane =
		ConfigurationManager.makeScrollableEditor( editor );
	JTextArea messageArea = new JTextArea();
	JButton rightButton = new JButton();
	JButton leftButton = new JButton();
	JButton middleButton = new JButton();
	/**
	 * Starts at 0 and stays 0 unless a select method runs before the dialog closes, so showChoice
	 * returns 0 in that case.
	 */
	int result;
	/**
	 * A null message leaves the earlier editor text in place; otherwise the caret and view are
	 * reset to the top so long text opens at its start.
	 */
	public void setMessage( String newMsg )
	{ if (newMsg == null)
		{
			return;
		}
		editor.setText( newMsg );
		editor.setCaretPosition( 0 );
		editor.scrollTo( 0, 0 );
	}
	public ChoiceDialog()
	{
		try
		{
			initComponents();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	public ChoiceDialog( int flags )
	{
		// Passing true makes the dialog modal, which is what lets showChoice block until a choice
		// is made.
		super( StudioApplication.getCurrentFrame(), true );
		try
		{
			initComponents();
			int show_middle = flags & SHOW_THIRD_BUTTON;
			if ( show_middle != 0 )
			{
				leftButton.setText( decode( "" ) );
				rightButton.setText( decode( "" ) );
				middleButton.setText( decode( "" ) );
				middleButton.setVisible( true );
				messageArea.setText( decode( "" ) );
			}
			else if ( ( flags & HIDE_THIRD_BUTTON )!=0 )
			{
				rightButton.setText( decode( "" ) );
				leftButton.setText( decode( "" ) );
				middleButton.setVisible( false );
				middleButton.setText( "" );
				messageArea.setText( decode( "" ) );
			}
			// Size is set independently of the button flags; for example flags 0x041 shows the
			// third button, shows the editor and gives a 500 by 450 window, while 0x020 hides both
			// at 100 by 150.
			int large_size = flags & LARGE_SIZE;
			if ( large_size != 0 )
			{
				scrollPane.setVisible( true );
				setSize( 500, 450 );
			}
			else
			{
				scrollPane.setVisible( false );
				setSize( 100, 150 );
			}
			leftButton.requestDefaultFocus();
			setLocationRelativeTo( null );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	private void initComponents() throws Exception
	{
		this.setTitle( decode( "" ) );
		this.setModal( true );
		this.getContentPane().setLayout( layout );
		editor.setText( decode( "" ) );
		editor.setEditable( false );
		messageArea.setLineWrap( true );
		messageArea.setWrapStyleWord( true );
		messageArea.setText( decode( "" ) );
		messageArea.setEditable( false );
		messageArea.setBackground( getBackground() );
		editor.getComponent().setBackground( getBackground() );
		rightButton.setText( decode( "" ) );
		rightButton.addActionListener( new CancelActionListener( this ) );
		leftButton.setText( decode( "" ) );
		leftButton.addActionListener( new BackActionListener( this ) );
		middleButton.setText( decode( "" ) );
		middleButton.addActionListener( new NextActionListener( this ) );
		// Row 0 holds the editor spanning all three columns with weight 1.0, so it takes the spare
		// space when visible. Row 1 holds the message. Row 2 puts the left, middle and right
		// buttons in columns 0, 1 and 2.
		this.getContentPane().add( scrollPane, new GridBagConstraints( 0, 0, 3, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		this.getContentPane().add( messageArea, new GridBagConstraints( 0, 1, 3, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.getContentPane().add( rightButton, new GridBagConstraints( 2, 2, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.getContentPane().add( leftButton, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.getContentPane().add( middleButton, new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		messageArea.setFont( UIManager.getFont( decode( "" ) ) );
		messageArea.setForeground( UIManager.getColor( decode( "" ) ) );
	}
	void selectThird( ActionEvent e )
	{
		result = RESULT_THIRD;
		dispose();
	}
	void selectFirst( ActionEvent e )
	{
		result = RESULT_FIRST;
		dispose();
	}
	void selectSecond( ActionEvent e )
	{
		result = RESULT_SECOND;
		dispose();
	}
	/**
	 * The message goes into the editor, not the message area. The return happens only after the
	 * modal dialog is disposed.
	 */
	public static int showChoice( String message, int flags )
	{
		ChoiceDialog dialog = new ChoiceDialog( flags );
		dialog.setMessage( message );
		dialog.leftButton.requestDefaultFocus();
		dialog.setVisible( true );
		return dialog.result;
	}
	// Decodes an obfuscated string literal by XOR-ing each character with a rotating key.
	private static String decode( String label )
	{
		// Each character is XOR-ed with one of five keys chosen by index modulo 5; for example
		// index 7 uses key 35. An empty input returns an empty string. Applying the method twice
		// gives back the input.
		char[] chars = label.toCharArray();
		for (int index = 0;
			 index < chars.length; index++)
		{
			int key = 0;
			switch (index % 5)
			{
				case 0:
					key = 88;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 111;
					break;
				default:
					key = 65;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String( chars );
	}
}
