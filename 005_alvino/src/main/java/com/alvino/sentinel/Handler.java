package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the table handler of the Sentinel agent (the agent is a server that commands other
 * machines and is not rebuilt here). It runs the statements it is given on its connection; it holds
 * no items and no clauses, builds no table and its texts are empty, so rebuilding does nothing.
 */
public class Handler implements RecordSource {

    /** The range of items a rebuild runs through, in two halves. */
    static class Bounds {
        int total;
        int middle;
        int end;
    }

    /** Marks the start and end of a rebuild. */
    static class Monitor {
        void begin() {
        }

        void end() {
        }
    }

    protected final Object lock = new Object();
    protected final Monitor monitor = new Monitor();
    protected Connection connection;
    protected boolean pending;
    protected boolean started;
    protected boolean keysDefined;
    protected Vector primaryClauses = new Vector();
    protected Vector secondaryClauses = new Vector();
    protected Vector extraClauses = new Vector();
    private final Context context;
    private final Map items = new HashMap();
    private final Bounds bounds = new Bounds();

    public Handler(Context context, Connection connection) throws SQLException {
        this.context = context;
        this.connection = connection;
    }

    public void executeSql(String sql) throws SQLException {
        Statement statement = connection.createStatement();
        try {
            statement.execute(sql);
        } finally {
            statement.close();
        }
    }

    public void runStatement(String sql) throws SQLException {
        executeSql(sql);
    }

    protected void submit(String sql) throws SQLException {
        executeSql(sql);
    }

    protected Connection currentConnection() {
        return connection;
    }

    protected String buildHeader() {
        return "";
    }

    protected void loadNames() throws SQLException {
    }

    public void rebuild() throws SQLException {
    }

    public void refresh() {
    }

    protected void prepare() throws SQLException {
    }

    protected void executeRange(int first, int last) throws SQLException {
    }

    protected void reportError(Connection failed, SQLException e) {
        Registry.logError(e.getMessage());
    }

    protected String[] getTableNames() {
        return new String[0];
    }

    protected String getBaseText() {
        return "";
    }

    protected String getSuffixText() {
        return "";
    }

    protected String getKeyText() {
        return "";
    }

    protected String getExtraText() {
        return "";
    }

    protected Map getItems() {
        return items;
    }

    protected Bounds getBounds() {
        return bounds;
    }

    protected Object getSource() {
        return this;
    }
}
