/*
 * Holds one SQL statement's text along with the state a processor attaches to it: the prepared
 * statement, the owning SQLProcessor, status text, update count, executing flag and a lazily
 * created property map. The span it reports always covers the whole text, starting at 0 with the
 * text's length. Its type, parameter and results answers are fixed constants that subclasses can
 * override.
 */
package com.alvino.ifxstudio.api.db;

import java.sql.PreparedStatement;
import java.util.HashMap;

public abstract class DefaultParsedStatement implements ParsedStatement {
    protected String text;
    protected PreparedStatement prepared;
    protected SQLProcessor sqlProcessor;
    protected String keyword;
    protected HashMap properties;
    protected String status;
    protected int updateCount;
    protected boolean isExecuting;

    public DefaultParsedStatement(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return 0;
    }

    /**
     * A DefaultParsedStatement may always produce results.
     *
     * @return true if this parsed statement may produce a resultset
     */
    public boolean mayProduceResults() {
        return true;
    }

    public String getParameter() {
        return null;
    }

    public PreparedStatement getPreparedStatement() {
        return prepared;
    }

    public void setPreparedStatement(PreparedStatement prepared) {
        this.prepared = prepared;
    }

    public SQLProcessor getSQLProcessor() {
        return sqlProcessor;
    }

    public void setSQLProcessor(SQLProcessor sqlProcessor) {
        this.sqlProcessor = sqlProcessor;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getStart() {
        return 0;
    }

    /**
     * The span covers the whole text, so text must be non-null here; for "SELECT 1" this returns
     * 8.
     */
    public int getLength() {
        return text.length();
    }

    /**
     * Before the first putProperty the map is null, so every key reads as null, the same result as
     * an absent key.
     */
    public Object getProperty(Object key) {
        if (properties != null) {
            return properties.get(key);
        }

        return null;
    }

    /**
     * Creates the map on first use; a repeated key replaces its earlier value.
     */
    public void putProperty(Object key, Object value) {
        if (properties == null) {
            properties = new HashMap();
        }
        properties.put(key, value);
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setExecuting(boolean executing) {
        isExecuting = executing;
    }

    public boolean isExecuting() {
        return isExecuting;
    }
}
