/*
 * Runs a network update check as a wizard page and shows the updates it finds. notifyBeforeDisplay
 * starts the refresh timer and a new thread holding a DeferredRunnable built with this page, and
 * startUpdateCheck is the static way into runUpdateCheck. runUpdateCheck loads the package text
 * through the helper and stores it in the shared UpdateCheck context. applyConfig then parses that
 * text with XMLParser, copies its settings into the context and hands the entries from
 * parseUpdates to showUpdates. A failure writes a message to the description pane and moves to the
 * next page, and the finally block re-enables the buttons either way.
 */
package ags.gui.netupdate;

import app.strings.ProjectFile;

import com.alvino.common.Folders;
import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.XMLParser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;

import org.apache.log4j.Category;

/**
 * Wizard page that fetches the update package in the background and shows
 * the updates it lists.
 */
public class NetUpdateProgressPage extends ProgressPage {
	
	private static final PrintStream out = System.out;
	
	/**
	 * Returned by getTitle while canProceed is false; runUpdateCheck resets it at the start and
	 * again on the error path.
	 */
	String resultText = decodeString("");
	/**
	 * Read only by canProceed. It is separate from the inherited finished field that
	 * runUpdateCheck clears and allowToGoBack tests, and in this class only showUpdates sets it,
	 * through setFinished.
	 */
	public boolean finished2 = false;
	
	/**
	 * Sets the flag reported by {@link #canProceed()}.
	 */
	protected void setFinished(boolean finished) {
		this.finished2 = finished;
	}
	
	public void notifyBeforeDisplay() {
		// Clear the previous text before the check starts
		this.getDescriptionPane().setText("");
		// The check runs on its own thread so the event thread stays free; the timer is started
		// first so the progress display refreshes while the thread works.
		DeferredRunnable deferred = new DeferredRunnable(this);
		this.getRefreshTimer().start();
		new Thread(deferred).start();
	}
	
	public Dimension preferredSize() {
		// The width follows the selected component minus 600 pixels, so a 1000 pixel component
		// gives 400; the height is always 150.
		return new Dimension(((Component) getContext().getSelected()).getWidth() - 600, 150);
	}

	void applyUserProfile() {
		// Copy the version from the current user profile into the application properties
		Map userProfile = ConfigurationManager.getCurrentUserProfile();
		// With no profile, or with an entry that is missing or not a ProjectFile, the application
		// property is left unchanged.
		if (userProfile != null) {
			Object object = userProfile.get(decodeString(""));
			if (object instanceof ProjectFile) {
				ProjectFile descriptor = (ProjectFile) object;
				StudioApplication.setProperty(decodeString(""), descriptor.getVersion());
			}
		}
	}
	
	public void performAction() throws Exception {
		// The write check on the root folder is made only when the context holds at least one
		// candidate; with none the method returns without checking.
		if (this.getContext().getCandidates() != null && this.getContext().getCandidates().size() > 0) {
			if (!AbstractUpdatePage.canWriteToRoot()) {
				// The message includes the absolute root path so the user can see which folder
				// needs write access.
				throw new Exception(
					decodeString("") +
					Folders.getAbsolutePath(Folders.AGS_ROOT) + "\n" +
					decodeString("") +
					decodeString("") +
					decodeString("")
				);
			}
		}		
	}

