/*
 * Wraps calls to the Informix JDBC driver in static methods that take and return Object or
 * standard JDBC types, casting to the driver's classes inside. Methods that go through ifx accept
 * any connection and give null, a default or a plain result when it is not an Informix one. The
 * others cast directly and throw ClassCastException on another driver's objects. Large objects
 * follow the driver's sequence: make a smart blob and a locator, create or open the object, read,
 * seek or fill it from a file using the number those calls return, then close it and release the
 * locator.
 */
package com.alvino.jdbc;

import com.informix.jdbc.IfxBblob;
import com.informix.jdbc.IfxCblob;
import com.informix.jdbc.IfxConnection;
import com.informix.jdbc.IfxLobDescriptor;
import com.informix.jdbc.IfxLocator;
import com.informix.jdbc.IfxPreparedStatement;
import com.informix.jdbc.IfxResultSetMetaData;
import com.informix.jdbc.IfxSmartBlob;
import com.informix.jdbc.IfxUDTInfo;
import com.informix.jdbc.IfxUDTInput;
import com.informix.lang.IfxTypes;
import com.informix.lang.Interval;
import com.informix.lang.IntervalDF;
import com.informix.lang.IntervalYM;
import com.informix.util.IfxErrMsg;
import com.informix.util.dateUtil;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Calls into the Informix JDBC driver: smart large objects, intervals,
 * Informix column metadata, the date settings of a connection and the
 * driver's error messages. The callers hold the driver's objects as Object.
 */
public class IfxProxy {

    /**
     * Returns null for another driver's connection. The setting getters below turn that into a
     * null answer, while the error and date conversion calls pass the null on to the driver.
     */
    private static IfxConnection ifx(Connection conn) {
        return conn instanceof IfxConnection ? (IfxConnection) conn : null;
    }

    public static SQLException getSQLException(int code, Connection conn) {
        return IfxErrMsg.getSQLException(code, ifx(conn));
    }

    public static SQLException getSQLException(int code, String text, Connection conn) {
        return IfxErrMsg.getSQLException(code, text, ifx(conn));
    }

    /**
     * The connection is not used; the locale given picks the message.
     */
    public static SQLException getSQLException(Connection conn, int code, String text, Locale locale) {
        return IfxErrMsg.getSQLException(code, text, locale);
    }

    // smart large objects

    public static Object newIfxSmartBlob(Connection conn) throws SQLException {
        return new IfxSmartBlob(conn);
    }

    public static Object newIfxLobDescriptor(Connection conn) throws SQLException {
        return new IfxLobDescriptor(conn);
    }

    public static Object newIfxLocator(Connection conn) {
        return new IfxLocator(conn);
    }

    public static Clob newIfxCblob(Object locator) {
        return new IfxCblob((IfxLocator) locator);
    }

    public static Blob newIfxBblob(Object locator) {
        return new IfxBblob((IfxLocator) locator);
    }

    /**
     * Any object that is not a character large object is cast as a binary one, so other types
     * throw ClassCastException.
     */
    public static Object getLocator(Object lob) throws SQLException {
        if (lob instanceof IfxCblob)
            return ((IfxCblob) lob).getLocator();
        return ((IfxBblob) lob).getLocator();
    }

    public static void close(Object lob) throws SQLException {
        // Objects of other types are left alone, with no error.
        if (lob instanceof IfxCblob)
            ((IfxCblob) lob).close();
        else if (lob instanceof IfxBblob)
            ((IfxBblob) lob).close();
    }

    public static String getSubString(Object clob, long pos, int length) throws SQLException {
        // Goes through the standard Clob interface, so positions start at 1 as JDBC defines.
        return ((Clob) clob).getSubString(pos, length);
    }

    public static int IfxLoCreate(Object smartBlob, Object descriptor, int flags, Object locator) throws SQLException {
        return ((IfxSmartBlob) smartBlob).IfxLoCreate((IfxLobDescriptor) descriptor, flags, (IfxLocator) locator);
    }

    public static int IfxLoOpen(Object smartBlob, Object locator, int flags) throws SQLException {
        return ((IfxSmartBlob) smartBlob).IfxLoOpen((IfxLocator) locator, flags);
    }

    public static int IfxLoFromFile(Object smartBlob, int fd, String file, int flags, int offset, int amount) throws SQLException {
        return ((IfxSmartBlob) smartBlob).IfxLoFromFile(fd, file, flags, offset, amount);
    }

