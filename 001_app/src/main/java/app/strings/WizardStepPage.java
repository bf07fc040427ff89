/*
 * A wizard page bound to one of the owner ActionTarget's panels, where each WizardPage callback
 * tests which panel it holds and then acts on that. performAction reads the radio choices,
 * reshapes the owner's page list and sets shared fields such as startPage, defaultPath and
 * cancelled. When the progress panel is shown, notifyBeforeDisplay reads those fields to build and
 * start a ProjectLoadThread. When the error page is shown, it writes a query string to a file and
 * displays that file's path. shouldBeVisible and getButtonNames hide or rename buttons on the
 * progress and finish panels depending on whether that panel is the wizard's last page.
 */
package app.strings;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.ifxstudio.util.XMLParser;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** 
*  This class is used internally by the class <code>ActionTarget</code>
*/
class WizardStepPage implements WizardPage {

	/** Reference to the ActionTarget that contains this page */
	private final ActionTarget owner;

	String title;

	/** An ImageIcon to be shown in this ActionTarget while the page is displayed */
	ImageIcon icon;

	/**
	 * Identifies the page: every callback compares it with the owner's panels using equals to pick
	 * its branch.
	 */
	Component component;
	
	/**
	 * Stays null until notifyBeforeDisplay sets it from owner.localize of the component's name.
	 */
	String hintText;
	
	WizardPage linkedPage;
	
	/** 
	*  Creates an instance of this WizardStepPage class
	*/
	public WizardStepPage(ActionTarget owner, Component component, ImageIcon icon) {
		// The owner is kept for the page's whole life, since every callback reads and writes its
		// fields.
		this.owner = owner;
		title = "";
		linkedPage = null;
		this.component = component;
		this.icon = icon;
	}
   /**
	*  Returns the Component object represented by this wizard page
    *
    *  @return Component The component shown in this page
	*/
	public Component getComponent() {
        return component;
    }

	/**
	 * Returns null if notifyBeforeDisplay has not yet run for this page.
	 */
	public String getHintText() {
		return hintText;
	}
	
	/**
	 * Validation is delegated to ActionTarget; any exception it throws passes on to the caller
	 * unchanged.
	 */
	public void validateData() throws Exception {
    	ActionTarget.callValidatePanel(owner, component);
    }

    /**
     * Only acts for the progress panel, only when its name lacks the checked substring, and only
     * while the owner is running. busy is set only for as long as the modal dialog is open. A
     * selection of 2 throws, which vetoes going back; any other choice re-enables the buttons and
     * stops the progress.
     */
    public void allowToGoBack() throws Exception {
    	if (component.equals(owner.progressPanel) &&
    		component.getName().indexOf(ActionTarget.callUnscramble(decode(""))) < 0) {
    		if (owner.running) {
				owner.busy = true;
		    	int selection = NarrowOptionPane.showConfirmDialog(owner.activeWindow, (String)ActionTarget.strings.get(ActionTarget.callUnscramble(decode(""))), 2);
		    	owner.busy = false;
		    	if (selection == 2) {
		    		throw(new Exception());
		    	} else {
		    		ActionTarget.callSetButtonsEnabled(owner, true);
		    		ActionTarget.callStopProgress(owner);
		    	}
	    	}
    	}
    }

