/*
 * Paints the model's dbspaces as vertical strips side by side, each as wide as its share of the
 * total allocated size, and stacks each strip's tables inside it by their share of that strip.
 * Every paint rebuilds the lists of blocks and names that tooltips and clicks look up afterwards,
 * so hit testing always uses the last painted layout. A click zooms into one dbspace until
 * collapse(0) is called. The legend gives each dbspace the same colour as the map, taken from its
 * position in the model's list.
 */
package com.alvino.treemap.dbspace;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.servermanager.treemaps.SpaceEntry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A tree map of the dbspaces and, within each, of its tables: every block is
 * as large as the space allocated to it and darker for the part in use. A
 * click on a dbspace shows it alone; collapsing shows all again. Beside it, a
 * strip names the dbspaces in their colours.
 */
public class DbSpaceTreeMap extends JComponent {

	/**
	 * Colours repeat after seven dbspaces.
	 */
	private static final Color[] colors = { new Color(0x6f9fd8), new Color(0x8fc97f), new Color(0xf0b45a), new Color(0xd87f7f),
			new Color(0xa98fd8), new Color(0x7fc9c9), new Color(0xc9c97f) };

	private final DbSpaceTreeSource source;
	private final ProgressController progress;
	private final Legend view = new Legend();
	private DbSpaceTreeModel model;
	/**
	 * The dbspace shown alone, or null when all are shown.
	 */
	private String zoomed;
	// the blocks last painted and what each stands for
	private final List blocks = new ArrayList();
	/**
	 * Parallel to blocks: the same index gives the name of that block, either a dbspace or a
	 * table.
	 */
	private final List blockNames = new ArrayList();