    public static long IfxLoSeek(Object smartBlob, int fd, long offset, int whence) throws SQLException {
        // Named like the driver's other large object calls, but it delegates to the driver's seek
        // method.
        return ((IfxSmartBlob) smartBlob).seek(fd, offset, whence);
    }

    public static int IfxLoRead(Object smartBlob, int fd, byte[] buffer, int length) throws SQLException {
        return ((IfxSmartBlob) smartBlob).IfxLoRead(fd, buffer, length);
    }

    public static void IfxLoClose(Object smartBlob, int fd) throws SQLException {
        ((IfxSmartBlob) smartBlob).IfxLoClose(fd);
    }

    public static void IfxLoRelease(Object smartBlob, Object locator) throws SQLException {
        // A missing smart blob or locator makes this do nothing, so it can run in cleanup even
        // when creating either one failed.
        if (smartBlob != null && locator != null)
            ((IfxSmartBlob) smartBlob).IfxLoRelease((IfxLocator) locator);
    }

    // intervals

    public static Object newIntervalYM(Connection conn, String value, short qualifier) throws SQLException {
        return new IntervalYM(value, qualifier, conn);
    }

    public static Object newIntervalDF(Connection conn, String value, short qualifier) throws SQLException {
        return new IntervalDF(value, qualifier, conn);
    }

    public static void setIntervalYM(PreparedStatement statement, int index, Object interval) throws SQLException {
        ((IfxPreparedStatement) statement).setIntervalYM(index, (IntervalYM) interval);
    }

    public static void setIntervalDF(PreparedStatement statement, int index, Object interval) throws SQLException {
        ((IfxPreparedStatement) statement).setIntervalDF(index, (IntervalDF) interval);
    }

    /**
     * Takes either interval kind through the common Interval type, while the two setters above
     * need the exact year-month or day-fraction class.
     */
    public static void setInterval(PreparedStatement statement, int index, Object interval) throws SQLException {
        ((IfxPreparedStatement) statement).setInterval(index, (Interval) interval);
    }

    public static boolean isInterval(Object value) {
        // True for both year-month and day-fraction intervals, since both are Interval values.
        return value instanceof Interval;
    }

    // statements and metadata

    public static boolean isIfxPreparedStatement(PreparedStatement statement) {
        // Lets callers check a statement before using the casting setters here, which throw
        // ClassCastException on statements from other drivers.
        return statement instanceof IfxPreparedStatement;
    }

    public static void setBindColIfxType(PreparedStatement statement, int index, int ifxType) throws SQLException {
        ((IfxPreparedStatement) statement).setBindColIfxType(index, ifxType);
    }

    /**
     * This and the following metadata calls need result set metadata from the Informix driver; no
     * check is made first.
     */
    public static int getIfxColumnType(ResultSetMetaData md, int column) throws SQLException {
        return ((IfxResultSetMetaData) md).getIfxColumnType(column);
    }

    public static int getEncodedLength(ResultSetMetaData md, int column) throws SQLException {
        return ((IfxResultSetMetaData) md).getEncodedLength(column);
    }

    public static int getColumnExtendedId(ResultSetMetaData md, int column) throws SQLException {
        return ((IfxResultSetMetaData) md).getColumnExtendedId(column);
    }

    public static String getExtendedName(ResultSetMetaData md, int column) throws SQLException {
        return ((IfxResultSetMetaData) md).getExtendedName(column);
    }

    public static String getExtendedOwnerName(ResultSetMetaData md, int column) throws SQLException {
        return ((IfxResultSetMetaData) md).getExtendedOwnerName(column);
    }

    public static int FromIfxToJDBC2Type(Connection conn, int ifxType) {
        // The connection is not consulted here or in the next two calls; the answer depends only
        // on the type code.
        return IfxTypes.FromIfxToJDBC2Type(ifxType);
    }

    public static String FromIfxTypeToJava(Connection conn, int ifxType) {
        return IfxTypes.FromIfxTypeToJava(ifxType);
    }

    public static boolean isComplexType(Connection conn, int ifxType) {
        return IfxTypes.isComplexType(ifxType);
    }

