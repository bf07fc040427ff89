/*
 * Compares the rows of two database tables on the client. Each side is read through a duplicated
 * session into a table model, the right side is indexed by its key columns, and each left row is
 * then looked up in that index. Left rows with no match, matched rows whose cells differ, and
 * right rows never matched are added to a DiffTable with the codes 3, 1 and 2. Progress flows
 * through the shared percent field: loading takes 0 to 50, indexing starts at 50 and the left pass
 * at 75. A two-second Swing timer turns elapsed time into an estimate stored on the DiffRecord,
 * and cancellation checks between steps yield an empty DiffTable.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

import com.alvino.dbdiff.DatabaseDiffer;
import com.alvino.dbdiff.DiffRecord;
import com.alvino.dbdiff.DiffUtils;
import com.alvino.dbdiff.KeyDefinition;
import com.alvino.dbdiff.datadiff.DiffSource;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.informix.InformixType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Timer;

public class TableComparer {
	private ProgressController progressController;
	/**
	 * Every leaf RowCounter that indexRow creates, in right-model row order; the sweep at the end
	 * of compare walks it to find right rows never matched.
	 */
	private LinkedList entries = new LinkedList();

	// key used in the row index for null cell values
	public static final String nullKey;
	/**
	 * The record being compared, set at the start of compare; updateProgress writes its time
	 * estimate here.
	 */
	private DiffRecord comparison;
	/**
	 * Last progress value sent to the controller by buildIndex or the left-row pass;
	 * updateProgress reads it.
	 */
	int percent = 0;

	/**
	 * Progress point at which indexing starts, and so where the timer's estimate begins counting
	 * progress.
	 */
	int progressBase = 50;

	int tickCount = 0;
	private static final int tickIntervalMs = 2000;
	/**
	 * Fires every two seconds once compare starts it before indexing; its listener is given this
	 * instance.
	 */
	Timer progressTimer = new Timer(tickIntervalMs, new RefreshListener(this));

	/**
	 * Returns null for a SQL null cell rather than its display text, so a null cell stays distinct
	 * from any text value in comparisons and index keys.
	 */
	static final String getCellString(DataEditorTableModel model, int row, int col) { 
		if (model.isNull(row, col))
			return null;
		return model.getStringValueAt(row, col);
	}

	/**
	 * Estimates remaining time from progress made since progressBase. Example: after 5 ticks total
	 * is 10000 ms; with percent 70, known is 20, so each point took 500 ms and the limit becomes
	 * 30 * 500 = 15000. Nothing is set until percent passes 50, which also keeps known from being
	 * zero.
	 */
	private void updateProgress() {
		tickCount++;
		int total = tickCount * tickIntervalMs;
		int known = percent - progressBase;
		if (known > 0) {
			int estimatedTotal = total / known;
			comparison.setLimit((long) ((100 - percent) * estimatedTotal));
		}
	}

	public TableComparer(ProgressController progressController) {
		this.progressController = progressController;
	}

	/**
	 * Runs the whole comparison and returns the filled DiffTable, or one with no columns if
	 * cancelled; other exceptions and OutOfMemoryError are rethrown after the finally block
	 * releases resources.
	 */
	public DiffSource compare(DiffRecord comparison) throws Exception {
		this.comparison = comparison;
		DiffTable diffTable;
		DataEditorTableModel leftModel = null, rightModel = null;
		DatabaseSession leftSess = null, rightSess = null;
		try {
			// The left side reads through a duplicate of its object's session; a null duplicate
			// ends the comparison with an exception carrying strings[2].
			leftSess = ConnectionManager.duplicateSession(comparison
					.getLeftObject().getAccessor().getSession());
			if (leftSess == null)
				throw new Exception(strings[2]);
			DatabaseAccessor accessor = leftSess.createAccessor(comparison
					.getLeftObject().getDatabase());
			// The statement is assembled from strings[3], the owner, strings[4] and the table
			// name.
			ParsedStatement log = accessor.prepare(strings[3]
					+ comparison.getLeftObject().getOwner()
					+ strings[4]
					+ comparison.getLeftObject().getName());
			leftModel = new DataEditorTableModel(accessor, log, 0);
			leftModel.setShowRowNumbers(false);
			leftModel.setReadOnly(true);

			// to calulate the amount of progress to allocate to each:
			int leftRows = DiffUtils.parseCount(comparison
					.getLeftObject().getProperty(DatabaseDiffer.ROW_COUNT_KEY),
					true);
			int rightRows = DiffUtils.parseCount(
					comparison.getRightObject().getProperty(
							DatabaseDiffer.ROW_COUNT_KEY), true);
			float progressMultiplier = (float) leftRows / rightRows;

			if (progressController.cancelRequested())
				throw new DiffException();
			// Left loading gets the share of 0 to 50 proportional to its row count. Example: 300
			// left and 100 right rows give 50*300/400 = 37, so left covers 0 to 37 and right 37 to
			// 50; a zero total is replaced by 1 to avoid division by zero.
			new ProgressTracker(leftModel, comparison.getLeftObject(),
					progressController, 0, 50 * leftRows
							/ (rightRows + leftRows == 0 ? 1 : (rightRows + leftRows)),
					comparison).execute();
			leftModel.close();
			if (progressController.cancelRequested())
				throw new DiffException();

			// When both sides log in to the same server with the same login parameter, the left
			// session is reused instead of duplicating a second one.
			boolean useSameSession = isSameLogin(leftSess, comparison
					.getRightObject().getAccessor().getSession());
			rightSess = (useSameSession) ? leftSess : ConnectionManager
					.duplicateSession(comparison.getRightObject()
							.getAccessor().getSession());
			if (rightSess == null)
				throw new Exception(strings[2]);
			DatabaseAccessor rightAccessor = rightSess.createAccessor(comparison
					.getRightObject().getDatabase());
			ParsedStatement rightLog = rightAccessor.prepare(strings[3]
					+ comparison.getRightObject().getOwner()
					+ strings[4]
					+ comparison.getRightObject().getName());
			rightModel = new DataEditorTableModel(rightAccessor, rightLog, 0);
			rightModel.setShowRowNumbers(false);
			new ProgressTracker(rightModel, comparison.getRightObject(),
					progressController, 50 * leftRows
							/ (rightRows + leftRows == 0 ? 1 :(rightRows + leftRows)), 50, comparison).execute();
			rightModel.close();
			if (progressController.cancelRequested())
				throw new DiffException();

			// first locate the index:
			TEColumn[] columns = comparison.getLeftMetaData().getColumnList();
			KeyDefinition index;
			TEColumn[] indexCols;

	
				// A custom key comes from a KeyDefinition stored on the left object under
				// strings[1]; otherwise the key columns come from an index found on the left
				// metadata.
				if (comparison.useCustomKey) {
					index = (KeyDefinition) comparison.getLeftObject()
							.getProperty(strings[1]);
					indexCols = index.getColumns();
				} else {
					TEIndex idx = DiffUtils.findIndex(comparison
							.getLeftMetaData());
					// the right side is looked up as well; its result is not used
					DiffUtils.findIndex(comparison.getRightMetaData());
					indexCols = idx.getColumnList();
				}
			// So,resolve the database columns to actual columns to get indices
			int[] indexValues = new int[indexCols.length];
			
				// Maps each key column to its position among the left columns by name; a name with
				// no match stays at 0, and if several match, the last one wins.
				for (int i = 0; i < indexCols.length; i++) {
					TEColumn indexCol = indexCols[i];
					indexValues[i] = 0;
					
						for (int j = 0; j < leftModel.getColumnCount(); j++) {
							boolean indexResult=columns[j]
									.getName().equals(indexCol.getName());
							if (indexResult) { /// if identical
								indexValues[i] = j;
							}
						}
					
				}
				if (progressController.cancelRequested())
					throw new DiffException();
			
			diffTable = new DiffTable(comparison, columns, indexCols);

			/**
			 * prologue for comparison
			 */
			InformixType[] types = new InformixType[columns.length];
			DatabaseAccessor leftAccessor = comparison.getLeftObject()
					.getAccessor();
			for (int i = 0; i < columns.length; i++) {
				TEColumn column = columns[i];
				types[i] = new InformixType(leftAccessor, column.getType());
			}
			
			if (progressController.cancelRequested())
				throw new DiffException();

			// The timer starts just before indexing, so updateProgress measures time from progress
			// point 50.
			progressTimer.start();
			HashMap index2 = buildIndex(rightModel, indexValues);

			int leftRowCount = leftModel.getRowCount();
			// Progress is sent every d rows, giving about 25 steps from 75. Example: 1000 left
			// rows give d = 40, and row 400 sets 85.
			int d = Math.max(1, leftRowCount / 25);
			for (int leftRow = 0; leftRow< leftRowCount;	leftRow++) {
					if (leftRow % d == 0) {
						percent = 75 + leftRow / d;
						progressController.setProgress(percent);
					}
					if (progressController.cancelRequested()) {
						throw new DiffException();
					}
					Object[] leftKeys = extractKey(indexValues, leftModel,
							leftRow);
					// Walks the nested index one key column at a time; null means no right row has
					// this key.
					RowCounter match = lookupEntry(rightModel, index2, leftKeys, 0);
					if (match == null) { // row in left only
						// Left-only row: the same values go in both sides with code 3.
						String[] rowArray = new String[types.length];
						for (int cellValue = 0; cellValue < types.length; cellValue++) {
								rowArray[cellValue] = getCellString(leftModel,
										leftRow, cellValue);
							}
							diffTable.addRow(types, rowArray, rowArray,
									leftAccessor, 3);
						} else {
							// Marks this right row as matched so the sweep after the loop skips
							// it.
							match.setLimit(0);
							// compare the two rows, and only add if they're
							// different:
								if (!rowsMatch(leftModel, leftRow, rightModel,
										match.getCount())) {
									// Both rows are copied cell by cell into separate arrays and
									// added with code 1.
									String[] left = new String[types.length];
									String[] right = new String[types.length];
									for (int i = 0; i < types.length; i++) {
										left[i] = getCellString(leftModel,
												leftRow, i);
										right[i] = getCellString(rightModel,
												match.getCount(), i);
									}
									diffTable.addRow(types, left, right, leftAccessor,
											1);
								}
							
						}
					}

			// Only entries whose limit is 2 are added, with code 2 and the same values on both
			// sides; matched entries were set to 0 in the left pass and are skipped.
			for (Iterator iter = entries.iterator(); iter.hasNext();) {
				if (progressController.cancelRequested()) {
					throw new DiffException();
				}
				RowCounter rc = (RowCounter) iter.next();
				if (rc.getLimit() == 2) {
					String[] row = new String[types.length];
					for (int i = 0; i < types.length; i++) {
						row[i] = getCellString(rightModel, rc.getCount(), i);
					}
					diffTable.addRow(types, row, row, leftAccessor,
							2);
				}
			}
			progressController.setProgress(100);
			progressTimer.stop();

		} catch (DiffException de) { 
			// On cancellation an empty DiffTable with no columns is returned instead of a partial
			// result.
			System.gc();
			diffTable = new DiffTable(comparison, new TEColumn[0],
					new TEColumn[0]);
		} catch (Exception ex) {
			throw ex;
		} catch( OutOfMemoryError oom){
			throw oom;
		}finally {
			// Both models and sessions are released here whether the comparison finished, was
			// cancelled or failed.
			if (leftModel != null) {
				leftModel.dereference();
			}
			if (rightModel != null) {
				rightModel.dereference();
			}
			if (leftSess != null) {
				leftSess.disconnect();
			}
			if (rightSess != null) {
				rightSess.disconnect();
			}
		}
		return diffTable;
	}

	/**
	 * Two sessions count as the same login only if their server names match ignoring case and the
	 * login parameter named strings[0] is non-null on the left and equal, ignoring case, on the
	 * right.
	 */
	private boolean isSameLogin(DatabaseSession leftSess,
			DatabaseSession rightSess) {
		String parameterValue = leftSess.getLoginParameters()
				.getParameterValue(strings[0]);
		if (leftSess.getServerName().equalsIgnoreCase(rightSess.getServerName())) {
			if (parameterValue != null
					&& parameterValue.equalsIgnoreCase(rightSess.getLoginParameters()
							.getParameterValue(strings[0])))
				return true;
		}
		return false;
	}

	/**
	 * Looks up one key level per call: level i uses leftKeys[i]'s toString, a null key maps to
	 * nullKey, a HashMap result recurses to level i+1, and a RowCounter is the match. Matching
	 * relies on the object values' toString agreeing with the string values the index was built
	 * from.
	 */
	private RowCounter lookupEntry(DataEditorTableModel model, HashMap map,
			Object[] leftKeys, int i) {
		Object key = leftKeys[i];
		if (key == null) 
			key = nullKey;
		Object lookup = map.get(key.toString()); 
		if (lookup == null)
			return null; // no matching row
		if (lookup instanceof HashMap)
			return lookupEntry(model, (HashMap) lookup, leftKeys, i + 1);
		if (lookup instanceof RowCounter)
			return ((RowCounter) lookup);
		return null;
	}

	/**
	 * Builds the nested index of the right model, one HashMap level per key column with RowCounter
	 * leaves. Progress is sent every d rows from 50; for example 2500 rows give d = 100 and
	 * percent 50 to 74. Cancellation is checked after each row.
	 */
	private HashMap buildIndex(DataEditorTableModel model, int[] indexCols)
			throws DiffException {
		HashMap index = new HashMap();
		int rowCount = model.getRowCount();
		int d = Math.max(1, rowCount / 25);
		for (int i = 0; i < rowCount; i++) {
				if (i % d == 0) {
					percent = 50 + i / d;
					progressController.setProgress(percent);
				}
				indexRow(index, i, indexCols, 0, model);
				if (progressController.cancelRequested()) {
					throw new DiffException();
				}
			}
		
		return index;
	}

	/**
	 * Adds one row at key depth n. At the last key column a new RowCounter for the row is stored
	 * and recorded in entries; a later row with the same full key replaces the earlier one in the
	 * map, so only the later row can be found by lookup. Earlier levels reuse an existing branch
	 * map or create one.
	 */
	private void indexRow(HashMap parent, int row, int[] indexCols, int n,
			DataEditorTableModel model) {
		String key = getCellString(model, row, indexCols[n]);
		if (key == null)
			key = nullKey;
		if (n == indexCols.length - 1) {
			// containing elements (row counts)
			RowCounter use = new RowCounter(row);
			entries.add(use);
			parent.put(key.toString(), use);
		} else {
			// containing branches
			HashMap map = new HashMap();
			HashMap lookup = (HashMap) parent.get(key);
			if (lookup == null) {
				parent.put(key.toString(), map);
				lookup = map;
			}
			indexRow(lookup, row, indexCols, n + 1, model);
		}
	}

	private void processRemaining(List list, InformixType[] types,
			DataEditorTableModel model, DiffTable table,
			DatabaseAccessor accessor, int type) {
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Integer row = (Integer) iter.next();
		}

	}

	/**
	 * Compares every column of the two rows as strings, stopping at the first difference; the left
	 * model's column count bounds both sides.
	 */
	private boolean rowsMatch(DataEditorTableModel leftModel, int leftRow,
			DataEditorTableModel rightModel, int rightRow) {
		
			for (int col = 0; col < leftModel.getColumnCount(); col++) {
				String left = getCellString(leftModel, leftRow, col);
				String right = getCellString(rightModel, rightRow, col);
				
					if (!valuesEqual(left, right))
						return false;
				
			}
			return true;
	
	}

	/**
	 * A null value equals only another null; otherwise equals decides.
	 */
	private boolean valuesEqual(Object leftKey, Object rightKey) {
		if (leftKey == null)
			return (rightKey == null);
		if (rightKey == null)
			return false;
		if (leftKey == null)
			return false;

		return (leftKey.equals(rightKey));
	}

	/**
	 * Compares keys position by position with equals over leftKeys' length, so rightKeys must be
	 * at least as long.
	 */
	private boolean keysEqual(Object[] leftKeys, Object[] rightKeys) {
		for (int i = 0; i < leftKeys.length; i++) {
			Object leftKey = leftKeys[i];
			Object rightKey = rightKeys[i];
           
				if (!(leftKey.equals(rightKey)))
					return false;
			
		}
		return true;
	}

	/**
	 * Reads each key cell as an object, in the order of indexCols, for lookupEntry.
	 */
	private Object[] extractKey(int[] indexCols, DataEditorTableModel model,
			int row) {
		Object keys[] = new Object[indexCols.length];
		
			for (int i = 0; i < indexCols.length; i++) {
				int cell = indexCols[i];
				keys[i] = model.getObjectValueAt(row, cell);
			}
		 
		return keys;
	}
	/**
	 * Static entry point that forwards a timer tick to the given comparer's updateProgress.
	 */
	static void tick(TableComparer tableComparer) {
		tableComparer.updateProgress();
	}


	/**
	 * Holds the five constants used as the login parameter name, the custom-key property, the
	 * error message and the two query fragments; set only by the static block below.
	 */
	private static String[] strings;
	static 
	{
		// Builds nullKey and strings at class load: each value is a literal whose characters are
		// XOR-ed by position with a five-character cycle, then interned.
		String[] output=new String[5];
		char[] encoded="".toCharArray();
		for (int i=0; i < encoded.length; i++)
			encoded[i] ^= i % 5 == 0 ? '!' : i % 5 == 1 ? 'B' : i % 5 == 2? 'p' : i % 5 == 3 ? '+' : 'f';
		nullKey=new String(encoded).intern();

		encoded="".toCharArray();
		for (int i=0; i < encoded.length; i++)
			encoded[i] ^= i % 5 == 0 ? '!' : i % 5 == 1 ? 'B' : i % 5 == 2? 'p' : i % 5 == 3 ? '+' : 'f';
		output[0]=new String(encoded).intern();
		encoded="".toCharArray();
		for (int i=0; i < encoded.length; i++)
			encoded[i] ^= i % 5 == 0 ? '!' : i % 5 == 1 ? 'B' : i % 5 == 2? 'p' : i % 5 == 3 ? '+' : 'f';
		output[1]=new String(encoded).intern();
		
		encoded="".toCharArray();
		for (int i=0; i < encoded.length; i++)
			encoded[i] ^= i % 5 == 0 ? '!' : i % 5 == 1 ? 'B' : i % 5 == 2? 'p' : i % 5 == 3 ? '+' : 'f';
		output[2]=new String(encoded).intern();
		 
		encoded="".toCharArray();
		for (int i=0; i < encoded.length; i++)
			encoded[i] ^= i % 5 == 0 ? '!' : i % 5 == 1 ? 'B' : i % 5 == 2? 'p' : i % 5 == 3 ? '+' : 'f';
		output[3]=new String(encoded).intern();
		
		encoded="".toCharArray();
		for (int i=0; i < encoded.length; i++)
			encoded[i] ^= i % 5 == 0 ? '!' : i % 5 == 1 ? 'B' : i % 5 == 2? 'p' : i % 5 == 3 ? '+' : 'f';
		output[4]=new String(encoded).intern();
		strings=output;
	}
}
