/*
 * Shows a wizard page whose table pairs each deployment kind with a chosen value, and checks those
 * choices before the wizard moves on. The host wizard supplies the entries, the two deployment
 * targets and itself through setters. It then calls notifyBeforeDisplay, which rebuilds the table
 * model only when the targets or the entry labels have changed. validateData and performAction
 * each commit any open cell edit and notify the host. getRenamedValues then reads the final
 * mapping back out of the same model.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.deploymentmanager.DeploymentKind;
import com.alvino.deploymentmanager.DeploymentObjects;
import com.alvino.deploymentmanager.DeploymentTarget;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

public class VariablePage extends JPanel implements WizardPage
{
	/**
	 * Kinds listed as table rows; set through setEntries, passed to each new model and folded into
	 * the change summary.
	 */
	DeploymentKind entries[] = null;
	GridBagLayout layout = new GridBagLayout();
	JScrollPane scrollPane = new JScrollPane();
	JTable table = new JTable();
	DeploymentTarget primarySource = null;
	DeploymentTarget secondarySource = null;
	/**
	 * Summary text from the last rebuild; an equal summary on the next display leaves the table
	 * and its current selections untouched.
	 */
	String lastSummary = null;
	DeployWizard host;
	int pageIndex;
	String hintText = decode("");
	/**
	 * True when the model was built without grants because the primary target has a script path;
	 * false when it was built from the primary target's grants.
	 */
	boolean modelPending = false;
	boolean ready = false;
	/**
	 * Shared by all instances, so loadClass runs at most once for the default editor's class.
	 */
	static Class editorClass;
	static Class cachedColumnClass;

	public VariablePage()
	{
		try
		{
			initComponents();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Component getComponent()
	{
		return this;
	}

	public String getHintText()
	{
		return decode("");
	}

	public void validateData() throws Exception
	{
		// Commits a cell still being edited, so the value just typed is in the model before it is
		// read.
		table.editingStopped(new ChangeEvent(this));
		host.onPageChanged(this);
		TableModel tm = table.getModel();
		if (!(tm instanceof ChoiceTableModel))
			return; // probably a dynamic model...
		Map values = ((ChoiceTableModel) table.getModel()).getValues();
		Iterator it = values.keySet().iterator();
		int selectedValues = 0;
		Vector lets = new Vector(10);
		boolean duplicateVars = false;
		// Counts the map entries and flags a repeated value; Vector.contains compares with equals,
		// so for {x->A, y->A} the second A sets duplicateVars and the count ends at 2.
		while (it.hasNext())
		{
			Object let = values.get(it.next());
			if (lets.contains(let))
			{
				duplicateVars = true;
			}
			lets.add(let);
			selectedValues++;
		}
		// Every item needs a value: with 3 items but 2 map entries this throws, and the duplicate
		// warning is never reached.
		if (selectedValues != ((ChoiceTableModel) table.getModel()).items.length)
		{
			throw new Exception(decode(""));
		}
		else if (duplicateVars)
		{
			// duplicated values are only warned about, not rejected
			javax.swing.JOptionPane.showMessageDialog(StudioApplication
					.getCurrentFrame(),
					decode(""),
					decode(""), javax.swing.JOptionPane.WARNING_MESSAGE);
		}
	}

	public void performAction() throws Exception
	{
		table.editingStopped(new ChangeEvent(this));
		host.onPageChanged(this);		
	}

	public void notifyBeforeDisplay()
	{
		StudioApplication.assignHelpTopicID(host.helpComponent,
			decode(""));
		if (primarySource == null || secondarySource == null)
			return;
		// skip rereading if nothing changed since the last display
		String summary = buildSummary();
		// Equal only when both targets and every entry label match, in the same order.
		if (lastSummary != null && lastSummary.equals(summary))
		{
			return;
		}
		lastSummary = summary;
		// otherwise, if new or changed, reread
		try
		{
			table.editingStopped(new ChangeEvent(this));

			// with a script path an empty dynamic model is provided,
			// otherwise a combination table proposal is presented
			if (primarySource.hasScriptPath())
			{
				table.setModel(new ChoiceTableModel(this, entries, null));
				modelPending = true;
			}
			else
			{
				table.setModel(new ChoiceTableModel(this, entries,
						DeploymentObjects.getGrants(primarySource
								.getAccessor())));
				modelPending = false;
			}
			{
				// pack columns...
				table.sizeColumnsToFit(-1);
				// Column 1 is the value column; sizeColumnsToFit(-1) first fits all columns to the
				// table width.
				table.getColumnModel().getColumn(1).setCellRenderer(
						new ComboCellRenderer(this));
			}
		} catch (Exception ex)
		{
			// fail silently...
		}
	}

	public Object getPageProperty(String name)
	{
		return null;
	}

	public void allowToGoBack() throws Exception
	{
	}

	/**
	 * Returns the whole map as soon as one key differs from its value ignoring case, otherwise
	 * null; {"a"->"A"} gives null, {"a"->"b"} gives the map. Keys and values must be Strings or
	 * the casts fail.
	 */
	public Map getRenamedValues()
	{
		if (!(table.getModel() instanceof ChoiceTableModel))
			return null;
		Map values = ((ChoiceTableModel) table.getModel()).getValues();
		Iterator it = values.keySet().iterator();
		while (it.hasNext())
		{
			String key = (String) it.next();
			String value = (String) values.get(key);
			if (!key.equalsIgnoreCase(value))
			{
				return values;
			}
		}
		return null;
	}

	private void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	public void setEntries(DeploymentKind[] entries)
	{
		this.entries = entries;
	}

	private String buildSummary()
	{
		// Builds the key from the targets' toString and then each entry label; with no entries
		// only the two targets count.
		String ret = "";
		ret += "" + secondarySource + "";
		ret += "" + primarySource + "";

		if (entries == null)
			return ret;
		for (int i = 0; i < entries.length; i++)
		{
			ret += "" + entries[i].getLabel() + "";
		}
		return ret;
	}

	public void setPrimarySource(DeploymentTarget master)
	{
		this.primarySource = master;
	}

	public void setSecondarySource(DeploymentTarget target)
	{
		this.secondarySource = target;
	}

	public void setRelativePages(WizardPage[] pages)
	{
	}

	public ImageIcon getIcon()
	{
		return null;
	}

	public String[] getButtonNames()
	{
		return null;
	}

	public boolean shouldBeVisible(JButton button)
	{
		return true;
	}

	public void setHost(DeployWizard host)
	{
		this.host = host;
	}

	private void initComponents() throws Exception
	{
		setLayout(layout);
		add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		scrollPane.getViewport().add(table, null);
		TableSorter.decorateTable(table);
		// Only the first call sets editorClass; later calls reuse it.
		table.setDefaultEditor(
				(editorClass == null) ? (editorClass = loadClass(decode("")))
						: editorClass, new ComboBoxCellEditor(this));
	}
	static Class loadClass(String name)
	{
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnf) {
			// This is an Error rather than an Exception, so the constructor's catch does not stop
			// it.
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

	// reverses the XOR scrambling of the embedded string constants
	private static String decode(String text)
	{
		// Each char is XORed with a key picked by position mod 5, so the key repeats every five
		// chars and the length is kept. Applying the routine twice gives back the input.
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5)
			{
			case 0:
				key = 62;
				break;
			case 1:
				key = 35;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 28;
				break;
			default:
				key = 84;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
