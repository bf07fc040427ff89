package com.alvino.sentinel.repdatamigration;

import com.alvino.sentinel.ObjectUtil;

import java.sql.Connection;

public class SimpleFileRecordLoader extends FileRecordLoader {

    public SimpleFileRecordLoader(ObjectUtil settings) {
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
