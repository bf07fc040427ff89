/*
 * Builds and shows a modal information dialog with an optional header, a message line, two tabs of
 * scrollable text, and OK and print buttons. Callers use the static showDialog, which picks a
 * constructor by parent type, lets initComponents lay out the components, then sets tab selection,
 * header and message before showing it. Most label, button and tab texts pass through decrypt, a
 * per-character XOR, before they reach the components. printReport sends a report through a
 * PrinterJob once the user confirms the print dialog.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class InfoDialog extends SSJEDialog {
	
	/**
	 * Tabs are indexed in the order initComponents adds them: firstPanel is 0 and secondPanel is
	 * 1, which showDialog's setSelectedIndex(1) relies on.
	 */
	JTabbedPane tabs = ServerStudioUtils.createSSJETabbedPane();
	
	/**
	 * Only MODE_SHOW_TAB changes the selection in showDialog; any other mode, MODE_SHOW_TAB_ALT
	 * included, leaves the first added tab selected.
	 */
	final static int MODE_SHOW_TAB = 1;
	final static int MODE_SHOW_TAB_ALT = 2;
	final static String TEXT_KEY_1 = "";
	final static String TEXT_KEY_2 = "";
	final static String TEXT_KEY_3 = "";

	GridBagLayout contentLayout = new GridBagLayout();
	
	
	JButton okButton = new JButton();
	JButton printButton = new JButton();
	Border defaultBorder;
	
	JPanel firstPanel = new JPanel();
	JPanel secondPanel = new JPanel();
	JScrollPane firstScroll = new JScrollPane();
	JLabel messageLabel = new JLabel();
	
	GridBagLayout firstLayout = new GridBagLayout();
	GridBagLayout secondLayout = new GridBagLayout();
	
	HintTextArea firstText = new HintTextArea();
	JScrollPane secondScroll = new JScrollPane();
	HintTextArea secondText = new HintTextArea();
	Border spacerBorder;
	Border firstTextBorder;
	Border secondTextBorder;
	JLabel headerLabel = new JLabel();
	/**
	 * A one-pixel line drawn outside an 8-pixel empty margin on every side.
	 */
	Border headerBorder = 
		BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(
					UIManager.getColor(decrypt("")),1),
					BorderFactory.createEmptyBorder(8,8,8,8));

	/** Creates a new instance of InfoDialog */
	public InfoDialog(JDialog parent) {
		// The true flag makes the dialog modal, so setVisible(true) in showDialog blocks until the
		// dialog is disposed.
		super(parent, true);
		
		// Layout errors are printed, not thrown, so the constructor still returns a dialog, which
		// may be only partly built.
		try{
			initComponents();
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}

	/** Creates a new instance of InfoDialog */
	public InfoDialog(JFrame parent) {
		super(parent, true);
		
		try{
			initComponents();
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}


	public InfoDialog() {
		try{
			initComponents();
		}
		catch(Exception ex) { ex.printStackTrace(); }
		
	}

	/**
	 * newProfile and oldProfile must be non-null, since getParameterValue is called on both.
	 */
	public static void showDialog(
		Container parent,
		int mode, 
		String headerText,
		LoginProfile newProfile, LoginProfile oldProfile){
		
		InfoDialog d = null;
		if(parent instanceof JFrame){
			d = new InfoDialog( (JFrame)parent );
		}
		else if(parent instanceof JDialog){
			d =  new InfoDialog( (JDialog)parent );
		}
		else{
			// Casting null to JDialog selects the JDialog constructor, so a parent that is neither
			// frame nor dialog still gets a modal dialog.
			d =  new InfoDialog((JDialog)null);
		}
		
		if(mode == MODE_SHOW_TAB )
			d.tabs.setSelectedIndex(1);
		
		// With no header text the label is hidden, and GridBagLayout then leaves its row empty.
		if(headerText != null)
			d.headerLabel.setText(headerText);
		else
			d.headerLabel.setVisible(false);

		// replaceAll reads its first argument as a regular expression and its second as a
		// replacement, so a profile value containing $ or a backslash is not inserted literally.
		String s = d.messageLabel.getText()
				.replaceAll(decrypt(TEXT_KEY_1), newProfile.getParameterValue(decrypt(TEXT_KEY_2)))
				.replaceAll(decrypt(""), 
						oldProfile.getParameterValue(decrypt(TEXT_KEY_1)));
		d.messageLabel.setText(s);
		
		// Moving the caret to 0 makes each scroll pane open at the top of its text.
		d.firstText.setCaretPosition(0);
		d.secondText.setCaretPosition(0);
		
		// Returns only after the dialog is closed, because it is modal.
		d.setVisible(true);
		
	}
	
	
	
	
    /**
     * Initialize UI components within this dialog.
     */
    private void initComponents() throws Exception {
		firstTextBorder = 
			BorderFactory.createEmptyBorder(5,5,5,5);
	secondTextBorder = BorderFactory.createEmptyBorder(5,5,5,5);

		// The grid has header in row 0, message in row 1, tabs in row 2 spanning both columns, and
		// OK and print buttons in row 3.
		this.getContentPane().setLayout(contentLayout);
		
        okButton.setText(decrypt(""));
        okButton.setVerticalAlignment(SwingConstants.CENTER);
		// Each listener is given this dialog as its target.
		okButton.addActionListener(new ToolbarActionListener(this)); 
		
		printButton.setText(decrypt(""));        
		printButton.addActionListener(new ToolbarRefreshListener(this));
		
		messageLabel.setText(decrypt(""));
		
		firstPanel.setLayout(firstLayout);
		secondPanel.setLayout(secondLayout);

	firstText.setBorder(firstTextBorder);
	firstText.setText(decrypt(""));
	
	secondText.setBorder(secondTextBorder);
	secondText.setText(decrypt(""));

	headerLabel.setBorder(headerBorder);
	headerLabel.setText(" ");
        
        
        
        firstPanel.add(firstScroll,
			new GridBagConstraints(0,0,0,0, 1,1,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0,0,0,0),0,0));
        
        firstScroll.getViewport().add(firstText, null);
    
    tabs.add(firstPanel, decrypt(""));

	secondPanel.add(secondScroll,
			new GridBagConstraints(0,0,1,1, 1,1,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0,0,0,0),0,0));
    
        secondScroll.getViewport().add(secondText, null);        
        
		tabs.add(secondPanel, decrypt(""));
        
        
        this.getContentPane().add(printButton,new GridBagConstraints(1,3,1,1,0,0,
            GridBagConstraints.CENTER,
            GridBagConstraints.NONE,
            new Insets(10,5,10,5),0,0));

        // Column 0 takes all spare width (weightx 1), and the NORTHEAST anchor pushes OK to its
        // right edge, next to the print button in column 1.
        this.getContentPane().add(okButton,new GridBagConstraints(0,3,1,1,1,0,
            GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE,
            new Insets(10,5,10,5),0,0));
            

        // The tabs are the only component with vertical weight, so they absorb all extra height
        // when the dialog is resized.
        this.getContentPane().add(tabs,new GridBagConstraints(0,2,2,1,1,1,
	            GridBagConstraints.CENTER,
    		      GridBagConstraints.BOTH,
        	      new Insets(0,5,5,5),0,0));

       this.getContentPane().add(messageLabel,new GridBagConstraints(0,1,2,1,1,0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(0,5,5,5),0,0));

      this.getContentPane().add(headerLabel,new GridBagConstraints(0,0,2,1,1,0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(5,5,15,5),0,0));

        
        this.setTitle(StudioApplication.getTitle());

        this.setSize(600, 500);
        
        // A null argument centres the dialog on the screen.
        this.setLocationRelativeTo(null);
        
    }	
    
	/**
	 * Disposing ends the modal wait in showDialog.
	 */
	void closeWindow(ActionEvent e){
        this.dispose();
   }  
    
	
	void printReport(ActionEvent e){
		
        try{
            PrinterJob job = PrinterJob.getPrinterJob();
            
            // printDialog returns false when the user cancels, and nothing is printed.
            if (job.printDialog() == false)
            	return;
            
            String headerText = decrypt("");
            
            ReportPrinter printer = 
							new ReportPrinter(decrypt(""),
								job.defaultPage(), headerText);

            printer.setLineNumbers(false);

            	
            job.setPrintable(printer);
        
            job.print();
            // Shown only after job.print returns without a PrinterException.
            JOptionPane.showMessageDialog(
                StudioApplication.getCurrentFrame(),
                decrypt(""),

                StudioApplication.getTitle(),JOptionPane.INFORMATION_MESSAGE);

        }
        catch (PrinterException ex) {
        	ex.printStackTrace();
        	System.err.println(decrypt("")+e.toString()); 
        }
        
    }


	/** Decodes an obfuscated string literal. */
	private static String decrypt(String source) {
		// Each character is XORed with a key chosen by its index modulo 5, so index 0 and index 5
		// share key 94; a char with code 65 at index 0 becomes 65 ^ 94 = 31. Applying the method
		// twice gives back the input.
		char [] chars=source.toCharArray();
		for(int i=0;i<chars.length;i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 119;
					break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars);
	}

}
