/*
 * Describes what the SQL mini parser exposes for one statement: its text and span, type and
 * keyword, an optional prepared statement, free-form properties, and execution status with an
 * update count.
 */
package com.alvino.ifxstudio.miniparse;

import java.sql.PreparedStatement;

public interface ParsedStatement {
    public String getText();
    public int getType();
    public String getParameter();
    public boolean mayProduceResults();

    public PreparedStatement getPreparedStatement();
    public void setPreparedStatement(PreparedStatement ps);
    
    public String getKeyword();

    public int getStart();
    public int getLength();

    public Object getProperty(Object key);
    public void putProperty(Object key, Object value);

    public int getUpdateCount();
    public void setUpdateCount(int count);

    public void setStatus(String text);
    public String getStatus();

    public void setExecuting(boolean yes);
    public boolean isExecuting();
}
