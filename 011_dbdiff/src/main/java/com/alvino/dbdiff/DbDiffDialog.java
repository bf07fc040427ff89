/*
 * Builds and shows a modal dialog with an intro text area above three tabs, each holding a text
 * area in a scroll pane, plus close and print buttons. openDialog picks the owner from the given
 * container, stores the argument, chooses which tab starts selected and, in summary mode, rewrites
 * the intro text before showing the dialog. All display strings come from static fields passed
 * through xorChars and then decodeString when the class loads. Printing runs a PrinterJob over a
 * TextPrintable and then tells the user it finished.
 */
package com.alvino.dbdiff;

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
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

public class DbDiffDialog extends SSJEDialog
{
	/**
	 * Tab indices are fixed by the add order in initComponents: 0 is firstTabPanel, 1 is
	 * secondTabPanel, 2 is thirdTabPanel, and openDialog selects tabs by these numbers.
	 */
	JTabbedPane tabs = ServerStudioUtils.createSSJETabbedPane();

	/**
	 * openDialog checks only MODE_SUMMARY and MODE_ALL, so MODE_DETAIL or any other value leaves
	 * tab 0 selected.
	 */
	static final int MODE_SUMMARY = 1;
	static final int MODE_DETAIL = 2;
	static final int MODE_ALL = 3;

	/**
	 * Entries are read by index (0 error prefix, 1 and 3 print job, 2 print done, 4 summary
	 * prefix, 5, 7 and 8 tab titles, 6 close, 9 print), so reordering them moves text to other
	 * widgets.
	 */
	private static String[] labels = {
			/* 0 */decodeString(xorChars("")),
			/* 1 */decodeString(xorChars("")),
			/* 2 */decodeString(xorChars("")),
			/* 3 */decodeString(xorChars("")),
			/* 4 */decodeString(xorChars("")),
			/* 5 */decodeString(xorChars("")),
			/* 6 */decodeString(xorChars("")),
			/* 7 */decodeString(xorChars("")),		
			/* 8 */decodeString(xorChars("")),
			/* 9 */decodeString(xorChars("")),
	};

	static final String introText = decodeString(xorChars(""));
	
	static String messagePattern = decodeString(xorChars(""));
	
	static final String targetText = decodeString(xorChars(""));
	
	static final String sourceText = decodeString(xorChars(""));
	
	static final String detailText = decodeString(xorChars(""));
	
	GridBagLayout contentLayout = new GridBagLayout();
	JButton closeButton = new JButton();
	JButton printButton = new JButton();
	Border defaultBorder;
	JPanel firstTabPanel = new JPanel();
	JPanel secondTabPanel = new JPanel();
	JScrollPane firstScrollPane = new JScrollPane();
	HintTextArea introTextArea = new HintTextArea();
	GridBagLayout firstLayout = new GridBagLayout();
	GridBagLayout secondLayout = new GridBagLayout();
	HintTextArea firstTextArea = new HintTextArea();
	JScrollPane secondScrollPane = new JScrollPane();
	HintTextArea secondTextArea = new HintTextArea();
	Border spareBorder;
	Border paddingBorder;
	Border textBorder;	
	/**
	 * Set only by openDialog, after the constructor has already filled the intro text.
	 */
	String formatArgument;