    /**
     * The checks are separate ifs rather than else-if chains, so a component matching several
     * panels runs each matching branch in order. Everything after the pathPanel test is reached
     * only for the path panel.
     */
    public void performAction() throws Exception {
		if (owner.namePanel.equals(component))
			owner.showProgressDialog();
		if (component.equals(owner.introPanel) || component.equals(owner.finishPanel))
			owner.activeWindow.dispose();
		if (owner.connectionPanel.equals(component)) {
			if (owner.localRadio.isSelected()) {
				// Setting startPage to 3 makes the progress panel later build its loader from this
				// defaultPath.
				owner.defaultPath = ((JTextComponent)owner.urlField).getText();
				owner.startPage = 3;
			}
		}
		if (owner.standardPanel.equals(component)) {
			// The credentials page is removed before the list is cleared. Standard restores the
			// pages and sets startPage 1. A choice that is neither standard nor full inserts the
			// credentials page and sets startPage 3. Full leaves startPage unchanged.
			ActionTarget.callRemovePageFrom(owner, owner.credentialsPanel);
			owner.removeAllPages();
			if (owner.standardRadio.isSelected()) {
				owner.restorePages();
				owner.progressPanel.setName(ActionTarget.callUnscramble(decode("")));
				owner.finishPanel.setName(ActionTarget.callUnscramble(decode("")));
				owner.startPage = 1;
			} else if (!owner.fullRadio.isSelected()) {
				ActionTarget.callInsertPageAfterCurrent(owner, owner.credentialsPanel);
				owner.progressPanel.setName(ActionTarget.callUnscramble(decode("")));
				owner.finishPanel.setName(ActionTarget.callUnscramble(decode("")));
				owner.startPage = 3;
			}
		}
		if (owner.credentialsPanel.equals(component)) {
			owner.startPage = 3;
			owner.defaultPath = ((JTextComponent)owner.credentialsField).getText();
			owner.removeAllPages();
			// cancelled is set here and cleared by the password branch below.
			owner.cancelled = true;
		}
		if (owner.passwordPanel.equals(component)) {
			// These four pages are removed first so that re-adding them never leaves duplicates in
			// the list.
			ActionTarget.callRemovePageFrom(owner, owner.connectionPanel);
			ActionTarget.callRemovePageFrom(owner, owner.credentialsPanel);
			ActionTarget.callRemovePageFrom(owner, owner.filePanel);
			ActionTarget.callRemovePageFrom(owner, owner.progressPanel);
			owner.cancelled = false;
			if (owner.passwordGroup.isSelected(owner.passwordRadio.getModel())) {
				ActionTarget.callInsertPageAfterCurrent(owner, owner.credentialsPanel);
			} else {
				owner.startPage = 1;
				// Both pages are added with index -1. The file page is added before the progress
				// page, and startPage 1 selects loader mode 1.
				ActionTarget.callAddPageAt(owner, owner.filePanel, -1);
				ActionTarget.callAddPageAt(owner, owner.progressPanel, -1);
			}
		}
		if (component.equals(owner.filePanel)  && owner.fileRadioB.isSelected()) {
		}
		if (owner.descriptionPanel.equals(component))
			owner.activeWindow.dispose();
		if (owner.progressPanel.equals(component)) {
		}
		if (!owner.pathPanel.equals(component))
			return;
		// Passes code 216 with an array holding Integer 0, two strings and the owner's config
		// string; the window is disposed afterwards.
		ActionTarget.callPassThrough(owner, 216, new Object[] {new Integer(0),
				ActionTarget.callUnscramble(decode("")),
				ActionTarget.callUnscramble(decode("")),
				owner.propertyReader.toConfigString()});
		owner.activeWindow.dispose();
	}

