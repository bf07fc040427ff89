/*
 * The registry is filled and marked loaded before it goes into the shared map from
 * ConnectionRegistry.getInstances(), so a registry found under the key has already had its items,
 * indexes and flag set by this path. If any step throws, the exception is printed and the registry
 * is not put in the map. Either way, the finally block queues the dialog's disposal whenever
 * showStatus is set.
 */
package com.alvino.jedit;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Reads the names of a database for the completion: its tables, views and procedures
 * as items, the columns of each table as indexes (qualified by the table), then puts
 * the filled registry under its key and closes the progress dialog.
 */
class ConnectionLoader implements Runnable {
	private final boolean showStatus;
	private final ProgressDialog progress;
	private final DatabaseAccessor accessor;
	private final ConnectionRegistry registry;
	private final String database;
	private final String key;

	ConnectionLoader(boolean showStatus, ProgressDialog progress, DatabaseAccessor accessor, ConnectionRegistry registry,
			String database, String key) {
		this.showStatus = showStatus;
		this.progress = progress;
		this.accessor = accessor;
		this.registry = registry;
		this.database = database;
		this.key = key;
	}

	public void run() {
		try {
			ArrayList items = new ArrayList();
			ArrayList columns = new ArrayList();
			DatabaseObject[] tables = accessor.getTables();
			addObjects(items, tables);
			addObjects(items, accessor.getViews());
			addObjects(items, accessor.getProcedures());
			// Only tables are walked for columns; views and procedures give items alone, and a
			// null array, null metadata or null column list adds nothing.
			for (int i = 0; tables != null && i < tables.length; i++) {
				TETableMetaData metaData = accessor.getTableMetaData(tables[i]);
				TEColumn[] list = metaData == null ? null : metaData.getColumnList();
				for (int j = 0; list != null && j < list.length; j++) {
					// The qualifier is the lower-cased table name, which column proposals match
					// ignoring case; table "Orders" with column "id" gives qualifier "orders",
					// name "id".
					columns.add(new CompletionItem(tables[i].getName().toLowerCase(), list[j].getName(),
							String.valueOf(list[j].getColumnType()), tables[i].getTypeDescription()));
				}
			}
			registry.setItems((CompletionItem[]) items.toArray(new CompletionItem[items.size()]));
			registry.setIndexes((CompletionItem[]) columns.toArray(new CompletionItem[columns.size()]));
			registry.setLoaded(true);
			ConnectionRegistry.getInstances().put(key, registry);
		} catch (Exception e) {
			// A failure still reaches the finally block, so the dialog closes without a published
			// registry.
			e.printStackTrace();
		} finally {
			if (showStatus) {
				// Disposal is queued on the Swing event thread instead of being done on the thread
				// running this method.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progress.dispose();
					}
				});
			}
		}
	}

	private void addObjects(ArrayList items, DatabaseObject[] objects) {
		for (int i = 0; objects != null && i < objects.length; i++) {
			// Items carry the object's owner as qualifier and the loader's database name as their
			// third value.
			items.add(new CompletionItem(objects[i].getOwner(), objects[i].getName(), database, objects[i].getTypeDescription()));
		}
	}
}
