/*
 * Shows the job listing taken from the wizard context in a sortable three-column table. When the
 * wizard advances, it puts the table model's row set back into the context as the ignore set.
 * setContext must be called before notifyBeforeDisplay, because that method reads the JobList from
 * the context. The model, sort wrapper, column widths and renderers are installed only on the
 * first display, since later calls find model already set. performAction depends on that first
 * display having run, because it casts and reads the model built there.
 */
package com.alvino.datamanager.wizard;

import com.alvino.global.scheduler.JobEditorWizardContextConstants;
import com.alvino.ifxstudio.util.ContextWizardPage;
import com.alvino.ifxstudio.util.GenericWizardContext;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JobSelectionPage extends JPanel implements ContextWizardPage {

	/**
	 * Package-visible and assigned only by setContext; getContext returns it unchanged.
	 */
	GenericWizardContext context;
	private JTable table;
	private TableModel model;

	public JobSelectionPage() {
		super();
		setLayout(new GridBagLayout());
		JScrollPane scroll = new JScrollPane();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(5, 10, 5, 10);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 0;
		constraints.gridy = 0;
		add(scroll, constraints);
		// The table starts without a model; notifyBeforeDisplay gives it one once the context can
		// be read.
		table = new JTable();
		scroll.setViewportView(table);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#getComponent()
	 */
	public Component getComponent() {
		return this;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#getHintText()
	 */
	public String getHintText() {
		return decrypt("");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#validateData()
	 */
	public void validateData() throws Exception {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#performAction()
	 */
	public void performAction() throws Exception {
		// The cast holds because getModel only ever creates a JobListingTableModel; before the
		// first display model is still null and getRowSet cannot be reached.
		Set set = ((JobListingTableModel) model).getRowSet();
		getContext().setProperty(JobEditorWizardContextConstants.DATA_MANAGER_IGNORE_SET, set);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#notifyBeforeDisplay()
	 */
	public void notifyBeforeDisplay() {
		if (model == null) {
			JobList list = (JobList) getContext().getProperty(
					JobEditorWizardContextConstants.DATA_MANAGER_JOB_LISTING);
			// The model is installed before wrapping and before any column setup, because the
			// width array and the three renderers address columns 0 to 2 of this model.
			getTable().setModel(getModel(list));
			TableSorter.wrapTable(getTable());
			ServerStudioUtils.setColumnPixelWidths(getTable(), new int[]{150, 150, 300});
			getTable().getColumnModel().getColumn(0).setCellRenderer(new ObjectTableCellRenderer());
			getTable().getColumnModel().getColumn(1).setCellRenderer(new ObjectTableCellRenderer());
			// The status renderer is given the same JobList that the model was built from.
			getTable().getColumnModel().getColumn(2).setCellRenderer(new StatusCellRenderer(list));
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#getPageProperty(java.lang.String)
	 */
	public Object getPageProperty(String prop) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#setRelativePages(WizardPage[])
	 */
	public void setRelativePages(WizardPage[] pages) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#getIcon()
	 */
	public ImageIcon getIcon() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#getButtonNames()
	 */
	public String[] getButtonNames() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#shouldBeVisible(javax.swing.JButton)
	 */
	public boolean shouldBeVisible(JButton button) {
		return true;
	}

	public void allowToGoBack() throws Exception {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ContextWizardPage#getContext()
	 */
	public GenericWizardContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ContextWizardPage#setContext(GenericWizardContext)
	 */
	public void setContext(GenericWizardContext context) {
		this.context = context;
	}

	/**
	 * Builds the model on the first call only; later calls return the existing model and ignore
	 * their list argument.
	 */
	public TableModel getModel(JobList list) {
		if (model == null) {
			model = new JobListingTableModel(list);
		}
		return model;
	}

	protected JTable getTable() {
		return table;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		// Each character is XORed with a key chosen by its index mod 5, so index 7 uses the case 2
		// key. The length never changes, and applying the method twice returns the input.
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 32;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