	public void notifyBeforeDisplay() {
		if (component.equals(owner.progressPanel)) {
			// Clears the progress bar and message area from any earlier run before a new load
			// starts.
			owner.progressBar.setValue(0);
			owner.messageArea.setText("");
			if (owner.wizard != null)
		    	owner.wizard.removePage(owner.errorPage);
			// The test is > 0, not >= 0, so a match at index 0 still leaves the panel visible.
			if (component.getName().indexOf(ActionTarget.callUnscramble(decode(""))) > 0) {
				component.setVisible(false);
		    } else
		    	component.setVisible(true);
			// The mode overrides startPage: mode 3 forces 6 and mode 4 forces 4, while other modes
			// keep the value that performAction set.
			if (owner.mode == 3)
				owner.startPage = 6;
			else if (owner.mode == 4)
				owner.startPage = 4;
			StudioApplication.getCurrentWorkspace();
			String error = "";
			if (owner.startPage == 3) {
			    error = (String)ActionTarget.strings.get(ActionTarget.callUnscramble(decode("")));
		    } else {
				error = (String)ActionTarget.strings.get(ActionTarget.callUnscramble(decode("")));
				// The config string is stored only when startPage is not 3 and the mode is neither
				// 2 nor 4.
				if (owner.mode != 2 && owner.mode != 4)
					StudioApplication.setProperty(ActionTarget.callUnscramble(decode("")), owner.propertyReader.toConfigString());
			}
			try {
					ActionTarget.callStartProgress(owner, error);
					// Picks the loader from startPage. For example, mode 4 forces startPage 4,
					// which builds the thread with selectedName and fills optionField from the
					// stored XML. Any value not matched here falls through to loader 3 with
					// defaultPath.
					if (owner.startPage == 1) {
						owner.loader = new ProjectLoadThread(owner, 1, "");
						if (owner.mode == 2) {
							String userXML = (String)StudioApplication.getProperty(ActionTarget.callUnscramble(decode("")));
							// A missing property is treated as an empty XML string, so the parser
							// is never given null.
							if (userXML == null)
								userXML = "";
							XMLParser parser = new XMLParser(userXML);
							owner.defaultPath = parser.getValue(ActionTarget.callUnscramble(decode("")));
							((JTextComponent)owner.optionField).setText(owner.defaultPath);
						} else
							((JTextComponent)owner.optionField).setText(owner.propertyReader.getFieldValue(ActionTarget.callUnscramble(decode(""))));
					} else if (owner.startPage == 6) {
						owner.loader = new ProjectLoadThread(owner, 6, "");
						((JTextComponent)owner.optionField).setText(owner.propertyReader.getFieldValue(ActionTarget.callUnscramble(decode(""))));
					} else if (owner.startPage == 4) {
						owner.loader = new ProjectLoadThread(owner, 4, owner.selectedName);
						String userXML = (String)StudioApplication.getProperty(ActionTarget.callUnscramble(decode("")));
						if (userXML == null)
							userXML = "";
						XMLParser parser = new XMLParser(userXML);
						owner.defaultPath = parser.getValue(ActionTarget.callUnscramble(decode("")));
						((JTextComponent)owner.optionField).setText(owner.defaultPath);
					} else {
						owner.loader = new ProjectLoadThread(owner, 3, owner.defaultPath);
						((JTextComponent)owner.optionField).setText(owner.defaultPath);
				}
			    // The suffix is cut at its first occurrence, so the next display no longer finds
			    // it in the name and shows the panel.
			    owner.loader.start();
				if (owner.progressPanel.getName().indexOf(ActionTarget.callUnscramble(decode(""))) > 0)
					owner.progressPanel.setName(owner.progressPanel.getName().substring(0, owner.progressPanel.getName().indexOf(ActionTarget.callUnscramble(decode("")))));
			} catch (Exception ex) {
				// A failure stops the progress display; if the exception came before start, the
				// loader never began.
				ActionTarget.callStopProgress(owner);
			}
		}
		if (component.equals(owner.errorPage.getComponent())) {
			try {
				// Builds a file inside a folder under Folders.get, named from a system property
				// plus a suffix, then writes a query string encoded in the named charset to it.
				ModuleDownloader downloader = new ModuleDownloader();
				File temp = new File(Folders.get(ActionTarget.callUnscramble(decode(""))), ActionTarget.callUnscramble(decode("")));
				// The result of mkdirs is ignored; if the folder is missing, the failure appears
				// when FileOutputStream opens the file.
				temp.mkdirs();
				File logFile = new File(temp, System.getProperties().getProperty(ActionTarget.callUnscramble(decode(""))) + ActionTarget.callUnscramble(decode("")));
				String query = "";
				if (owner.mode != 2 && owner.mode != 4)
					StudioApplication.setProperty(ActionTarget.callUnscramble(decode("")), owner.propertyReader.toConfigString());
				// The query argument follows startPage: selectedName for 4, defaultPath for 3 and
				// an empty string for any other value.
				if (owner.startPage == 4) {
					query = downloader.buildQueryString(owner.startPage, owner.selectedName);
				} else if (owner.startPage == 3) {
					query = downloader.buildQueryString(owner.startPage, owner.defaultPath);
				} else
					query = downloader.buildQueryString(owner.startPage, "");
				FileOutputStream out = new FileOutputStream(logFile);
				out.write(query.getBytes(ActionTarget.callUnscramble(decode(""))));
				out.close();
				// The absolute path goes into keyField; if any step above fails, keyField shows a
				// prefix and the exception message instead.
				owner.okMessage = logFile.getAbsolutePath();
				((JTextComponent)owner.keyField).setText(owner.okMessage);
				// With startPage 1, hostField2 takes defaultPath in modes 2 and 4 and the
				// propertyReader field otherwise.
				if (owner.startPage == 1) {
					if (owner.mode == 2 || owner.mode == 4)
						((JTextComponent)owner.hostField2).setText(owner.defaultPath);
					else
						((JTextComponent)owner.hostField2).setText(owner.propertyReader.getFieldValue(ActionTarget.callUnscramble(decode(""))));
				} else
					((JTextComponent)owner.hostField2).setText(owner.defaultPath);
			} catch (Exception ex) {
				((JTextComponent)owner.keyField).setText(ActionTarget.callUnscramble(decode("")) + ex.getMessage());
			}
		}
		if (component.equals(owner.pathPanel))
			SwingUtilities.invokeLater(new FocusOptionsTask(this));
		if (component.equals(owner.stepPanel)) {
			// The description stays empty unless the name matches one of the checks, ignoring
			// case; a later match overwrites an earlier one, and the third also replaces the
			// title.
			String pkgDescription = "";
			String pkgName = (String)ActionTarget.strings.get(ActionTarget.callUnscramble(decode("")));
			String fileName = component.getName();
			if (fileName.equalsIgnoreCase(ActionTarget.callUnscramble(decode(""))))
				pkgDescription = (String)ActionTarget.strings.get(ActionTarget.callUnscramble(decode("")));
			if (fileName.equalsIgnoreCase(ActionTarget.callUnscramble(decode(""))))
				pkgDescription = (String)ActionTarget.strings.get(ActionTarget.callUnscramble(decode("")));
			if (ActionTarget.callUnscramble(decode("")).equalsIgnoreCase(fileName)) {
				pkgDescription = (String)ActionTarget.strings.get(ActionTarget.callUnscramble(decode("")));
				pkgName = (String)ActionTarget.strings.get(ActionTarget.callUnscramble(decode("")));
			}
			owner.titleField.setText(pkgName);
			owner.hintArea.setText(pkgDescription);
		}
		// This runs for every page, whichever branches above matched.
		hintText = owner.localize(component.getName());
	}
	
