/*
 * Declares one write step that saves a whole list, reporting failure as SQLException.
 */
package com.alvino.sentinel.sqltrace.dao.api;

import java.sql.SQLException;
import java.util.List;

/**
 * Saves cache entries.
 */
public interface CacheUpdate {

    void saveAll(List entries) throws SQLException;
}
