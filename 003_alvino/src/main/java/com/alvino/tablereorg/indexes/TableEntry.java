package com.alvino.tablereorg.indexes;

import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.tablereorg.ChoiceTable;
import com.alvino.tablereorg.TabView;
import com.alvino.tablereorg.TableObjectCollector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A table in the list of an index reorganisation; a marked one has its
 * indexes rebuilt. It has no page of its own.
 */
public class TableEntry extends ChoiceTable implements TabView {

	private boolean marked;

	public TableEntry(TETableMetaData metaData, TableObjectCollector collector) {
		super(metaData, collector);
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public JPanel getPanel() {
		return null;
	}

	public String getTitle() {
		return getLabel();
	}

	public void handleAction(ChoiceTable pParent) {
	}

	public void refresh() {
	}

	public boolean isEnabled() {
		return marked;
	}

	public boolean isVisible() {
		return true;
	}

	public boolean isEditable() {
		return false;
	}

	public String getLabel(int pForView) {
		return getLabel();
	}

	public Icon getIcon(int pForView) {
		return null;
	}

	public String getSubtitle() {
		return getDescription();
	}
}