	public boolean shouldBeVisible(JButton button) {
		// Each button is recorded in owner.buttons only once, however many times it is queried.
		if (!owner.buttons.contains(button))
			owner.buttons.add(button);
		if (component.equals(owner.progressPanel)) {
			// When there is no wizard, or the progress panel is the last page, the button with the
			// matching label is hidden. The finish-panel check needs a non-null wizard.
			if ((owner.wizard == null ||
				 owner.wizard.getAllPages()[owner.wizard.getNumberOfPages() - 1].getComponent().equals(owner.progressPanel)) &&
				 button.getText().equalsIgnoreCase(ActionTarget.callUnscramble(decode("")))) {
				return false;
			}
		}
		if (component.equals(owner.finishPanel)) {
			if (owner.wizard != null &&
				 owner.wizard.getAllPages()[owner.wizard.getNumberOfPages() - 1].getComponent().equals(owner.finishPanel) &&
				 button.getText().equalsIgnoreCase(ActionTarget.callUnscramble(decode("")))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns a three-slot array with only the middle name set, or null when no rename applies.
	 * For example, with no wizard the progress panel gets an array, but the finish panel gets
	 * null.
	 */
	public String[] getButtonNames() {
		String[] names = null;
		if (component.equals(owner.progressPanel)) {
			if (owner.wizard == null ||
				owner.wizard.getAllPages()[owner.wizard.getNumberOfPages() - 1].getComponent().equals(owner.progressPanel)) {
				names = new String[3];
				names[0] = null;
				names[1] = ActionTarget.callUnscramble(decode(""));
				names[2] = null;
				return names;
			}
		}
		if (component.equals(owner.finishPanel)) {
			if (owner.wizard != null &&
				owner.wizard.getAllPages()[owner.wizard.getNumberOfPages() - 1].getComponent().equals(owner.finishPanel)) {
				names = new String[3];
				names[0] = null;
				names[1] = ActionTarget.callUnscramble(decode(""));
				names[2] = null;
			}
		}
		return names;
	}
	
	/**
	 * Gives other code in this package access to the private owner of a page.
	 */
	static ActionTarget getOwner(WizardStepPage page) {
		return page.owner;
	}

	public ImageIcon getIcon() {
		return icon;
	}
	
	public Object getPageProperty(String property) {
		return null;
	}
	
	public void setRelativePages(WizardPage[] pages) {
	}
	
	/** XOR decoding of an encoded string literal */
	private static String decode(String s) {
		// Works on a copy of the characters; an empty input returns an empty string.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// The key cycles every five characters, so index 7 uses the same key as index 2.
			switch (i % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
