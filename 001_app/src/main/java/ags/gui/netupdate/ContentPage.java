/*
 * A wizard page that shows the update context's message in a read-only editor pane, with two
 * grouped radio buttons below it. Before each display, the page turns off the wizard's Next
 * button, selects the second button, and either loads the message as a URL or sets it as the
 * editor's text; allowToGoBack turns Next back on. Labels, prefixes and the content type all come
 * from decode4, which XORs characters against keyFor's five-step cycle.
 */
package ags.gui.netupdate;

import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Simple wizard page that shows the update description to the user.
 */
public class ContentPage extends AbstractUpdatePage
{
	/**
	 * Holds both radio buttons, so selecting one clears the other.
	 */
	ButtonGroup	optionGroup	= new ButtonGroup();

	/**
	 * Runs the superclass step first, then re-enables Next, undoing what notifyBeforeDisplay
	 * disabled.
	 */
	public void allowToGoBack() throws Exception
	{
		super.allowToGoBack();

		((GenericWizard)getNavigator()).getJButtonNext().setEnabled(true);
	} // allowToGoBack()

	public String getDescription()
	{
		return decode4("");
	} // getDescription()

	public String getHintText()
	{
		return null;
	} // getHintText()

	public Object getPageProperty(String propertyName)
	{
		return null;
	} // getPageProperty(String)

	public String getTitle()
	{
		return decode4("");
	} // getTitle()

	public void notifyBeforeDisplay()
	{
		// Copied once, so every check below in this call sees the same value.
		boolean invert = AbstractUpdatePage.invertFlag;
		((GenericWizard)getNavigator()).getJButtonNext().setEnabled(false);
		// Resets the choice on each display, because the page object and its button state persist
		// between visits.
		htmlButton.setSelected(true);
		// Descriptions that start like an address are loaded as a page,
		// anything else is shown as text
		boolean isAddress = getContext().getMessage().toLowerCase().startsWith(decode4(""));
		// The second prefix is tried only when the first one fails and the flag is clear.
		if (!isAddress && !invert)
		{
			String lowerMessage = getContext().getMessage().toLowerCase();
			isAddress = lowerMessage.startsWith(decode4(""));
		}
		if (isAddress)
		{
			try {
				// A malformed message throws MalformedURLException, which extends IOException, so
				// it also lands in the catch below.
				URL url = new URL(getContext().getMessage());
				editor.setPage(url);
				// Returning here skips the plain-text branch, so the page loaded from the URL
				// stays on screen.
				return;
			} catch (IOException ioe) {
				ioe.printStackTrace();
				// With the flag clear, a failed load returns and leaves whatever the editor held
				// before; with it set, control falls through and the message is shown as text.
				if (!invert)
				{
					return;
				}
			}
		}
		// The content type is set before the text so that setText parses the message with the
		// matching editor kit.
		editor.setContentType(decode4(""));
		editor.setText(getContext().getMessage());
		// Puts the caret at the start so the view opens at the top of the message.
		editor.setCaretPosition(0);
	} // notifyBeforeDisplay()

	public void validateData() throws Exception
	{
		return;
	} // validateData()

	public void performAction() throws Exception
	{
		return;
	} // performAction()

	public void setRelativePages(WizardPage[] pages)
	{
		return;
	} // setRelativePages()
	
	
	/**
	 * Initialized with the other fields before the constructor body runs, so the constructor can
	 * place it in the scroll pane.
	 */
	final JEditorPane	editor	= new JEditorPane();
    final JRadioButton	textButton	= new JRadioButton();
	final JRadioButton	htmlButton	= new JRadioButton();

	/**
	 * Creates a new instance of ContentPage
	 */
	public ContentPage()
	{
		super();
		
		this.setLayout(new GridBagLayout());
		
		JScrollPane jScrollPane = new JScrollPane();
		
		GridBagConstraints consGrid0 = new GridBagConstraints();

		consGrid0.fill = GridBagConstraints.BOTH;
		consGrid0.weighty = 1.0;
		consGrid0.weightx = 1.0;
		consGrid0.gridx = 0;
		consGrid0.gridy = 0;
		consGrid0.insets = new Insets(5, 5, 0, 5);

		this.add(jScrollPane, consGrid0);
        editor.setEditable(false);
        jScrollPane.setViewportView(editor);
        
        JPanel contentTypePanel = new JPanel();        
        GridBagLayout layout = new GridBagLayout();        
        // Sets minimum heights for the button panel's rows: 0 pixels for row 0 and 7 for row 1.
        layout.rowHeights = new int[] {0, 7};
        contentTypePanel.setLayout(layout);
        
        GridBagConstraints consGrid1 = new GridBagConstraints();

        consGrid1.insets = new Insets(0, 5, 0, 0);
        consGrid1.anchor = GridBagConstraints.WEST;
        // Adds 10 pixels of internal padding to the panel's height within its cell.
        consGrid1.ipady = 10;
        consGrid1.fill = GridBagConstraints.HORIZONTAL;
        consGrid1.weighty = 0.0;        
        consGrid1.weightx = 1.0;
        consGrid1.gridy = 1;
        consGrid1.gridx = 0;
        
        this.add(contentTypePanel, consGrid1);
        
        textButton.setText(decode4(""));
        textButton.addActionListener(new EnableNextHandler(this));
        
        GridBagConstraints consGrid2 = new GridBagConstraints();
			
		consGrid2.anchor = GridBagConstraints.WEST;
		consGrid2.gridx = 0;
		consGrid2.gridy = 0;
		consGrid2.insets = new Insets(0, 0, 0, 0); // reset insets
		
		contentTypePanel.add(textButton, consGrid2);
		
		htmlButton.setSelected(true);
		htmlButton.addActionListener(new DisableNextHandler(this));
		htmlButton.setText(decode4(""));
		
		GridBagConstraints consGrid3 = new GridBagConstraints();
				
		consGrid3.weightx = 1.0;
		consGrid3.anchor = GridBagConstraints.WEST;
		consGrid3.gridx = 0;
		consGrid3.gridy = 1;
		consGrid3.insets = new Insets(0, 0, 0, 0); // reset insets
		
		contentTypePanel.add(htmlButton, consGrid3);
		
		optionGroup.add(textButton);
		optionGroup.add(htmlButton);

	} // ContentPage()
	
    // XORs each character with a five-value repeating key
    private static String decode4(String value)
    {
        char[] cArray = value.toCharArray();
        int bite = cArray.length;
        int bit = 0;
        while (bit < bite) {
            // Example: the character at index 7 uses keyFor(7), and 7 % 5 is 2, so it is XORed
            // with 0x10; running decode4 twice returns the input, because XOR undoes itself.
            cArray[bit] = (char)(cArray[bit] ^ keyFor(bit));
            bit++;
        }
        return new String(cArray);
    }

    private static int keyFor(int bit)
    {
        switch (bit % 5)
        {
            case 0: return 0x5d;
            case 1: return 0x0a;
            case 2: return 0x10;
            case 3: return 0x19;
        }
        // Indexes with remainder 4 match no case and fall through to this key, for example
        // keyFor(9).
        return 0x2d;
    }
}
