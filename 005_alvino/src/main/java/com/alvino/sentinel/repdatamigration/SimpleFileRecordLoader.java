/*
 * Loads records like FileRecordLoader but classifies each one with parseRecordType. Its second
 * loadRecords call does nothing unless the first one stored no records.
 */
package com.alvino.sentinel.repdatamigration;

import com.alvino.sentinel.ConfigMap;

import java.sql.Connection;

public class SimpleFileRecordLoader extends FileRecordLoader {

    public SimpleFileRecordLoader(ConfigMap settings) {
        super(settings);
        loadRecords();
    }

    public SimpleFileRecordLoader(Connection connection, String filePath) {
        super(connection, filePath);
        loadRecords();
    }

    @Override
    protected DataRecord parseRecord(String record) {
        return parseRecordType(record);
    }
}
