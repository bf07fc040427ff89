/*
 * Writes each column of a JDBC result set as delimited text to one shared Writer, using one
 * exporter object per column. createColumns builds one exporter per column. createColumn picks the
 * subclass from the JDBC type code and the driver type code, fills in the shared state (result
 * set, metadata, writer, settings, masking entry, row snapshot) and only then calls init. Nested
 * values such as structs, collections, large objects, dates and opaque values go through
 * writeObject recursively, with level 0 meaning the top column itself. Large-object bytes are
 * appended to side files next to the output file, and only a hex offset, length and file name go
 * into the text. All text passes through writeText, which escapes the delimiter and the special
 * characters.
 */
package com.quavotia.unload;

import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.RowValues;
import com.alvino.global.SSDecimalFormat;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.DefaultOpaque;
import com.alvino.ifxstudio.util.SSDefaultDecimalSeparator;
import com.alvino.jdbc.IfxProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base class for per-column exporters; each subclass supplies writeColumn, and every other method
 * writes through the writer that all columns of one export share.
 */
abstract class ColumnExporter {
   /**
    * Private, so subclasses reach the shared output through getWriter or the write helpers.
    */
   private Writer writer;
   protected ResultSet resultSet;
   ResultSetMetaData metaData;
   DatabaseAccessor accessor;
   /**
    * One-based JDBC column index, matching the ResultSet and metadata getters.
    */
   int columnIndex;
   DataFileSpec settings;
   /**
    * java.sql.Types code reported by the metadata for this column.
    */
   int columnType;
   /**
    * Set only when the JDBC type is CHAR (code 1).
    */
   boolean isChar;
   boolean isQuoted;
   ColumnDescriptor columnInfo;
   /**
    * Side file for BLOB bytes, created on first use and then reused, so the values of later rows
    * are appended to the same file.
    */
   File blobFile;
   File clobFile;
   /**
    * Masking entry for this column, or null when the settings carry no masking array.
    */
   MaskingValue maskingValue;
   /**
    * Row snapshot over the result set that the masking value reads when it computes a replacement
    * for the current row.
    */
   RowValues rowValues;
   boolean writeNulls;
   static final int BUFFER_SIZE = 1024;
   static final String EMPTY_PREFIX = "";
   static final String EMPTY_SUFFIX = "";
   static final String EMPTY_MARK = "";
   static final String EMPTY_SPACER = "";
   /**
    * Lowercase hexadecimal characters indexed by a nibble value from 0 to 15.
    */
   static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   protected ColumnExporter() {
   }

   /**
    * Derived exporters share the parent's cursor, metadata, accessor, writer and settings;
    * columnIndex, columnType, columnInfo and maskingValue keep their defaults. If building the row
    * snapshot fails, the error is only printed and rowValues stays null.
    */
   protected ColumnExporter(ColumnExporter parent) {
      this.resultSet = parent.resultSet;
      this.metaData = parent.metaData;
      this.accessor = parent.accessor;
      this.writer = parent.getWriter();
      this.settings = parent.settings;

      try {
         this.rowValues = RowValues.createRowValues(this.resultSet, false);
      } catch (SQLException e) {
         e.printStackTrace();
      }

   }

   public Writer getWriter() {
      return this.writer;
   }

   /**
    * True only when a masking entry exists and the masking utility reports it as active.
    */
   protected boolean isMasked() {
      return this.maskingValue != null && MaskingDataUtils.isValueMasked(this.maskingValue);
   }

   /**
    * Requires a non-null maskingValue; the result depends on the row the cursor is on, so call it
    * after the cursor has moved.
    */
   protected Object getMaskedValue() throws MaskingValueException, IOException, SQLException {
      return this.maskingValue.getValueForRow(this.rowValues);
   }

