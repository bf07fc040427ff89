package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class SqlRowStore extends AbstractCollector implements Collector {

	private final String queryHead = literals[9];
	
	private final String queryTail = literals[11];
	
	private static Vector keyNames = new Vector();
	
	private static String tableName = tableName(14);
	
	private static HashMap columnTypes = new HashMap();
	
	private PreparedStatement selectStatement;
	private PreparedStatement updateStatement;
	
	protected boolean readOnly = false;
	
	private Vector clauses = new Vector();
	private Request request;
	protected static String primaryKey = decodeString(decodeChars(""));
	private boolean dirty;
	private static int retryStep = 1;
	private static String[] literals = new String[] { decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars(""))} ;

	
	static {
		keyNames.add(decodeString(decodeChars("")));
		keyNames.add(decodeString(decodeChars("")));
		keyNames.add(decodeString(decodeChars("")));
		keyNames.add(literals[8]);
		keyNames.add(literals[5]);
		keyNames.add(literals[7]);
		columnTypes.put(literals[7], decodeString(decodeChars("")));
		columnTypes.put(literals[8], decodeString(decodeChars("")));
		columnTypes.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		columnTypes.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		columnTypes.put(literals[5], decodeString(decodeChars("")));
	}

	public SqlRowStore(Context _context, Connection _con, Request _req) {
		super(_context);
		if ( ! ConfigMap.isEmpty(Registry.getInstance().properties.get(primaryKey)) ) {
			String cat = (String)Registry.getInstance().properties.get(primaryKey);
			if ( cat.toLowerCase().equals(literals[10])) {
				readOnly = true;
			}
		}
		request = _req;
		this.connection = _con;
		this.mode = 14;
		this.rows = new ColumnMetricsStore(this);
		if ( _con != null ) {
			source = Helper.describe(_con);
		} else 
			source = _req.getSource();
		fixedColumns.put(literals[7], new Object());
		fixedColumns.put(literals[5], new Object());
		fixedColumns.put(literals[8], new Object());
		Helper.register(this);
		if ( readOnly ) {
			Helper.closeConnection(connection);
		}
	}

	public static boolean isKey(String _key) {
		return keyNames.contains(_key);
	}

	public void endUpdate(String key) throws SQLException {
		closeSelect();
		if ( updateStatement != null && ! key.equals(primaryKey) )
			try { updateStatement.close(); updateStatement = null; } catch (Throwable _thr) { }
		Helper.closeConnection(connection);
		Helper.unregister(this);					
		dirty = false;
	}

	private String stripPrefix(String _clause) {
		String clause = _clause;
		if (clause.indexOf("") > -1) {
			clause = clause.substring(clause.indexOf("") + 1);
		}
		return clause;
	}

	public synchronized void addClause(String _new, int _max, boolean _locked)
			throws SQLException {
		_new = stripPrefix(_new);
		int clausePos = indexOf(clauses, _new, false);
		if (clausePos > -1) {
			Clause current = (Clause) clauses.elementAt(clausePos);
			current.count++;
			return;
		}
		Clause cl = new Clause(this);
		cl.text = _new;
		cl.count++;
		clauses.add(cl);
		if (dirty)
			modified = true;
	}

	public synchronized void removeClause(String _new, int _max)
			throws SQLException {
		_new = stripPrefix(_new);
		int clausePos = indexOf(clauses, _new, false);
		if (clausePos > -1) {
			Clause current = (Clause) clauses.elementAt(clausePos);
			current.count--;
			if (current.count == 0) {
				clauses.remove(clausePos);
				if (dirty)
					modified = true;
			}
		}
	}

	public DataSource getResult() {
		if (rows.stale)
			return null;
		return rows;
	}

	public void fetch() throws SQLException {
		dirty = true;
		timestamp = System.currentTimeMillis();
		if ( readOnly ) {
			connection = Helper.openConnection(request, true);
			prepareSelect(primaryKey);
		}
		ResultSet rs = selectStatement.executeQuery();
		try {
			while (rs.next()) {
				String key = rs
						.getString(literals[8]).trim();
				for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
					int cols = rs.getMetaData().getColumnType(i + 1);
					if ( cols == Types.INTEGER ) {
						Integer intVal = new Integer(rs.getInt(i + 1));
						rows.put(key, rs.getMetaData().getColumnName(i + 1), intVal);
					} else if ( isDecimal(rs.getMetaData().getColumnType(i+1)) ) {
						Double dblVal = new Double(rs.getDouble(i+1));
						rows.put(key, rs.getMetaData().getColumnName(i +1), dblVal);
					} else {
						String prox = rs.getString(i + 1);
						if ( ! rs.wasNull() )
							prox = prox.trim();
						rows.put(key, rs.getMetaData().getColumnName(i + 1), prox);
					}
				}
				rows.put(key, literals[5], new Timestamp(timestamp)
						.toString());
				rows.put(key, literals[7], source);
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (Throwable thr) {
				}
			}
			if ( readOnly ) {
				endUpdate(primaryKey);
			}
		}
		afterPoll();
		rows.stale = false;
	}

	public Vector getKeyNames() {
		return keyNames;
	}

	public boolean containsKey(String _key) {
		return keyNames.contains(_key);
	}

	public void prepareSelect(String key) throws SQLException {
		if ( readOnly && ! key.equals(primaryKey) ) 
			return;
		dirty = true;
		if ( updateStatement == null ) 
			prepareUpdate();
		String toExec = buildSelectSql();
		Registry.log(toExec);
		closeSelect();
		selectStatement = connection.prepareStatement(toExec);
	}

	private void closeSelect() {
		try {
			if (selectStatement == null)
				return;
			selectStatement.close();
			selectStatement = null;
		} catch (Throwable thr) {
		}
	}

	private String buildSelectSql() {
		StringBuffer buf = new StringBuffer(queryHead);
		if (clauses.size() > 0) {
			buf.append(literals[16]);
			for (int i = 0; i < clauses.size(); i++) {
				if (i > 0)
					buf.append(literals[15]);
				buf.append(literals[17]).append(
						clauses.elementAt(i)).append("");
			}
			buf.append("");
		}
		buf.append(queryTail);
		return buf.toString();
	}

	private String buildUpdateSql() {
		String ph = literals[20] + tableName +
			literals[19];
		String ph_q = "";
		for (int i = 0; i < keyNames.size(); i++) {
			if (i > 0) {
				ph += "";
				ph_q += "";
			}
			ph += keyNames.elementAt(i);
			ph_q += "";
		}
		ph += "";
		ph_q += "";
		return Helper.normalize(ph) + literals[18] + ph_q;
	}

	public void prepareUpdate() throws SQLException {
		if ( Registry.disabled )
			return;
		if ( updateStatement != null ) {
			try { updateStatement.close(); updateStatement = null; } catch ( Exception execptPrep ) {}
		}
		updateStatement = Helper.getConnection(this).prepareStatement(buildUpdateSql());			
	}

	public int executeUpdate() throws SQLException {
		int rowsUpdated = 0;
		if ( Helper.reconnectAllowed )
			prepareUpdate();
		if ( updateStatement == null ) 
			return 0;
		Vector cantUpdate = new Vector();
		boolean attemptReprep = false;
		// a row whose update failed is written again once the statement is prepared anew
		Object failed = null;
		for (Iterator it = rows.keys(); failed != null || it.hasNext(); ) {
			updateStatement.clearParameters();
			rowsUpdated = 0;
			Object next = failed != null ? failed : it.next();
			failed = null;
			if ( ! accepts(next.toString()) )
				continue;
			for (int j = 0; j < keyNames.size(); j++) {
				Object val = supports(keyNames.elementAt(j).toString()) ?
						rows.get(next, keyNames.elementAt(j).toString()) : null;
				if (val != null) {
					cantUpdate.add(keyNames.elementAt(j).toString());
					rowsUpdated++;
				}
				if ( val == null ) {
					val = columnTypes.get(keyNames.elementAt(j).toString());
					setParameter(updateStatement, j + 1, (String)val, null);
					continue;
				}
				if (val instanceof Integer) {
					updateStatement.setInt(j + 1, ((Integer) val).intValue());
				} else if (val instanceof Double) {
					updateStatement.setDouble(j + 1, ((Double) val).doubleValue());
				} else {
					updateStatement.setString(j + 1, val.toString());
				}
			}
			// rows with no more set columns than the optional ones are skipped
			if (rowsUpdated <= fixedColumns.size())
				continue;
			boolean closeFirst = false;
			if (closeFirst) {
				updateStatement.close();
			}
			try {
				updateStatement.execute();
			} catch (Exception execpt) {
				if ( ! Helper.reconnectAllowed )
					throw new SQLException(execpt.getMessage());
				try  {
					if ( ! attemptReprep ) {
						boolean print = Registry.debugging;
						Registry.debugging = true;
						Registry.log(getClass().getName() + literals[13] +
			                                    execpt.getMessage());
						Registry.debugging = print;
						attemptReprep = true;
						Thread.sleep(this.nextRetryDelay());
						prepareUpdate();
						failed = next;
						continue;
					}
					boolean print = Registry.debugging;
					Registry.debugging = true;
					Registry.log(getClass().getName() + literals[14] +
						execpt.getMessage());
					Registry.debugging = print;
				} catch (Exception reprepExcept) {
					boolean print = Registry.debugging;
					Registry.debugging = true;
					Registry.log(getClass().getName() + literals[12] + 
						reprepExcept.getMessage());
					Registry.debugging = print;
				}
				return rowsUpdated;
			}
		}
		return rowsUpdated;
	}

	public static void createTable(Statement st) throws SQLException {
		String pk = literals[4];
                String noPk = "";
                if ( ! Helper.reconnectAllowed )
                        noPk = literals[1];
		String createSql = literals[2] + noPk + 
			literals[6] + tableName + "";
		for (int i = keyNames.size() - 1; i >= 0; i--) {
			if (i != keyNames.size() - 1)
				createSql += "";
			createSql += keyNames.elementAt(i) + " ";
			createSql += columnTypes.get(keyNames.elementAt(i)) == null ?
					pk :
					columnTypes.get(keyNames.elementAt(i));
		}
		createSql += "";
		Helper.execute(st, createSql);
		Helper.execute(st, literals[3] + 
			tableName.substring(0, 2) + literals[0] +
			tableName + "" +
			 literals[5] + "");
	}
	
	public void attachSource(Request _req, int _start, int _increment,
			int _max, String _sqlClause) throws SQLException {
		rows.stale = true;
		if ( readOnly )
			return;
		connection = Helper.open(_req);
	}

	
	private int nextRetryDelay() {
		if ( retryStep < 8 )
			retryStep++;
		else retryStep = 1;
		return retryStep * 1000;
	}
	

	private static char[] decodeChars(String code) {
		char[] result = code.toCharArray();
		int length;
		if (result.length == 0)
			return result;
		do {
			length = result.length;
			if (length >= 2)
				return result;
		} while (length == 0);
		result[0] ^= '\u0006';
		return result;
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int keyIndex;
			switch (index % 5) {
			case 0:
				keyIndex = 119;
				break;
			case 1:
				keyIndex = 105;
				break;
			case 2:
				keyIndex = 72;
				break;
			case 3:
				keyIndex = 85;
				break;
			default:
				keyIndex = 6;
			}
			chars[index] = (char) (chars[index] ^ keyIndex);
			index++;
		}
		return new String(chars).intern();
	}
}