    public static Object getUDTInfo(Connection conn, String name, String owner) throws SQLException {
        // Casts the connection itself rather than going through ifx, so another driver's
        // connection throws ClassCastException.
        return ((IfxConnection) conn).getUDTInfo(name, owner);
    }

    public static int getJDBCtype(Object udtInfo) {
        return ((IfxUDTInfo) udtInfo).getJDBCtype();
    }

    // opaque values read through the driver's SQLInput

    public static void setCurrentPosition(SQLInput stream, int position) throws SQLException {
        ((IfxUDTInput) stream).setCurrentPosition(position);
    }

    public static void setAutoAlignment(SQLInput stream, boolean align) {
        ((IfxUDTInput) stream).setAutoAlignment(align);
    }

    /**
     * These stream calls need the driver's IfxUDTInput; any other SQLInput throws
     * ClassCastException.
     */
    public static int length(SQLInput stream) {
        return ((IfxUDTInput) stream).length();
    }

    public static byte[] readBytes(SQLInput stream, int length) throws SQLException {
        return ((IfxUDTInput) stream).readBytes(length);
    }

    // the date settings of a connection

    public static String getdbDate(Connection conn) {
        // Null when the connection is not an Informix one; the same holds for each setting getter
        // down to getclLocale.
        return ifx(conn) == null ? null : ifx(conn).getdbDate();
    }

    public static String getglDate(Connection conn) {
        return ifx(conn) == null ? null : ifx(conn).getglDate();
    }

    public static String getdbTime(Connection conn) {
        return ifx(conn) == null ? null : ifx(conn).getdbTime();
    }

    public static String getglDateTime(Connection conn) {
        return ifx(conn) == null ? null : ifx(conn).getglDateTime();
    }

    public static String getdbCentury(Connection conn) {
        return ifx(conn) == null ? null : ifx(conn).getdbCentury();
    }

    /** The Java encoding of the database's locale. */
    public static String getdbEncoding(Connection conn) {
        return ifx(conn) == null ? null : ifx(conn).getdbEncoding();
    }

    public static String getclLocale(Connection conn) {
        return ifx(conn) == null ? null : ifx(conn).getclLocale();
    }

    public static GregorianCalendar getCurrentDateGC(Connection conn) throws SQLException {
        // For other drivers the current date and time come from a plain GregorianCalendar in the
        // default time zone and locale, instead of from the driver's date utility.
        if (ifx(conn) == null)
            return new GregorianCalendar();
        return dateUtil.getCurrentDateGC(ifx(conn));
    }

    public static String convertDateStr(Date date, Connection conn) throws SQLException {
        return dateUtil.convertDateStr(date, ifx(conn));
    }

    public static Date convertDateObj(String text, Connection conn) throws SQLException {
        return dateUtil.convertDateObj(text, ifx(conn));
    }

    /** The locale named by an Informix locale setting such as en_us.8859-1. */
    public static Locale getLocaleValue(Connection conn, String setting) {
        // A null or empty setting gives the JVM's default locale.
        if (setting == null || setting.length() == 0)
            return Locale.getDefault();
        String name = setting;
        // Example: en_us.8859-1 is cut at the dot to en_us, then split at the underscore into
        // language en and country US, upper-cased; a setting with no underscore, such as fr, gives
        // a locale with a language only.
        int dot = name.indexOf('.');
        if (dot >= 0)
            name = name.substring(0, dot);
        int bar = name.indexOf('_');
        if (bar < 0)
            return new Locale(name);
        return new Locale(name.substring(0, bar), name.substring(bar + 1).toUpperCase());
    }

    public static boolean isANum(Connection conn, String text) {
        // Null or empty text is not a number.
        if (text == null || text.length() == 0)
            return false;
        for (int i = 0; i < text.length(); i++) {
            // Only digits pass, so a sign, a space or a decimal point fails. Character.isDigit
            // also accepts digits of other scripts and no length limit applies, so true does not
            // mean stringToInt will succeed.
            if (!Character.isDigit(text.charAt(i)))
                return false;
        }
        return true;
    }

    public static int stringToInt(Connection conn, String text) throws SQLException {
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42; null text throws
            // NullPointerException at trim, which is not turned into an SQLException.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException ex) {
            // Text that does not parse, including values outside the int range, becomes a driver
            // SQLException carrying the text, built through getSQLException with the connection
            // checked by ifx.
            throw getSQLException(-79786, text, conn);
        }
    }
}
