package com.alvino.ifxstudio.api.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Defines interface for SQL Processor extension.
 * SQL Processor is able to analyse  and execute some SQL, when implemented and registered,
 * it can implement such extended features which goes beyond ordinary one SQL command execution
 */
public interface SQLProcessor
{   
    /**
     * Is the driver supported
     * @param driver database driver
     * @return true if the driver is supported
     */
    public boolean isDriverSupported(DatabaseDriver driver);
    /**
     * Method has parsed SQL statement in input and returns tru
     * if it is understood and will processed by this processor,
     * otherwise false 
     * @param da Database accessor
     * @param stmt Parsed sattement
     * @return true if input parsed statement is recognized
     */
	public boolean recognize(DatabaseAccessor da, ParsedStatement stmt);
	/**
	 * Method prepares analyzed SQL statement for later Processor,
	 * when executed or explained
	 */
	public void prepare(DatabaseAccessor da, ParsedStatement stmt) throws SQLException;
	/**
	 * Execute query (select) and returns results
	 * @param da reference to database accessor
	 * @param stmt parsed statement
	 * @return query results
	 */
	public ResultSet executeResults(DatabaseAccessor da, ParsedStatement stmt) throws SQLException;
	/**
	 * Execute update (DML/DDL or stored procedure call) and return the number of modified rows
	 * @param da reference to database accessor
	 * @param stmt parsed statement
	 * @return number of modified row
	 */
	public int executeUpdate(DatabaseAccessor da, ParsedStatement stmt) throws SQLException;
	/**
	 * Method to retrieve any property value defined for this SQL Processor,
	 * this mechanism could be used for internal needs
	 * @param key property key
	 * @return value of property
	 */
    public Object getProperty(Object key);
    /**
	 * Method to store any property value for this SQL Processor,
	 * this mechanism could be used for internal needs
	 * @param key property key
	 * @param value property value
	 */
    public void putProperty(Object key, Object value);
}