	public DbSpaceTreeMap(DbSpaceTreeSource source, ProgressController progress) {
		this.source = source;
		this.progress = progress;
		setBackground(Color.white);
		setOpaque(true);
		setPreferredSize(new Dimension(600, 400));
		// Registers the component for tooltips, so that Swing calls getToolTipText(MouseEvent).
		setToolTipText("");
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Zooms only from the full view; a click on an empty spot leaves zoomed null.
				if (zoomed == null) {
					zoomed = spaceAt(e.getX(), e.getY());
					repaint();
				}
			}
		});
	}

	public DbSpaceTreeModel getModel() {
		return model;
	}

	public void setModel(DbSpaceTreeModel model) {
		this.model = model;
		view.setModel(model);
		repaint();
	}

	public void setAccessor(DatabaseAccessor accessor) {
		source.setAccessor(accessor);
	}

	/** Reads the model again. */
	public void reload() throws SQLException {
		// Loads into the current model, then passes it on to the legend and repaints.
		source.load(model);
		setModel(model);
	}

	/** Shows the levels above the given one again; at 0 every dbspace. */
	public void collapse(int level) {
		// Any other level only repaints.
		if (level == 0) {
			zoomed = null;
		}
		repaint();
	}

	/** The strip naming the dbspaces. */
	public Legend getView() {
		return view;
	}

	public String getToolTipText(MouseEvent e) {
		// Searches from the end because each table block is added after its dbspace, so the
		// innermost block is found first.
		for (int i = blocks.size() - 1; i >= 0; i--) {
			if (((Rectangle) blocks.get(i)).contains(e.getPoint())) {
				return (String) blockNames.get(i);
			}
		}
		return null;
	}

	String spaceAt(int x, int y) {
		for (int i = 0; i < blocks.size(); i++) {
			// Only dbspace names count, so a click on a table zooms to the dbspace around it,
			// which is found first because it was added first.
			if (((Rectangle) blocks.get(i)).contains(x, y) && model.getSpaceNames().contains(blockNames.get(i))) {
				return (String) blockNames.get(i);
			}
		}
		return null;
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		blocks.clear();
		blockNames.clear();
		if (model == null) {
			return;
		}
		List spaces = model.getSpaceNames();
		if (zoomed != null) {
			spaces.retainAll(java.util.Collections.singleton(zoomed));
		}
		long total = 0;
		for (int i = 0; i < spaces.size(); i++) {
			total += model.getAllocSize((String) spaces.get(i));
		}
		int x = 0;
		long done = 0;
		// total > 0 guards the division; with nothing allocated, nothing is drawn.
		for (int i = 0; i < spaces.size() && total > 0; i++) {
			String name = (String) spaces.get(i);
			done += model.getAllocSize(name);
			// Edges come from the running sum, so rounding never accumulates and the last strip
			// ends at the full width: at width 600 with sizes 100 and 300, the edges are 150 and
			// 600.
			int right = (int) (getWidth() * done / total);
			Rectangle space = new Rectangle(x, 0, right - x, getHeight());
			blocks.add(space);
			blockNames.add(name);
			// The colour index comes from the full model list, which matches the legend.
			paintTables(g, space, model.getEntries(name), colors[model.getSpaceNames().indexOf(name) % colors.length]);
			g.setColor(Color.black);
			g.drawRect(space.x, space.y, space.width - 1, space.height - 1);
			x = right;
		}
	}

	/** The tables of a dbspace, one above the other. */
	private void paintTables(Graphics g, Rectangle space, List entries, Color color) {
		long total = 0;
		for (int i = 0; i < entries.size(); i++) {
			total += ((SpaceEntry) entries.get(i)).getAllocSize();
		}
		int y = space.y;
		long done = 0;
		for (int i = 0; i < entries.size() && total > 0; i++) {
			SpaceEntry entry = (SpaceEntry) entries.get(i);
			done += entry.getAllocSize();
			// Uses the same running-sum scheme vertically inside the strip.
			int bottom = space.y + (int) (space.height * done / total);
			Rectangle block = new Rectangle(space.x, y, space.width, bottom - y);
			g.setColor(color);
			g.fillRect(block.x, block.y, block.width, block.height);
			// The darker share of the width is data size over allocated size: 50 of 100 on a
			// 150-pixel block gives 75, and zero allocated gives none.
			int used = entry.getAllocSize() == 0 ? 0 : (int) (block.width * entry.getDataSize() / entry.getAllocSize());
			g.setColor(color.darker());
			// Capped at the block width when the data exceeds the allocation.
			g.fillRect(block.x, block.y, Math.min(used, block.width), block.height);
			g.setColor(Color.gray);
			g.drawRect(block.x, block.y, block.width - 1, block.height - 1);
			// Names only the blocks taller than one line of text.
			if (block.height > g.getFontMetrics().getHeight()) {
				g.setColor(Color.black);
				g.drawString(entry.getName(), block.x + 2, block.y + g.getFontMetrics().getAscent());
			}
			// Added after its dbspace's block, so table blocks follow their dbspace in the hit
			// lists.
			blocks.add(block);
			blockNames.add(entry.getName());
			y = bottom;
		}
	}

	/** The dbspaces in their colours. */
	public class Legend extends JComponent {

		private DbSpaceTreeModel legendModel;

		Legend() {
			setBackground(Color.white);
			setOpaque(true);
		}

		public void setModel(DbSpaceTreeModel model) {
			legendModel = model;
			repaint();
		}

		protected void paintComponent(Graphics g) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			// With no model, an empty legend is painted.
			List spaces = legendModel == null ? new ArrayList() : legendModel.getSpaceNames();
			int x = 4;
			int size = g.getFontMetrics().getHeight();
			for (int i = 0; i < spaces.size(); i++) {
				String name = (String) spaces.get(i);
				g.setColor(colors[i % colors.length]);
				g.fillRect(x, 4, size, size);
				g.setColor(Color.black);
				g.drawString(name, x + size + 4, 4 + g.getFontMetrics().getAscent());
				// Advances past the swatch, a 4-pixel gap, the name and 8 more pixels.
				x += size + 12 + g.getFontMetrics().stringWidth(name);
			}
		}
	}
}