	JPanel thirdTabPanel = new JPanel();
	JScrollPane thirdScrollPane = new JScrollPane();
	HintTextArea thirdTextArea = new HintTextArea();
	GridBagLayout thirdLayout = new GridBagLayout();
	Border extraBorder;
	public DbDiffDialog(JDialog dialog)
	{
		super(dialog, true);
		try
		{
			initComponents();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public DbDiffDialog(JFrame frame)
	{
		super(frame, true);
		try
		{
			initComponents();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public DbDiffDialog()
	{
		try
		{
			initComponents();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static void openDialog(Container container, int initialMode, String arg)
	{
		DbDiffDialog diffDialog;
		// Any container that is neither a JFrame nor a JDialog gets a dialog with a null owner.
		if(container instanceof JFrame)
			diffDialog = new DbDiffDialog((JFrame)container);
		else if(container instanceof JDialog)
			diffDialog = new DbDiffDialog((JDialog)container);
		else
			diffDialog = new DbDiffDialog((JDialog)null);
		diffDialog.formatArgument = arg;
		if(initialMode == MODE_SUMMARY)
		{
			// Summary mode opens on the second tab and returns early, so the MODE_ALL check is
			// never reached.
			diffDialog.tabs.setSelectedIndex(1);
			if(diffDialog.formatArgument != null)
			{
				MessageFormat format = new MessageFormat(messagePattern);
				// The intro becomes labels[4] followed by messagePattern with its {0} placeholder
				// replaced by arg; a null arg keeps the intro text set in initComponents.
				String composed = new StringBuffer().append(labels[4]).append(format.format(new Object[] {
					arg
				})).toString();
				diffDialog.introTextArea.setText(composed);
			}
			// The dialog is modal, so setVisible blocks until closeDialog disposes it.
			diffDialog.setVisible(true);
			return;
		}
		if(initialMode == MODE_ALL)
			diffDialog.tabs.setSelectedIndex(2);
		diffDialog.setVisible(true);
	}

	private void initComponents()
		throws Exception
	{
		paddingBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		textBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		getContentPane().setLayout(contentLayout);
		closeButton.setText(labels[6]);
		closeButton.setVerticalAlignment(0);
		closeButton.addActionListener(new CloseActionListener(this));
		printButton.setText(labels[9]);
		printButton.addActionListener(new PrintReportActionListener(this));
		introTextArea.setText(introText);
		firstTabPanel.setLayout(firstLayout);
		secondTabPanel.setLayout(secondLayout);
		firstTextArea.setBorder(paddingBorder);
		firstTextArea.setText(sourceText);
		secondTextArea.setBorder(textBorder);
		secondTextArea.setText(targetText);
		thirdTabPanel.setLayout(thirdLayout);
		thirdTextArea.setBorder(paddingBorder);
		thirdTextArea.setText(detailText);
		// Tabs sit in row 1 spanning both columns, with weight 1.0 both ways and BOTH fill, so
		// they take all spare space.
		getContentPane().add(tabs, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 5, 5, 5), 0, 0));
		tabs.add(firstTabPanel, labels[5]);
		// Width and height 0 equal GridBagConstraints.REMAINDER, so the scroll pane fills the rest
		// of its row and column.
		firstTabPanel.add(firstScrollPane, new GridBagConstraints(0, 0, 0, 0, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
		firstScrollPane.getViewport().add(firstTextArea, null);
		tabs.add(secondTabPanel, labels[8]);
		secondTabPanel.add(secondScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
		tabs.add(thirdTabPanel, labels[7]);
		secondScrollPane.getViewport().add(secondTextArea, null);
		// Weightx 1.0 gives the close cell the spare width, and anchor 12 (NORTHEAST) pushes the
		// button right, next to the print button.
		getContentPane().add(closeButton, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 12, 0, new Insets(10, 5, 10, 5), 0, 0));
		getContentPane().add(printButton, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(10, 5, 10, 5), 0, 0));
		getContentPane().add(introTextArea, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 5, 5), 0, 0));
		thirdTabPanel.add(thirdScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
		thirdScrollPane.getViewport().add(thirdTextArea, null);
		setTitle(StudioApplication.getTitle());
		setSize(600, 500);
		// Centres the window on the screen rather than on its owner.
		setLocationRelativeTo(null);
	}

	void closeDialog(ActionEvent actionevent)
	{
		dispose();
	}

	void printReport(ActionEvent actionevent)
	{
		try
		{
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			// A cancelled print dialog returns false, and the method leaves without printing or
			// showing a message.
			if(!printerJob.printDialog())
				return;
			String printHeaderText = labels[1];
			TextPrintable printableClass = new TextPrintable(labels[3], printerJob.defaultPage(), printHeaderText);
			printableClass.setDecorated(false);
			printerJob.setPrintable(printableClass);
			printerJob.print();
			// Runs only after print() returns without throwing.
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), labels[2], StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}
		catch(PrinterException printerexception)
		{
			printerexception.printStackTrace();
			// Failures are logged to stderr with the event text; the user sees no dialog.
			System.err.println(new StringBuffer().append(labels[0]).append(actionevent.toString()).toString());
		}
	}

	// First decoding pass: only strings shorter than two chars get their first char flipped
	private static char[] xorChars(String s)
	{
		char ac[] = s.toCharArray();
		// Only a single-char array changes here; that char is XORed again in decodeString.
		if(ac.length == 1)
			ac[0] ^= 0x12;

		return ac;
	}

	// Second decoding pass: XOR every char with a repeating five-value key
	private static String decodeString(char ac[])
	{
		int i = 0;
		while(i < ac.length)
		{
			int key;
			// The key depends on position modulo 5, so index 5 reuses the key of index 0.
			switch(i % 5)
			{
			case 0:
				key = 37;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 18;
				break;
			}
			ac[i] = (char)(ac[i] ^ key);
			i++;
		}

		// Interning makes equal decoded strings share one instance.
		return (new String(ac)).intern();
	}
}
