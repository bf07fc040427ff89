package com.alvino.ifxstudio.host;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Lists explorer nodes, each with a box to tick and its icon, and asks the user to
 * confirm the ticked ones, e.g. those to delete.
 */
public class NodeSelectionDialog extends JDialog
{
	/**
	 * The nodes of the dialog with their ticks.
	 */
	class NodeTableModel extends AbstractTableModel
	{
		StudioNode[] nodes = new StudioNode[0];

		boolean[] ticked = new boolean[0];

		void setNodes(StudioNode[] nodes)
		{
			this.nodes = nodes;
			this.ticked = new boolean[nodes.length];
			java.util.Arrays.fill(ticked, true);
			fireTableDataChanged();
		}

		StudioNode getNode(int row)
		{
			return row >= 0 && row < nodes.length ? nodes[row] : null;
		}

		public int getRowCount()
		{
			return nodes.length;
		}

		public int getColumnCount()
		{
			return 2;
		}

		public Class getColumnClass(int column)
		{
			return column == 0 ? Boolean.class : StudioNode.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return column == 0;
		}

		public Object getValueAt(int row, int column)
		{
			return column == 0 ? (Object) Boolean.valueOf(ticked[row]) : nodes[row];
		}

		public void setValueAt(Object value, int row, int column)
		{
			ticked[row] = ((Boolean) value).booleanValue();
			fireTableCellUpdated(row, column);
		}
	}

	/**
	 * The table of the nodes; it gives the ticked ones.
	 */
	public class NodeTable extends JTable
	{
		NodeTable(NodeTableModel model)
		{
			super(model);
		}

		public StudioNode[] getSelectedNodes()
		{
			Vector selected = new Vector();
			for (int i = 0; i < nodeModel.nodes.length; i++)
			{
				if (nodeModel.ticked[i])
				{
					selected.add(nodeModel.nodes[i]);
				}
			}
			return (StudioNode[]) selected.toArray(new StudioNode[selected.size()]);
		}
	}

	/** How the dialog is used (4: to confirm a deletion). */
	private int mode;

	NodeTableModel nodeModel = new NodeTableModel();

	NodeTable table = new NodeTable(nodeModel);

	/** The node of the selected row. */
	StudioNode selectedNode;

	/** The icon of a node whose own icon cannot be had; none is set. */
	Icon fallbackIcon;

	/** The library that runs a command on the selected node (6); none is set. */
	ExtensionLibrary commandInvoker;

	private JLabel titleLabel = new JLabel();

	private JButton okButton = new JButton("");

	private JButton cancelButton = new JButton("");

	private boolean confirmed;

	public NodeSelectionDialog(JFrame parent, int mode)
	{
		super(parent, true);
		this.mode = mode;
		table.getColumnModel().getColumn(0).setMaxWidth(30);
		table.setTableHeader(null);
		table.getColumnModel().getColumn(1).setCellRenderer(new NodeCellRenderer(this));
		table.getSelectionModel().addListSelectionListener(new RowSelectionSyncListener(this));
		okButton.addActionListener(new PrimaryActionListener(this));
		cancelButton.addActionListener(new SecondaryActionListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(titleLabel, BorderLayout.NORTH);
		content.add(new JScrollPane(table), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
	}

	public void setDialogTitle(String title)
	{
		setTitle(title);
		titleLabel.setText(title);
	}

	public NodeTable getTree()
	{
		return table;
	}

	/**
	 * Shows the nodes, all ticked, and returns whether the user confirmed.
	 */
	public boolean showFor(StudioNode[] nodes)
	{
		nodeModel.setNodes(nodes);
		confirmed = false;
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return confirmed;
	}

	void onPrimaryAction(ActionEvent e)
	{
		confirmed = true;
		setVisible(false);
	}

	void onSecondaryAction(ActionEvent e)
	{
		confirmed = false;
		setVisible(false);
	}
}
