/*
 * Base class for wizard pages. It holds a `GenericWizardContext` and a `DataItem`, and reads
 * shared wizard objects from the context by property key. By default a page always reports itself
 * complete and never blocks closing, and subclasses override these to add checks.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.datamanager.wizard.JobList;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.util.ContextWizardPage;
import com.alvino.ifxstudio.util.GenericWizardContext;
import com.alvino.testdatagen.GeneratorSettings;

import javax.swing.JPanel;

public abstract class WizardPagePanel extends JPanel implements ContextWizardPage {
	static int toggleMode;
	/**
	 * Must be set through `setContext` before any of the property getters below are called;
	 * otherwise `getContext()` returns null and they throw `NullPointerException`.
	 */
	GenericWizardContext context;
	DataItem model;

	public GenericWizardContext getContext() {
		return context;
	}

	public void setContext(GenericWizardContext context) {
		this.context = context;
	}

	public DataItem getModel() {
		return model;
	}

	public void setModel(DataItem model) {
		this.model = model;
	}

	/**
	 * This getter and the three after it fetch a context property and cast it. A property of the
	 * wrong type throws `ClassCastException`, and a missing one returns null.
	 */
	protected ObjectTableModel getDataSource() {
		return (ObjectTableModel) getContext().getProperty(decodeString(""));
	}

	protected JobList getWizard() {
		return (JobList) getContext().getProperty(decodeString(""));
	}

	protected GeneratorSettings getTestDataCatalog() {
		return (GeneratorSettings) getContext().getProperty(decodeString(""));
	}

	protected DataWizardDocument getParentPanel() {
		return (DataWizardDocument) getContext().getProperty(decodeString(""));
	}

	/**
	 * Always true here, so a page with required input must override this to hold the wizard back.
	 */
	public boolean isPageComplete() {
		return true;
	}

	/** Asks before the document closes while the page has work running; a page without such work lets it close. */
	public void confirmClose(boolean cancel) throws DocumentCloseAbortedException {
	}

	

	/**
	 * XORs each character with one of five fixed keys picked by index modulo 5, so the result has
	 * the input's length.
	 */
	private static String decodeString(String enc) {
		char[] ca = enc.toCharArray();
		int len = ca.length;
		boolean br = false;
		int i = 0;
		br = i >= len;

		while (!br) {
			switch (i % 5) {
			case 0:
				ca[i] = (char) (ca[i] ^ 116);
				break;
			case 1:
				ca[i] = (char) (ca[i] ^ 73);
				break;
			case 2:
				ca[i] = (char) (ca[i] ^ 66);
				break;
			case 3:
				ca[i] = (char) (ca[i] ^ 46);
				break;
			case 4:
				ca[i] = (char) (ca[i] ^ 83);
				break;
			default:
			}
			i++;
			br = i >= len;
		}

		return new String(ca);
	}

	
}
