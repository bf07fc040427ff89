/*
 * Holds the state of one parsed SQL statement: its text, an optional prepared statement, keyword,
 * status, update count and executing flag, plus a property map created on first put. Subclasses
 * must supply the rest. The defaults treat the whole text as a single statement of type 0 that
 * starts at offset 0, may produce results and has no parameter.
 */
package com.alvino.ifxstudio.miniparse;

import java.sql.PreparedStatement;
import java.util.HashMap;

public abstract class DefaultParsedStatement implements ParsedStatement {
    protected String text;

    protected PreparedStatement prepared;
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

    public void setText(String t) {
        text = t;
    }

    public int getType() {
        return 0;
    }

    public boolean mayProduceResults() {
        return true;
    }

    public String getParameter() {
        return null;
    }

    public PreparedStatement getPreparedStatement() {
        return prepared;
    }
    
    public void setPreparedStatement(PreparedStatement ps) {
        prepared = ps;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getStart() {
        return 0;
    }

    /**
     * Pairs with getStart returning 0, so the span covers the full text. This throws if the text
     * was set to null.
     */
    public int getLength() {
        return text.length();
    }

    /**
     * Returns null both when nothing was ever stored and when the key is absent, because only
     * putProperty creates the map.
     */
    public Object getProperty(Object key) {
        if (properties != null)
            return properties.get(key);

        return null;
    }

    public void putProperty(Object key, Object value) {
        if (properties == null)
            properties = new HashMap();
        
        properties.put(key, value);
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int c) {
        updateCount = c;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setExecuting(boolean yes) {
        isExecuting = yes;
    }

    public boolean isExecuting() {
        return isExecuting;
    }
}