   /**
    * Array slot i holds the exporter for column i + 1; a result set with zero columns yields an
    * empty array.
    */
   public static ColumnExporter[] createColumns(DatabaseAccessor accessor, DataFileSpec settings, ResultSet resultSet, Writer writer) throws SQLException {
      ResultSetMetaData metaData = resultSet.getMetaData();
      int count = metaData.getColumnCount();
      ColumnExporter[] columns = new ColumnExporter[count];

      for(int i = 0; i < count; ++i) {
         columns[i] = createColumn(accessor, settings, resultSet, metaData, writer, i + 1);
      }

      return columns;
   }

   private static ColumnExporter createColumn(DatabaseAccessor accessor, DataFileSpec settings, ResultSet resultSet, ResultSetMetaData metaData, Writer writer, int index) throws SQLException {
      int baseType = metaData.getColumnType(index);
      metaData.getPrecision(index);
      int columnScale = metaData.getScale(index);
      int ifxType = IfxProxy.getIfxColumnType(metaData, index);
      int encoded = IfxProxy.getEncodedLength(metaData, index);
      ColumnExporter column;
      // Codes are java.sql.Types values: BIT (-7), OTHER (1111) and DISTINCT (2001) share one
      // exporter, LONGVARBINARY (-4) and BINARY (-2) another, LONGVARCHAR (-1) another.
      switch (baseType) {
         case -7:
         case 1111:
         case 2001:
            column = new ObjectUnloader();
            break;
         case -4:
         case -2:
            column = new BinaryStreamExporter();
            break;
         case -1:
            column = new StringUnloader();
            break;
         // TIMESTAMP (93) is split on bits 4 to 7 of the encoded length; for example encoded 0x6A
         // gives 6 and a TimeExporter, while 0x4A gives 4 and a TimestampExporter.
         case 93:
            int subType = encoded >> 4 & 15;
            if (subType >= 6) {
               column = new TimeExporter();
            } else {
               column = new TimestampExporter();
            }
            break;
         // STRUCT (2002) and ARRAY (2003) share one exporter; BLOB (2004) and CLOB (2005) each get
         // their own.
         case 2002:
         case 2003:
            column = new ObjectExporter();
            break;
         case 2004:
            column = new BlobExporter();
            break;
         case 2005:
            column = new ClobExporter();
            break;
         // Any other JDBC type is decided by the driver type code: 3, 5 and 8 get a NumberExporter
         // built with the column scale, 10 uses the same qualifier test as TIMESTAMP, and every
         // other code falls through to DateExporter.
         default:
            switch (ifxType) {
               case 3:
               case 5:
               case 8:
                  column = new NumberExporter(columnScale, accessor);
                  break;
               case 10:
                  int lengthType = encoded >> 4 & 15;
                  if (lengthType >= 6) {
                     column = new TimeExporter();
                  } else {
                     column = new TimestampExporter();
                  }
                  break;
               default:
                  column = new DateExporter();
            }
      }

      try {
         // A failure here is only printed, so the exporter is still returned with a null
         // columnInfo.
         column.columnInfo = new ColumnDescriptor((ColumnDescriptor)null, accessor, metaData, index);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // All shared fields are assigned before init runs, so a subclass's init can rely on them.
      column.columnType = baseType;
      column.accessor = accessor;
      column.resultSet = resultSet;
      column.columnIndex = index;
      column.metaData = metaData;
      column.writer = writer;
      column.settings = settings;

      try {
         column.rowValues = RowValues.createRowValues(resultSet, false);
      } catch (SQLException e) {
         e.printStackTrace();
      }

      // The masking array is indexed by zero-based column position, so when it is present it needs
      // an entry for every column.
      if (settings.maskingValues != null) {
         column.maskingValue = settings.maskingValues[index - 1];
      }

      switch (baseType) {
         case 1:
            column.isChar = true;
      }

      // Hook called last, once the exporter is fully populated.
      column.init();
      return column;
   }

   void init() {
   }

   /**
    * Called once per row, with the cursor already on that row, and writes only this column's
    * value.
    */
   abstract void writeColumn() throws IOException, SQLException;

   /**
    * Strips trailing space characters only, not tabs or other whitespace. Null is returned as is,
    * and an unchanged string comes back as the same instance. For example "ab  " gives st = 1 and
    * returns "ab"; "   " leaves st at -1 and returns "".
    */
   static String trimRight(String whitespace) {
      if (whitespace == null) {
         return whitespace;
      } else {
         int len = whitespace.length();
         int i = len - 1;

         int st;
         for(st = -1; i >= 0; --i) {
            if (whitespace.charAt(i) != ' ') {
               st = i;
               break;
            }
         }

         if (st == len - 1) {
            return whitespace;
         } else {
            return st < 0 ? "" : whitespace.substring(0, st + 1);
         }
      }
   }

   /**
    * These helpers pass straight to the shared writer, so every column's output ends up in the
    * same stream.
    */
   public void writeString(String s) throws IOException {
      this.writer.write(s);
   }

   public void writeChar(char c) throws IOException {
      this.writer.write(c);
   }

   public void writeChars(char[] cbuf, int off, int len) throws IOException {
      this.writer.write(cbuf, off, len);
   }

   /**
    * Dispatches on the runtime class first and then on the descriptor's type code. A null at level
    * 0 writes nothing, which leaves the field empty; nested nulls write the constant from
    * decryptString. A non-null obj needs a non-null parent, because getIfxType is called before
    * any branch.
    */
   protected void writeObject(Object obj, ColumnDescriptor parent, int level) throws IOException, SQLException {
      if (obj == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         int ifxType = parent.getIfxType();
         if (obj instanceof Struct) {
            this.writeStruct((Struct)obj, parent, level);
            return;
         }

         if (obj instanceof HashSet) {
            this.writeSet((HashSet)obj, parent, level);
            return;
         }

         if (obj instanceof Array) {
            this.writeArray((Array)obj, parent, level);
            return;
         }

         if (obj instanceof ArrayList) {
            this.writeList((ArrayList)obj, parent, level);
            return;
         }

         if (obj instanceof Blob) {
            this.writeBlob(obj, parent, level);
            return;
         }

         if (obj instanceof Clob) {
            this.writeClob(obj, parent, level);
            return;
         }

         if (obj instanceof Boolean) {
            this.writeBoolean((Boolean)obj, parent, level);
            return;
         }

         if (obj instanceof Timestamp) {
            this.writeTimestamp((Timestamp)obj, parent, level);
            return;
         }

         // A Time is formatted with the qualifier only when the descriptor code is 10; otherwise
         // it falls through to quoted plain text.
         if (obj instanceof Time && parent.getIfxType() == 10) {
            this.writeTime((Time)obj, parent, level);
            return;
         }

         if (obj instanceof Date) {
            this.writeDate((Date)obj, parent, level);
            return;
         }

         if (obj instanceof DefaultOpaque) {
            this.writeOpaque((DefaultOpaque)obj, parent, level);
            return;
         }

         // Codes 5 and 8 are formatted with a fresh decimal format taken from the session profile
         // and then trimmed by writeDecimal.
         if (ifxType == 5 || ifxType == 8) {
            SSDecimalFormat f = this.createDecimalFormat(this.accessor);
            this.writeDecimal(f.format(obj), parent, level, f);
            return;
         }

         // Quoting only takes effect in writeText when level > 0, so top-level values are never
         // wrapped.
         boolean quoted = false;
         if (obj instanceof String || obj instanceof Date || obj instanceof Time || obj instanceof Timestamp || IfxProxy.isInterval(obj)) {
            quoted = true;
         }

         this.writeText(obj.toString(), parent, level, quoted);
      }
   }

   /**
    * For these type codes an empty string is written explicitly, even at level 0, and trailing
    * spaces are kept.
    */
   private static boolean isStringType(ColumnDescriptor paramDesc) {
      switch(paramDesc.getIfxType()) {
         case 13:
         case 16:
         case 43:
            return true;
         default:
            return false;
      }
   }

   private static boolean isFixedChar(ColumnDescriptor paramDesc) {
      switch(paramDesc.getIfxType()) {
         case 0:
         case 15:
            return true;
         default:
            return false;
      }
   }

   /**
    * Null and empty are handled apart: null writes only at nested levels, while empty also writes
    * at level 0 for string types, so an empty string can be told apart from a null.
    */
   protected void writeText(String d, ColumnDescriptor parent, int level, boolean quoted) throws IOException, SQLException {
      if (d == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else if (d.length() == 0) {
         if (isStringType(parent)) {
            this.writeString(decryptString(""));
         } else if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         String escapeChars = level == 0 ? decryptString("") : decryptString("");
         if (quoted && level > 0) {
            this.writeString("");
         }

         // For non-string types, trailing spaces are trimmed before the escape scan.
         if (!isStringType(parent)) {
            d = trimRight(d);
         }

         int len = d.length();
         if (len == 0 && isFixedChar(parent)) {
            d = "";
         }

         // findFirstOf also matches the settings delimiter, so a delimiter inside the data is
         // always escaped.
         int pos = findFirstOf(d, escapeChars, 0);
         if (pos < 0) {
            this.writeString(d);
         } else {
            int st = 0;
            char[] ca = d.toCharArray();
            if (ca != null && ca.length > 0) {
               // each special character is preceded by its escape character
               while(pos >= st) {
                  this.writeChars(ca, st, pos - st);
                  char sym = ca[pos];
                  // An apostrophe is escaped by doubling it, and every other match gets a
                  // backslash. For example, with delimiter '|', "a|b" gives pos 1: "a" is written,
                  // then '\\', then st = 1, no further match, and the tail "|b" completes "a\\|b".
                  char e = sym == '\'' ? '\'' : '\\';
                  this.writeChar(e);
                  st = pos;
                  pos = findFirstOf(d, escapeChars, pos + 1);
               }

               // The tail starts at the last matched character, so that character follows its
               // escape.
               if (st != -1) {
                  this.writeChars(ca, st, ca.length - st);
               }
            }
         }

         if (quoted && level > 0) {
            this.writeString("");
         }

      }
   }

   /**
    * A Boolean is written as the single character t or f, with no quoting.
    */
   protected void writeBoolean(Boolean b, ColumnDescriptor parent, int level) throws IOException, SQLException {
      if (b == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         this.writeChar(b ? 't' : 'f');
      }
   }

   /**
    * The text form of the date comes from IfxProxy using the accessor's connection, and it is
    * written quoted.
    */
   protected void writeDate(Date d, ColumnDescriptor parent, int level) throws IOException, SQLException {
      if (d == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         this.writeText(IfxProxy.convertDateStr(d, this.accessor.getConnection()), parent, level, true);
      }
   }

   /**
    * Without a descriptor the JDBC toString form is used; with one, the qualifier in the
    * descriptor's encoded length decides which fields are formatted.
    */
   protected void writeTimestamp(Timestamp ts, ColumnDescriptor parent, int level) throws IOException, SQLException {
      if (ts == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         String text = "";
         if (parent == null) {
            text = ts.toString();
            this.writeText(text, parent, level, true);
         } else {
            text = InformixDateConverter.formatTimestamp(ts, parent.getEncodedLength());
            this.writeText(text, parent, level, true);
         }
      }
   }

   /**
    * Parses the string into a timestamp or time using this exporter's columnInfo qualifier, then
    * reformats it with the parent's qualifier. For example encoded 0x4B gives type 4 and length
    * 11, which takes the timestamp path. On any exception the error is printed and the raw string
    * is written unchanged.
    */
   protected void writeStringValue(String strVal, ColumnDescriptor parent, int level) throws IOException, SQLException {
      if (strVal == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         String res = strVal;

         try {
            if (parent == null) {
               res = strVal;
            } else {
               ColumnDescriptor info = this.columnInfo;
               int encoded = info.getEncodedLength();
               int type = encoded >> 4 & 15;
               int len = encoded & 15;
               if (type <= 11 && len >= 11) {
                  Timestamp value = (Timestamp)InformixDateConverter.parseValue(strVal, 4365, this.accessor.getConnection());
                  res = InformixDateConverter.formatTimestamp(value, parent.getEncodedLength());
               } else {
                  Time value = (Time)InformixDateConverter.parseValueStrict(strVal, 1642, this.accessor.getConnection(), true);
                  res = InformixDateConverter.formatTimestamp(new Timestamp(value.getTime()), parent.getEncodedLength());
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            res = strVal;
         }

         this.writeText(res, parent, level, true);
      }
   }

   /**
    * The time is wrapped in a Timestamp of the same milliseconds so that the shared timestamp
    * formatter can apply the descriptor's qualifier.
    */
   protected void writeTime(Time ts, ColumnDescriptor parent, int level) throws IOException, SQLException {
      if (ts == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         String text = "";
         if (parent == null) {
            text = ts.toString();
            this.writeText(text, parent, level, true);
         } else {
            int encoded = parent.getEncodedLength();
            text = InformixDateConverter.formatTimestamp(new Timestamp(ts.getTime()), encoded);
            this.writeText(text, parent, level, true);
         }
      }
   }

   /**
    * A value with no decimal separator gets one appended, so "12" becomes "12."; decimals are
    * always written unquoted.
    */
   protected void writeDecimal(String d, ColumnDescriptor parent, int level, SSDecimalFormat df) throws IOException, SQLException {
      if (d == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         int pos = d.indexOf(df.getDecimalSeparator());
         if (pos == -1) {
            d = d.concat(df.getDecimalSeparator() + "");
            this.writeText(d, parent, level, false);
         } else {
            int markPos = d.indexOf("");
            if (markPos == -1) {
               // drop trailing zeros, keeping at least one digit after the separator
               int len = d.length() - 1;

               int i;
               // For example "12.500" has pos 2 and len 5; the scan stops at i = 3 and gives
               // "12.5", while "12.000" stops at i = 3 and gives "12.0".
               for(i = len; i > pos + 1 && d.charAt(i) == '0'; --i) {
                  ;
               }

               if (i < len) {
                  d = d.substring(0, i + 1);
               }
            }

            this.writeText(d, parent, level, false);
         }
      }
   }

   /**
    * Returns the index of the first character at or after st that is the delimiter or appears in
    * pattern, or -1; an st at or past the length gives -1.
    */
   int findFirstOf(String data, String pattern, int st) {
      int len = data.length();

      for(int i = st; i < len; ++i) {
         char c = data.charAt(i);
         if (c == this.settings.delimiter || pattern.indexOf(c) != -1) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Bytes are compared as unsigned values from 0 to 255, and len is an exclusive end index, not a
    * count from st.
    */
   int findFirstOfBytes(byte[] data, String pattern, int st, int len) {
      for(int i = st; i < len; ++i) {
         int c = data[i] & 255;
         if (c == this.settings.delimiter || pattern.indexOf(c) != -1) {
            return i;
         }
      }

      return -1;
   }

   /**
    * count is an exclusive end index, just as len is in the byte version.
    */
   int findFirstOfChars(char[] data, String pattern, int start, int count) {
      for(int i = start; i < count; ++i) {
         char c = data[i];
         if (c == this.settings.delimiter || pattern.indexOf(c) != -1) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Each attribute is written with its own child descriptor, getChild(i). Separators go only
    * between attributes, null attributes write the constant null marker, and ')' closes the group.
    */
   protected void writeStruct(Struct obj, ColumnDescriptor parent, int level) throws IOException, SQLException {
      if (obj == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         this.writeString(decryptString(""));
         Object[] attributes = obj.getAttributes();

         for(int i = 0; i < attributes.length; ++i) {
            if (i > 0) {
               this.writeString("");
            }

            if (attributes[i] == null) {
               this.writeString(decryptString(""));
            } else {
               this.writeObject(attributes[i], parent.getChild(i), level + 1);
            }
         }

         this.writeChar(')');
      }
   }

   /**
    * Every element uses child descriptor 0, because a collection has a single element type; the
    * separator is written before each element except the first.
    */
   private void writeElements(Iterator itr, ColumnDescriptor parent, int level) throws IOException, SQLException {
      int i = 0;

      while(itr.hasNext()) {
         if (i++ > 0) {
            this.writeString("");
         }

         this.writeObject(itr.next(), parent.getChild(0), level + 1);
      }

   }

   /**
    * Rows of the array's result set hold an index and a value. They are all read into a map and
    * the keys sorted before anything is written, so the keys must be mutually Comparable.
    */
   protected void writeArray(Array obj, ColumnDescriptor parent, int level) throws IOException, SQLException {
      String typeName = parent.getTypeName();
      if (typeName == null) {
         typeName = decryptString("");
      }

      this.writeString(typeName);
      this.writeChar('{');
      ResultSet rs = obj.getResultSet();
      HashMap loMap = new HashMap(0);
      Vector keys = new Vector();

      // rows hold (index, value); values are written in index order
      while(rs.next()) {
         Object key = rs.getObject(1);
         loMap.put(key, rs.getObject(2));
         keys.add(key);
      }

      // The array result set is closed once every row has been read; the values stay in the map
      // for writing.
      rs.close();
      Collections.sort(keys);
      int i = 0;
      Iterator itr = keys.iterator();

      while(itr.hasNext()) {
         if (i++ > 0) {
            this.writeString("");
         }

         this.writeObject(loMap.get(itr.next()), parent.getChild(0), level + 1);
      }

      this.writeChar('}');
   }

   protected void writeList(ArrayList obj, ColumnDescriptor parent, int level) throws IOException, SQLException {
      String typeName = parent.getTypeName();
      if (typeName == null) {
         typeName = decryptString("");
      }

      this.writeString(typeName);
      this.writeChar('{');
      this.writeElements(obj.iterator(), parent, level);
      this.writeChar('}');
   }

   /**
    * HashSet iteration order is not specified, so the order of set elements in the output may
    * differ between runs.
    */
   protected void writeSet(HashSet obj, ColumnDescriptor parent, int level) throws IOException, SQLException {
      String typeName = parent.getTypeName();
      if (typeName == null) {
         typeName = decryptString("");
      }

      this.writeString(typeName);
      this.writeChar('{');
      this.writeElements(obj.iterator(), parent, level);
      this.writeChar('}');
   }

   /**
    * Copies the large object's bytes into a side file and writes a descriptor in its place. The
    * file name is built from the locator hash: for example oid 0x12345 yields "12" from bits 12 to
    * 27 and "345" from the low 12 bits. The descriptor holds the hex start offset, the hex byte
    * count and the file name, e.g. "400", "200" when 0x200 bytes are appended to a 0x400-byte
    * file.
    */
   protected void writeBlob(Object obj, ColumnDescriptor parent, int level) throws IOException, SQLException {
      if (obj == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         boolean fail = false;

         try {
            Object lo = IfxProxy.getLocator(obj);
            if (this.blobFile == null) {
               int oid = lo.hashCode();
               String fname = decryptString("").concat(Integer.toHexString(oid >> 12 & '\uffff')).concat("").concat(Integer.toHexString(oid & 4095));
               this.blobFile = new File(this.settings.getFile().getParentFile(), fname);
               // Under compressed output, the side file is scheduled for deletion when the JVM
               // exits.
               if (this.settings.compressed) {
                  this.blobFile.deleteOnExit();
               }
            }

            long inPos = 0L;
            if (this.blobFile.exists()) {
               inPos = this.blobFile.length();
            }

            long outPos = inPos;
            // Append mode keeps the bytes that earlier rows wrote; inPos marks where this value
            // begins.
            OutputStream fout = new FileOutputStream(this.blobFile.getAbsolutePath(), true);
            int h = -1;
            Object slob = IfxProxy.newIfxSmartBlob(this.accessor.getConnection());

            try {
               h = IfxProxy.IfxLoOpen(slob, lo, 4);
               byte[] buffer = new byte[1024];
               long offset = 0L;
               IfxProxy.IfxLoSeek(slob, h, 0L, 0);

               while(true) {
                  int nr;
                  if ((nr = IfxProxy.IfxLoRead(slob, h, buffer, buffer.length)) <= 0) {
                     break;
                  }

                  fout.write(buffer, 0, nr);
                  outPos += (long)nr;
               }
            } finally {
               IfxProxy.close(obj);
               fail = true;
               if (h != -1) {
                  IfxProxy.IfxLoClose(slob, h);
               }

               IfxProxy.IfxLoRelease(slob, lo);
               fout.close();
            }

            String desc = Long.toHexString(inPos).concat("").concat(Long.toHexString(outPos - inPos)).concat("").concat(this.blobFile.getName());
            if (level > 0) {
               this.writeString("");
            }

            this.writeString(desc);
            if (level > 0) {
               this.writeString("");
            }
         } catch (Throwable e) {
            try {
               if (!fail) {
                  IfxProxy.close(obj);
                  fail = true;
               }
            } catch (Throwable ignored) {
            }

            throw e;
         }

         try {
            if (!fail) {
               IfxProxy.close(obj);
               fail = true;
            }
         } catch (Throwable ignored) {
         }

      }
   }

   /**
    * Same scheme as writeBlob with its own side file: the bytes are copied raw, with no character
    * decoding, and the descriptor format is the same.
    */
   void writeClob(Object obj, ColumnDescriptor parent, int level) throws IOException, SQLException {
      if (obj == null) {
         if (level > 0) {
            this.writeString(decryptString(""));
         }

      } else {
         boolean fail = false;

         try {
            Object lo = IfxProxy.getLocator(obj);
            if (this.clobFile == null) {
               int oid = lo.hashCode();
               String fname = decryptString("").concat(Integer.toHexString(oid >> 12 & '\uffff')).concat("").concat(Integer.toHexString(oid & 4095));
               this.clobFile = new File(this.settings.getFile().getParentFile(), fname);
               if (this.settings.compressed) {
                  this.clobFile.deleteOnExit();
               }
            }

            long inPos = 0L;
            if (this.clobFile.exists()) {
               inPos = this.clobFile.length();
            }

            long outPos = inPos;
            OutputStream fout = new FileOutputStream(this.clobFile.getAbsolutePath(), true);
            Connection con = this.accessor.getConnection();
            int h = -1;
            Object slob = IfxProxy.newIfxSmartBlob(con);

            try {
               h = IfxProxy.IfxLoOpen(slob, lo, 4);
               byte[] buffer = new byte[1024];
               long offset = 0L;
               IfxProxy.IfxLoSeek(slob, h, 0L, 0);

               while(true) {
                  int nr;
                  if ((nr = IfxProxy.IfxLoRead(slob, h, buffer, buffer.length)) <= 0) {
                     break;
                  }

                  fout.write(buffer, 0, nr);
                  outPos += (long)nr;
               }
            } finally {
               IfxProxy.close(obj);
               fail = true;
               if (h != -1) {
                  IfxProxy.IfxLoClose(slob, h);
               }

               IfxProxy.IfxLoRelease(slob, lo);
               fout.close();
            }

            String desc = Long.toHexString(inPos).concat("").concat(Long.toHexString(outPos - inPos)).concat("").concat(this.clobFile.getName());
            if (level > 0) {
               this.writeString("");
            }

            this.writeString(desc);
            if (level > 0) {
               this.writeString("");
            }
         } catch (Throwable e) {
            try {
               if (!fail) {
                  IfxProxy.close(obj);
                  fail = true;
               }
            } catch (Throwable ignored) {
            }

            throw e;
         }

         try {
            if (!fail) {
               IfxProxy.close(obj);
               fail = true;
            }
         } catch (Throwable ignored) {
         }

      }
   }

   /**
    * Runs a prepared statement with the opaque value as its single parameter and writes the first
    * column of the first row as quoted text. Closing the statement in finally also closes its
    * result set under JDBC rules.
    */
   protected void writeOpaque(DefaultOpaque obj, ColumnDescriptor parent, int level) throws IOException, SQLException {
      PreparedStatement pstmt = this.accessor.getConnection().prepareStatement(decryptString(""));

      try {
         pstmt.setObject(1, obj);
         pstmt.execute();
         ResultSet rs = pstmt.getResultSet();
         rs.next();
         this.writeText(rs.getString(1), parent, level, true);
      } finally {
         pstmt.close();
      }

   }

   /**
    * Splits a qualifier code into a start field (bits 4 to 7, capped at 12), an end field (low 4
    * bits) and a length (bits 8 and up). For example 0x0A46 gives from 4, to 6 and length 10. End
    * values 11 to 15 stand for a fraction with to − 10 digits. When the length differs from the
    * computed total, a leading precision is inserted, and deleteCharAt(0) drops the first
    * character of the assembled text.
    */
   public static String formatIntervalType(int ifxType) {
      String[] codes = new String[]{decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("")};
      int[] sub = new int[]{};
      String res = "";
      StringBuffer buf = new StringBuffer(10);
      String day = "";
      int from = ifxType >> 4 & 15;
      int to = ifxType & 15;
      if (from >= 12) {
         from = 12;
      }

      if (from < 0) {
         return decryptString("");
      } else if (from <= 12) {
         res = codes[from / 2];
         if (to >= 0 && to <= 10) {
            day = codes[to / 2];
         } else if (to == 13) {
            day = decryptString("");
         } else if (to >= 11 && to <= 15) {
            day = decryptString("").concat(String.valueOf(to - 10)).concat("");
         }

         int total = 0;
         int subFrom = to >= 0 && to <= 10 ? to / 2 + 1 : 7;

         for(int i = from / 2; i < subFrom; total += sub[i++]) {
            ;
         }

         if (to >= 11 && to <= 15) {
            total += to - 11;
         }

         ifxType = ifxType / 256;
         if (total != ifxType) {
            ifxType = sub[from / 2] + (ifxType - total);
            res = res.concat("").concat(Integer.toString(ifxType)).concat("");
         }

         buf.append(res);
         buf.append(decryptString(""));
         buf.append(day);
         buf.deleteCharAt(0);
         return buf.toString();
      } else {
         return decryptString("");
      }
   }

   /**
    * Builds a new format on every call from the session profile, so a change to the profile takes
    * effect on the next numeric value.
    */
   protected SSDecimalFormat createDecimalFormat(DatabaseAccessor accessor) {
      return SSDefaultDecimalSeparator.createDefaultDecimalFormat(accessor.getSession().getProfile());
   }

   // XORs each character with a repeating five-value key
   private static String decryptString(String key) {
      // The output has the same length as the input, and XOR is its own inverse, so applying the
      // method twice returns the original string.
      char[] keyA = key.toCharArray();
      int len = keyA.length;
      int j = 0;

      while (j < len) {
         switch (j % 5) {
            case 0:
               keyA[j] = (char)(keyA[j] ^ 50);
               break;
            case 1:
               keyA[j] = (char)(keyA[j] ^ 61);
               break;
            case 2:
               keyA[j] = (char)(keyA[j] ^ 76);
               break;
            case 3:
               keyA[j] = (char)(keyA[j] ^ 89);
               break;
            default:
               keyA[j] = (char)(keyA[j] ^ 20);
         }

         ++j;
      }

      return new String(keyA);
   }
}
