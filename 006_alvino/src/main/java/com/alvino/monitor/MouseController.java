package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The table of a HistorySeries' records: told by the series when a record is added, it shows the new rows;
 * its popup copies the selected rows, hands the monitor's action codes to the open documents and closes it.
 */
public class MouseController extends JPanel {

	private static final int COLUMNS = 11;

	final HistorySeries series;
	final AbstractTableModel model;
	final TableSorter sorter = new TableSorter();
	final JTable table;
	final JPopupMenu popup = new JPopupMenu();
	private Point popupPoint;

	public MouseController(HistorySeries series) {
		super(new BorderLayout());
		this.series = series;
		model = new AbstractTableModel() {
			public int getRowCount() {
				return MouseController.this.series.getEntries().size();
			}

			public int getColumnCount() {
				return COLUMNS;
			}

			public String getColumnName(int column) {
				return "";
			}

			public Object getValueAt(int row, int column) {
				return ((Record) MouseController.this.series.getEntries().get(row)).values[column];
			}
		};
		sorter.setTableModel(model);
		table = new JTable(sorter);
		table.addMouseListener(new MousePressReleaseAdapter(this));
		add(new JScrollPane(table), BorderLayout.CENTER);

		popup.add(new JMenuItem(new CopySelectedRowsAction(this)));
		popup.add(new JMenuItem(new InvokeAction(this)));
		JMenuItem item = new JMenuItem("");
		item.addActionListener(new PerformActionListener2(this));
		popup.add(item);
		item = new JMenuItem("");
		item.addActionListener(new PerformActionListener5(this));
		popup.add(item);
		popup.add(new JMenuItem(new ActionAbstractListener(this)));
		series.addListener(this);
	}

	static Point getPopupPoint(MouseController controller) {
		return controller.popupPoint;
	}

	/** Shows the rows of the records added since the last update. */
	static void update(MouseController controller) {
		controller.model.fireTableDataChanged();
	}

	void recordAdded(Record record) {
		SwingUtilities.invokeLater(new MonitorRunnable(this));
	}

	void onMousePressed(MouseEvent event) {
		showPopup(event);
	}

	void onMouseReleased(MouseEvent event) {
		showPopup(event);
	}

	private void showPopup(MouseEvent event) {
		if (!event.isPopupTrigger())
			return;
		popupPoint = event.getPoint();
		popup.show(table, popupPoint.x, popupPoint.y);
	}

	/** Brings the table up to the series' records now. */
	void invoke() {
		update(this);
	}

	/** Hands an action code to the documents open in the workspaces. */
	void performAction(int code) {
		StudioApplication.performDocumentAction(code);
	}

	/** Stops listening to the series and closes the window that shows the table. */
	void close() {
		series.removeListener(this);
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null)
			window.dispose();
	}
}
