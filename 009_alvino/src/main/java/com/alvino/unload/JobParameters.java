/*
 * Holds the string keys under which the parameters of a load, unload or export job are stored and
 * read, so every caller spells each key the same way. The constants are kept in alphabetical order
 * by name, and no two of them share a value. Each is a compile-time constant, so Java copies its
 * text into every class that uses it. After changing a value, those classes must be recompiled, or
 * they keep the old text.
 */
package com.alvino.unload;

/**
 * The names of the parameters a load, unload or export job is given,
 * and that the job reports back.
 */
public class JobParameters {

    /**
     * Add new keys in alphabetical order, as the existing ones are, so that a duplicate name or
     * value is easy to spot.
     */
    public static final String CHARSET = "charset";
    public static final String CLONE_SESSION = "cloneSession";
    public static final String CODE = "code";
    public static final String COMBINED = "combined";
    public static final String COMPRESSED = "compressed";
    /**
     * DATABASE and DATABASE_NAME are separate keys, and a value stored under one is not found
     * under the other.
     */
    public static final String DATABASE = "database";
    public static final String DATABASE_NAME = "databaseName";
    public static final String DELIMITER = "delimiter";
    public static final String DESCRIPTION = "description";
    public static final String DIALOG_HEIGHT = "dialogHeight";
    public static final String DIALOG_WIDTH = "dialogWidth";
    public static final String ENABLED = "enabled";
    public static final String ENCODING = "encoding";
    public static final String ERROR_THRESHOLD = "errorThreshold";
    public static final String EXPORT_HEIGHT = "exportHeight";
    public static final String EXPORT_WIDTH = "exportWidth";
    /**
     * FILE_NAME and FILE_PATH, like FOLDER and FOLDER_PATH, are distinct keys.
     */
    public static final String FILE_NAME = "fileName";
    public static final String FILE_PATH = "filePath";
    public static final String FIRST_ROW_HEADER = "firstRowHeader";
    public static final String FOLDER = "folder";
    public static final String FOLDER_PATH = "folderPath";
    public static final String HEADER = "header";
    public static final String INCLUDE_FIELD_NAMES = "includeFieldNames";
    public static final String LENGTH = "length";
    public static final String LOG_END = "logEnd";
    public static final String LOG_FILE = "logFile";
    public static final String LOG_OFFSET = "logOffset";
    public static final String LOG_SIZE = "logSize";
    public static final String LOG_START = "logStart";
    public static final String MASKING_VALUES = "maskingValues";
    public static final String MASK_DATA = "maskData";
    public static final String MODE_INDEX = "modeIndex";
    public static final String OBJECT_NAME = "objectName";
    /**
     * OFFSET is separate from LOG_OFFSET. A lookup must use the exact key it was stored under.
     */
    public static final String OFFSET = "offset";
    public static final String RANGE_FROM = "rangeFrom";
    public static final String RANGE_TO = "rangeTo";
    public static final String REMAP = "remap";
    public static final String ROW_GROUPS = "rowGroups";
    public static final String SELECT_CLAUSE = "selectClause";
    public static final String SOURCE_FLAG = "sourceFlag";
    public static final String STATEMENT = "statement";
    public static final String SUB_NODE_TEXT = "subNodeText";
    public static final String TABLE_NAME = "tableName";
    public static final String UNLOAD_HEIGHT = "unloadHeight";
    public static final String UNLOAD_WIDTH = "unloadWidth";
    public static final String USE_SOURCE_DATABASE = "useSourceDatabase";
}