	private void runUpdateCheck() {
		// The bar is reset to a 0 to 100 range, the same range finishProgress fills to 100.
		getProgressBar().setValue(0);
		getProgressBar().setMaximum(100);
		try {
			this.resultText = decodeString("");
			((GenericWizard) this.getNavigator()).getJButtonNext().setEnabled(false);
			((GenericWizard) this.getNavigator()).getJButtonBack().setEnabled(false);
			this.getContext().setCancelled(false);
			this.getStatusLabel().setText(decodeString(""));
			this.getRefreshTimer().start();
			this.applyUserProfile();
			// The package text goes into the context before any test, so the error path can clear
			// it with setPackageName(null).
			this.getContext().setPackageName(this.getHelper().loadPackage());
			UpdateCheck update = this.getContext();
			if (update.getPackageName() != null) {
				String packageText = this.getContext().getPackageName().toLowerCase();
				// Text that contains both markers, in any letter case, is raised as an IOException
				// so the catch block picks the I/O prefix.
				if (packageText.indexOf(decodeString("")) > -1
						&& packageText.indexOf(decodeString("")) > -1) {
					throw new IOException(decodeString(""));
				}
			}
			// An already complete context needs no further processing
			if (this.getContext().isComplete()) {
				// This return skips finishProgress and applyConfig, but the finally block still
				// restores the buttons and the status label.
				return;
			}
			// The timer is stopped and the bar filled before parsing, so the display no longer
			// changes while applyConfig runs.
			this.finishProgress();
			if (this.isEmpty(this.getContext().getPackageName())) {
				throw new Exception(decodeString(""));
			}
			this.applyConfig();
		} catch (Exception exception) {
			exception.printStackTrace();
			// Clearing the package name on failure means later pages see no package from this
			// attempt.
			this.getContext().setCancelled(false);
			this.getContext().setPackageName(null);

			this.finishProgress();
			finished = false;
			String prefix = decodeString("");
			if (exception instanceof IOException) {
				prefix = decodeString("");
			}
			getDescriptionPane().setText(prefix + exception.getMessage());
			resultText = decodeString("");
			((GenericWizard) getNavigator()).getJButtonNext().setEnabled(true);
			try {
				// Even after a failure the wizard moves on; an error from nextPage is only
				// printed.
				getNavigator().nextPage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// The inherited finished flag is cleared on every path, so allowToGoBack asks for
			// confirmation only if something sets it again.
			finished = false;
			((GenericWizard) getNavigator()).getJButtonNext().setEnabled(!canProceed());
			((GenericWizard) this.getNavigator()).getJButtonBack().setEnabled(true);
			((GenericWizard) this.getNavigator()).getJButtonCancel().setEnabled(true);
			// The status label shows a text only when candidates exist, and is blanked otherwise.
			if (this.getContext().getCandidates() != null && this.getContext().getCandidates().size() > 0) {
				this.getStatusLabel().setText(decodeString(""));
			} else {
				this.getStatusLabel().setText("");
			}
		}
	}

	/**
	 * Parses the fetched package file, stores its settings in the context and
	 * shows the updates it lists.
	 */
	private void applyConfig() {
		((Category) SSLogger.getLogger(this)).debug(decodeString("") + this.getContext().getPackageName());
		// The null check guards direct calls, since runUpdateCheck has already rejected an empty
		// package.
		if (this.getContext().getPackageName() == null) {
			return;
		}
		XMLParser parser = new XMLParser(this.getContext().getPackageName());
		
		String timeout = parser.getValueOrEmpty(decodeString(""));
		String signature = parser.getValueOrEmpty(decodeString(""));
		String urlString = parser.getValueOrEmpty(decodeString(""));
		String message = parser.getValueOrEmpty(decodeString(""));
		
		if(signature != null) {
			signature = signature.trim();
			if(signature.startsWith(decodeString(""))) {				
				try {
					// Only checks that the value is a valid address
					new URL(signature);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// The URL set here may be replaced in parseUpdates when an entry carries a signature.
		this.getContext().setUrl(urlString);
		this.getContext().setMessage(message);
		this.getContext().setPlatform(parser.getValueOrEmpty(decodeString("")));
		try {
			// The value is trimmed before parsing, so " 30 " becomes 30 and is passed to
			// formatSize.
			int checkTimeout = Integer.parseInt(timeout.trim());
			this.formatSize(checkTimeout);
		} catch (Exception exception) {
			// Keep the current value when the timeout isn't a number
		}
		List list = this.parseUpdates(parser);
		this.getContext().setCandidates(list);
		this.showUpdates(list);
	}
	
	private void showUpdates(List list) {
		StringBuffer buffer = new StringBuffer();
		// A non-empty list is shown as one label per line: labels A and B give "A\nB\n".
		if (list.size() > 0) {
			Vector vector = new Vector();
			for (int i = 0; i < list.size(); ++i) {
				vector.add(((UpdateItem) list.get(i)).getLabel());
			}
			for (int i = 0; i < vector.size(); ++i) {
				buffer.append(vector.get(i));
				buffer.append("\n");
			}
			String labels = buffer.toString();
			// When the joined labels contain the marker, the pane switches content type and gets a
			// style rule built from the family and size of a UI font. The cast needs the pane's
			// document to be an HTMLDocument.
			if (labels.indexOf(decodeString("")) > -1) {
				((Category) SSLogger.getLogger(this)).debug(decodeString(""));
				this.getDescriptionPane().setContentType(decodeString(""));
				this.getDescriptionPane().setText(labels);
				Font labelFont = UIManager.getFont(decodeString(""));
				String rule = decodeString("") + labelFont.getFamily() + decodeString("") + decodeString("") + labelFont.getSize() + decodeString("");
				((HTMLDocument)this.getDescriptionPane().getDocument()).getStyleSheet().addRule(rule);
				// Two marker texts are removed from the labels, and the rest is wrapped between a
				// fixed prefix and suffix before it is shown.
				String body = ServerStudioUtils.replaceString(ServerStudioUtils.replaceString(labels,
						decodeString(""), ""), decodeString(""), "");
				labels = decodeString("") + body + decodeString("");
			} else {
				this.getDescriptionPane().setContentType(decodeString(""));
			}
			this.getDescriptionPane().setText(labels);
			// This path never calls setFinished, so canProceed keeps its earlier value.
			return;
		}
		// With no entries the raw package text is shown; its prefix decides whether the same font
		// rule is added.
		String text = this.getContext().getPackageName();
		((Category) SSLogger.getLogger(this)).debug(decodeString("") + text);
		if(text.startsWith(decodeString(""))) {
			((Category) SSLogger.getLogger(this)).debug(decodeString(""));
			this.getDescriptionPane().setContentType(decodeString(""));
			Font labelFont = UIManager.getFont(decodeString(""));
			String rule = decodeString("") + labelFont.getFamily() + decodeString("") + decodeString("") + labelFont.getSize() + decodeString("");
			((HTMLDocument)this.getDescriptionPane().getDocument()).getStyleSheet().addRule(rule);
		}else{this.getDescriptionPane().setContentType(decodeString(""));}
		this.getDescriptionPane().setText(text);
		// This is the only place in this class that makes canProceed true; the Cancel button is
		// relabelled at the same time.
		this.setFinished(true);
		((GenericWizard) this.getNavigator()).getJButtonCancel().setText(decodeString(""));
	}

	/**
	 * Called when the wizard wants to go back. While the check is running the
	 * user is asked to confirm; declining keeps the page.
	 *
	 * @throws Exception thrown if the user declines to leave the page
	 */
	public void allowToGoBack() throws Exception {
		// Only a NO answer keeps the page, by throwing. YES and a closed or cancelled dialog both
		// clear the pane and finish the progress.
		if (this.finished) {
			int answer = JOptionPane.showConfirmDialog(this.getNavigator(), decodeString(""));
			if (answer == JOptionPane.NO_OPTION) {
				throw new Exception();
			}
			try{
				// Errors while clearing are ignored so that going back still goes ahead.
				this.getDescriptionPane().setText(decodeString(""));
				this.finishProgress();
			}catch(Exception ex){}
		}
		((GenericWizard) this.getNavigator()).getJButtonNext().setEnabled(true);
	}
	
	/**
	 * It marks the helper done, fills the bar and stops the timer. runUpdateCheck can call it on
	 * both the success and the error path.
	 */
	private void finishProgress() {
		this.getHelper().setDone(true);
		this.getProgressBar().setValue(100);
		this.getRefreshTimer().stop();
	}
	
	// Reads the main update entry and the numbered entries from the package file.
	public List parseUpdates(XMLParser dictionary) {
		List parsedList = new LinkedList();
		// The main entry is added first, and only when its description is non-empty.
		UpdateItem pack1 = new OnlineUpdateItem();
		String location = dictionary.getValueOrEmpty(decodeString(""));
		String timeout = dictionary.getValueOrEmpty(decodeString(""));
		String descr = dictionary.getValueOrEmpty(decodeString(""));
		String signature = dictionary.getValueOrEmpty(decodeString(""));
		
		String version = dictionary.getValueOrEmpty(decodeString(""));
		String certName = dictionary.getValueOrEmpty(decodeString(""));
		String certData = dictionary.getValueOrEmpty(decodeString(""));
		if (!this.isEmpty(descr)) {
			pack1.setTimeout(timeout);
			pack1.setDescription(descr);
			pack1.setSignature(signature);
			pack1.setVersion(version);
			pack1.setCertificateName(certName);
			pack1.setCertificateData(certData);
			pack1.setLocation(location);
			parsedList.add(pack1);
		}
		// The main entry's signature always sets the URL. Numbered entries set it only while the
		// context has none, so the main entry wins over entry 0.
		if (!this.isEmpty(signature)) {
			this.getContext().setUrl(signature);
		}
		// Numbering starts at 0: with entries 0, 1 and 2 present and 3 missing, three items are
		// added. Any exception inside the loop also ends it, and the items added so far are kept.
		int i = 0;
		try {
			while (true) {
				SentinelUpdateItem serialPack = new SentinelUpdateItem();
				// getValue throws once the numbered entry is missing, which ends the loop
				String serial = dictionary.getValue(decodeString("") + i + decodeString(""));
				timeout = dictionary.getValueOrEmpty(decodeString("") + i + decodeString(""));
				descr = dictionary.getValueOrEmpty(decodeString("") + i + decodeString(""));
				signature = dictionary.getValueOrEmpty(decodeString("") + i + decodeString(""));
				if (!this.isEmpty(signature)) {
					if (!this.getContext().hasUrl()) {
						this.getContext().setUrl(signature);
					}
				}
				version = dictionary.getValueOrEmpty(decodeString("") + i + decodeString(""));
				location = dictionary.getValueOrEmpty(decodeString("") + i + decodeString(""));
				certName = dictionary.getValueOrEmpty(decodeString("") + i + decodeString(""));
				certData = dictionary.getValueOrEmpty(decodeString("") + i + decodeString(""));
				// Each numbered entry gets a new SentinelUpdateItem bound to the serial read for
				// that index.
				serialPack.bindSerial(serial);
				serialPack.setDescription(descr);
				serialPack.setSignature(signature);
				serialPack.setVersion(version);
				serialPack.setTimeout(timeout);
				serialPack.setLocation(location);
				serialPack.setCertificateName(certName);
				serialPack.setCertificateData(certData);
				parsedList.add(serialPack);
				i++;
			}
		}catch(Exception exception) {
			((Category) SSLogger.getLogger(this)).debug(decodeString("") + parsedList);
		}
			
		return parsedList;
	}

	public String getTitle() {
	// Before the page can proceed the title is resultText; after that it is null.
	if(!this.canProceed()){
		return resultText;
	}else{
		return null;
	}
	}

	public String getDescription() {
		return decodeString("");
	}

	public String getPageName() {
		return decodeString("");
	}

	public boolean canProceed() {
		return this.finished2;
	}
	
	/**
	 * Static entry point that runs the check on whatever thread calls it.
	 */
	static void startUpdateCheck(NetUpdateProgressPage page) {
		page.runUpdateCheck();
	}
	
	private static String decodeString(String text) {
		// Each character is XORed with a key chosen by its index modulo 5, so the keys repeat
		// every five characters. Because XOR is its own inverse, running the result through again
		// gives back the input.
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 25;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 36;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
