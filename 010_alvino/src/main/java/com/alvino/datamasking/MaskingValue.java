package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.cyvevel.xml.AxmlNode;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * How the values of one column are masked: the column, the options of the
 * masking kind and the values it produces row by row.
 */
public interface MaskingValue {

    /* names of the options a masking value keeps */
    public static final String START_VALUE = "startValue";
    public static final String END_VALUE = "endValue";
    public static final String INCREMENT_VALUE = "incrementValue";
    public static final String SEQUENCE_SPECIFIED = "sequenceSpecified";
    public static final String RANGE_SPECIFIED = "rangeSpecified";
    public static final String STRING_FORMAT = "stringFormat";
    public static final String NULL_VALUE_DO_NOT_OVERWRITE = "nullValueDoNotOverwrite";
    public static final String PREVIEW = "preview";
    public static final String DBO = "dbo";
    public static final String PROFILE = "profile";
    public static final String DATABASE = "database";
    public static final String TABLE = "table";
    public static final String COLUMN = "column";

    /* units a date or time value may vary by */
    public static final String INCREMENT_YEAR = "year";
    public static final String INCREMENT_MONTH = "month";
    public static final String INCREMENT_DAY = "day";
    public static final String INCREMENT_HOUR = "hour";
    public static final String INCREMENT_MINUTE = "minute";
    public static final String INCREMENT_SECOND = "second";
    public static final String INCREMENT_MILLSECOND = "millisecond";

    /* the XML form */
    public static final String XID = "maskingValue";
    public static final String XML_TYPE_ATTRIBUTE_NAME = "type";

    TEColumn getColumn();

    int getColumnIndex();

    Object getProperty(Object key);

    void setProperty(Object key, Object value) throws MaskingValueException;

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /** Checks the options; throws when they cannot produce values. */
    void commitOptionChanges() throws MaskingValueException;

    /** Gets ready to hand out values for the given number of rows. */
    void prepare(int totalRows) throws MaskingValueException;

    /** The masked value of the next row; values holds the row's original values. */
    Object getValueForRow(RowValues values) throws MaskingValueException, IOException, SQLException;

    void close() throws IOException, SQLException;

    /** A few values, as the masking would produce them, for a preview. */
    List prepareSampleData() throws MaskingValueException, IOException, SQLException;

    boolean equalsMaskingValue(MaskingValue value);

    AxmlNode createXML(AxmlNode root);

    void loadXML(AxmlNode root);
}
