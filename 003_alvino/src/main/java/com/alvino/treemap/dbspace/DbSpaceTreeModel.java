package com.alvino.treemap.dbspace;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.servermanager.treemaps.SpaceEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The space the tables of a database (or, without one, of the whole server)
 * take in each dbspace: per dbspace, one entry a table.
 */
public class DbSpaceTreeModel {

	private final DatabaseAccessor accessor;
	private final String space;
	private final String indexName;
	private StudioNode node;
	private Map spaces = new LinkedHashMap();

	public DbSpaceTreeModel(DatabaseAccessor accessor, String space, String indexName) {
		this.accessor = accessor;
		this.space = space;
		this.indexName = indexName;
	}

	public DatabaseAccessor getAccessor() {
		return accessor;
	}

	/** The database, or null for the whole server. */
	public String getSpace() {
		return space;
	}

	public String getIndexName() {
		return indexName;
	}

	public StudioNode getNode() {
		return node;
	}

	public void setNode(StudioNode node) {
		this.node = node;
	}

	/** The names of the dbspaces, in the order read. */
	public List getSpaceNames() {
		return new ArrayList(spaces.keySet());
	}

	/** The tables' entries in the dbspace. */
	public List getEntries(String spaceName) {
		List entries = (List) spaces.get(spaceName);
		return entries == null ? new ArrayList() : entries;
	}

	/** The space allocated in the dbspace, over all its tables. */
	public long getAllocSize(String spaceName) {
		long total = 0;
		List entries = getEntries(spaceName);
		for (int i = 0; i < entries.size(); i++) {
			total += ((SpaceEntry) entries.get(i)).getAllocSize();
		}
		return total;
	}

	void setSpaces(Map spaces) {
		this.spaces = spaces;
	}
}
