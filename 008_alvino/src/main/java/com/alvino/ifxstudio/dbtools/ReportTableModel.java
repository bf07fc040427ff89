/*
 * Swing table model that previews either the columns of a database table or the lines of a
 * delimited text file, depending on the kind of the SelectedItem it wraps. load sends table items
 * to loadTableColumns and source items to an empty column list. Anything else goes to loadFile,
 * which reads up to initialRank lines, picks a separator when none is stored yet, and calls
 * reparse. reparse splits each stored line into tokens, creates or widens one TableDataType per
 * column position, names the columns from a header line or generated labels, and notifies
 * listeners. The column count always comes from the size of columnTypes, so columnNames, nullable
 * and the cached columns array must be kept in step with it.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The Class ReportTableModel.
 */
public class ReportTableModel extends AbstractTableModel
{
    /** The context. */
    SelectedItem context;
    
    /** The loaded. */
    boolean loaded;
    
    /** The column names. */
    Vector columnNames;
    
    /** The buffer. */
    char[] buffer;
    
    /** The lines. */
    Vector lines;
    
    /** The rows. */
    Vector rows = new Vector(0);
    
    /** The delimiter text. */
    String delimiterText = "";
    
    /** The column types. */
    Vector columnTypes = new Vector(10);
    
    /** The nullable. */
    Vector nullable = new Vector(10);
    
    /** The columns. */
    TEColumn[] columns;
    
    /** The statement. */
    ParsedStatement statement;
    
    /** The meta data. */
    IfxTableMetaData metaData;
    
    /** The has error. */
    boolean hasError;
    
    /** The error message. */
    String errorMessage;

    /**
     * Instantiates a new report table model.
     *
     * @param contextNow the context now
     */
    public ReportTableModel(SelectedItem contextNow)
    {
        super();
        context = contextNow;
    }

    /**
     * Load.
     *
     * @throws Exception the exception
     */
    public void load() throws Exception
    {
        // The kind decides where the columns come from. An exception from any branch propagates
        // past the assignment below, leaving loaded unchanged.
        if (context.getKind() == SelectedItem.KIND_DATABASE)
        {
            loadTableColumns();
        }
        else if (context.getKind() == SelectedItem.KIND_SOURCE)
        {
            initEmptyColumns();
        }
        else
        {
            loadFile();
        }
        loaded = true;
    }

    /**
     * Gets the context.
     *
     * @return the context
     */
    public SelectedItem getContext()
    {
        return context;
    }

    /**
     * Inits the empty columns.
     *
     * @throws Exception the exception
     */
    private void initEmptyColumns() throws Exception
    {
        columnNames = new Vector(0);
    }

    /**
     * Load table columns.
     *
     * @throws Exception the exception
     */
    private void loadTableColumns() throws Exception
    {
        // The context's object property must hold a DatabaseObject here. When its type is SYNONYM,
        // DbTools.loadTableObject resolves another object, and the metadata is read from that
        // object instead.
        DatabaseObject cur = (DatabaseObject) context.getProperty(SelectedItem.OBJECT_KEY);
        cur.getAccessor();
        if (cur.getType() == DatabaseObject.SYNONYM)
        {
            try
            {
                DatabaseObject tableObject = DbTools.loadTableObject(cur);
                metaData = new IfxTableMetaData(tableObject);
            }
            catch (Exception e)
            {
                // A failed lookup is reported through hasError and getErrorMessage rather than
                // thrown. columnNames is left empty and no types are added, so the model shows no
                // columns.
                hasError = true;
                errorMessage = e.getMessage();
                columnNames = new Vector(0);
                return;
            }
        }
        else
        {
            metaData = new IfxTableMetaData(cur);
        }

        // The three vectors are filled in the same loop, so index i of columnNames, columnTypes
        // and nullable always describes the same metadata column.
        columnNames = new Vector(metaData.getColumnList().length);
        TEColumn[] columns = metaData.getColumnList();

        for (int i = 0; i < metaData.getColumnList().length; ++i)
        {
            this.columnNames.add(columns[i].getName());
            this.columnTypes.add(columns[i].getColumnType());
            this.nullable.add(new Boolean(columns[i].isAllowNull()));
        }

        // When the named boolean property of the context is set, the method stops once the columns
        // are known. Otherwise it assembles a text from initialRank and the table name.
        if (context.getBooleanProperty(xorText("")))
        {
            return;
        }
        String statement = xorText("") + context.initialRank
                + xorText("");

        String table;
        // The owner is put in front of the name, joined by the xorText text, only when it is
        // non-null and non-empty; otherwise the bare name is used.
        if (cur.getOwner() != null && cur.getOwner().length() > 0)
        {

            table = statement + "" + cur.getOwner() + xorText("") + cur.getName();
        }
        else
        {
            table = statement + cur.getName();
        }
    }

    /**
     * Read line.
     *
     * @param input the input
     * @return the string
     * @exception IOException Signals that an I/O exception has occurred.
     */
    private String readLine(PushbackReader input) throws IOException
    {
        // The chunk buffer is created once and reused across calls. Its size of 1024 matches the
        // pushback limit set in loadFile, so the unread remainder of a chunk always fits back into
        // the reader.
        if (buffer == null)
        {
            buffer = new char[1024];
        }
        StringBuffer sb = new StringBuffer(0);
        char last = 0;
        int read, cur;
        // Each pass reads a chunk and looks for the first newline that is not directly after a
        // backslash. A backslash-newline pair is kept in the text, so the logical line continues
        // onto the next physical line.
        while ((read = input.read(buffer)) > 0)
        {
            boolean eolFound = false;
            for (cur = 0; cur < read; cur++)
            {
                if (buffer[cur] == '\n')
                {
                    char lastChar;
                    if (cur > 0)
                    {
                        lastChar = buffer[cur - 1];
                    }
                    else
                    {
                        // At the start of a chunk, the character before the newline is the last
                        // one of the previous chunk, saved in last, so an escape split across two
                        // reads is still recognised.
                        lastChar = last;
                    }
                    if (lastChar != '\\')
                    {
                        eolFound = true;
                        break;
                    }
                }
            }
            if (eolFound)
            {
                // Characters after the newline belong to the next line and are pushed back for the
                // next call; the newline itself is dropped. For example, a chunk holding a, b,
                // newline, c, d returns ab and unreads cd.
                if (cur + 1 < read)
                {
                    input.unread(buffer, cur + 1, read - cur - 1);
                }
                if (cur > 0)
                {
                    sb.append(buffer, 0, cur);
                }
                break;
            }
            sb.append(buffer, 0, read);
            last = buffer[read - 1];

        }
        // Null tells loadFile that input is over. A line with nothing before its newline also
        // leaves the buffer empty and so returns null as well.
        if (sb.length() == 0)
        {
            return null;
        }
        // One trailing carriage return, as left by CRLF line endings, is removed.
        if (sb.charAt(sb.length() - 1) == '\r')
        {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Load file.
     *
     * @throws Exception the exception
     */
    private void loadFile() throws Exception
    {
        lines = new Vector(100);
        rows = new Vector(100);
        // The object property must be a File. The reader gets a pushback limit of 1024 characters
        // because readLine unreads the part of each chunk that lies past a newline.
        File file = (File) context.getProperty(SelectedItem.OBJECT_KEY);
        FileReader reader = new FileReader(file);
        int limit = 1024;
        PushbackReader input = new PushbackReader(reader, limit);
        String current = null;
        int cur = 0;
        int pipeCount = 0;
        int crCount = 0;
        int commaCount = 0;
        int tildeCount = 0;

        boolean count = false;
        // Separator detection runs only when nothing is stored under FILE_KEY yet. Otherwise the
        // stored separator is kept and the four counters stay at zero.
        if ((String) context.getProperty(SelectedItem.FILE_KEY) == null)
        {
            count = true;
        }

        // Each line adds its unescaped occurrences of all four separators to the matching counter;
        // tab is tallied in crCount.
        Separator tab = Separator.valueAt(0);
        Separator pipe = Separator.valueAt(3);
        Separator comma = Separator.valueAt(1);
        Separator tilde = Separator.valueAt(2);

        // At most initialRank lines are read. This local count shadows the lines field, which is
        // why the stored text is added through this.lines.
        int lines = context.initialRank;
        try
        {
            for (cur = 0; cur < lines; cur++)
            {
                current = readLine(input);

                // Reading ends at the first null from readLine, so fewer than initialRank lines
                // may be stored.
                if (current == null)
                {
                    break;
                }

                if (count)
                {
                    crCount += countOccurrences(tab.getRaw(), current);
                    commaCount += countOccurrences(comma.getRaw(), current);
                    pipeCount += countOccurrences(pipe.getRaw(), current);
                    tildeCount += countOccurrences(tilde.getRaw(), current);
                }
                this.lines.add(current);
            }
        }
        catch (EOFException e)
        {

        }
        input.close();
        reader.close();

        if (count)
        {
            // The largest of the four counts wins, with ties resolved as the next comment
            // describes. If no separator appears at all, sepCount is 0, equals crCount, and tab is
            // chosen. Example: tab 0, comma 12, pipe 12, tilde 3 gives comma.
            int sepCount = Math.max(tildeCount, Math.max(pipeCount, Math.max(commaCount,
                    Math.max(crCount, 0))));

            // On ties the first matching separator in this order wins
            if (sepCount == crCount)
            {
                context.setProperty(SelectedItem.FILE_KEY, tab);

            }
            else if (sepCount == commaCount)
            {
                context.setProperty(SelectedItem.FILE_KEY, comma);

            }
            else if (sepCount == pipeCount)
            {
                context.setProperty(SelectedItem.FILE_KEY, pipe);

            }
            else if (sepCount == tildeCount)
            {
                context.setProperty(SelectedItem.FILE_KEY, tilde);

            }
        }

        // reparse turns the stored lines into rows, using the separator now stored under FILE_KEY.
        reparse();
    }

    /**
     * Checks for error.
     *
     * @return true, if successful
     */
    public boolean hasError()
    {
        return hasError;
    }

    /**
     * Gets the error message.
     *
     * @return the error message
     */
    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Gets the columns.
     *
     * @return the columns
     */
    public TEColumn[] getColumns()
    {
        // Column definitions are built on first request and cached until reparse clears the cache.
        if (columns == null)
        {
            buildColumns();
        }
        return columns;
    }

    /**
     * Count occurrences of.
     *
     * @param pattern the pattern
     * @param nowText the now text
     * @return the int
     */
    private int countOccurrences(String pattern, String nowText)
    {
        // Counts the occurrences of pattern that are not directly preceded by a backslash. The
        // search restarts one position after each hit, so overlapping matches are counted too.
        // Example: a comma in a,b\,c,d is counted 2 times.
        int count = 0;
        int pos = -1;
        while ((pos = nowText.indexOf(pattern, pos + 1)) > -1)
        {
            if (pos > 0)
            {
                if (nowText.charAt(pos - 1) == '\\')
                {
                    continue;
                }
            }
            count++;
        }
        return count;
    }

    /**
     * Split unescaped.
     *
     * @param nowText the now text
     * @param delim the delim
     * @return the vector
     */
    private Vector splitUnescaped(String nowText, char delim)
    {
        // cur marks where the current token starts and lastPos where the next search begins. An
        // escaped delimiter therefore only moves lastPos and stays inside the token, backslash
        // included. Example: a,b\,c,,d with a comma gives a, b\,c, an empty token and d. A
        // delimiter at the very end adds no trailing empty token, and an empty string gives no
        // tokens.
        Vector tokens = new Vector(0);
        int cur = 0, pos = 0;
        int lastPos = 0;
        while ((pos = nowText.indexOf(delim, lastPos)) > -1)
        {
            if (pos > 0)
            {
                if (nowText.charAt(pos - 1) == '\\')
                {
                    lastPos = pos + 1;
                    continue;
                }
            }
            String text = nowText.substring(cur, pos);
            tokens.add(text);
            lastPos = pos + 1;
            cur = lastPos;
        }
        if (cur < nowText.length())
        {
            tokens.add(nowText.substring(cur));
        }
        return tokens;
    }

    /**
     * Reparse.
     *
     * @throws Exception the exception
     */
    public void reparse() throws Exception
    {
        if (rows == null)
        {
            return;
        }

        rows.clear();
        // A separator must already be stored under FILE_KEY, either by detection in loadFile or
        // beforehand. Only the first character of its raw text is used for splitting.
        Separator separator = (Separator) context.getProperty(SelectedItem.FILE_KEY);
        columnTypes.clear();
        nullable.clear();
        // With SECONDARY_KEY set, the first stored line is a header: it is left out of the rows
        // and read by parseHeader instead.
        int start = 0;
        if (context.getBooleanProperty(SelectedItem.SECONDARY_KEY))
        {
            start = 1;
        }
        for (int i = start; i < lines.size(); i++)
        {
            int colCount = 0;
            String line = (String) lines.elementAt(i);
            char delim = separator.getRaw().charAt(0);
            Vector tokens = null;
            tokens = splitUnescaped(line, delim);
            // A line with tokens becomes a Vector row, and each token creates or widens the
            // TableDataType at its position, so the column count ends up equal to the widest row.
            // An exception while typing falls back to storing the whole line as a one-column
            // String row.
            if (tokens.size() > 0)
            {
                try
                {
                    String token;
                    int len = tokens.size();
                    for (int j = 0; j < len; j++)
                    {
                        token = (String) tokens.get(j);
                        addColumnType(columnTypes, colCount++, token);
                    }
                    rows.add(tokens);
                }
                catch (Exception e)
                {
                    rows.add(line);
                    addColumnType(columnTypes, 0, line);
                }
            }
            else
            {
                // An empty line yields no tokens. It is kept as a String row typed at column 0,
                // and getValueAt shows String rows in column 0 only.
                rows.add(line);
                addColumnType(columnTypes, 0, line);
            }
        }
        // Header parsing has to follow the typing loop, because the column count it needs comes
        // from columnTypes. The column cache is then cleared, and listeners are told that both the
        // structure and the data have changed.
        parseHeader();
        columns = null;

        fireTableStructureChanged();
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Parses the header.
     *
     * @throws Exception the exception
     */
    private void parseHeader() throws Exception
    {
        // Header names come from the first line, split by StringTokenizer. It treats each
        // character of the raw separator as a delimiter, drops empty fields and ignores backslash
        // escapes, so its count can differ from the data rows.
        if (context.getBooleanProperty(SelectedItem.SECONDARY_KEY))
        {
            int colCount = getColumnCount();
            int col = 0;
            if (columnNames != null)
            {
                columnNames.clear();
            }
            columnNames = new Vector(colCount);
            String line = (String) lines.elementAt(0);
            Separator delim = (Separator) context.getProperty(SelectedItem.FILE_KEY);
            StringTokenizer st = new StringTokenizer(line,
                    delim.getRaw());
            String used = "";
            String token = "";
            // Each failure path clears SECONDARY_KEY before calling reparse. The nested reparse
            // then takes the generated-names branch and does not come back here. By the time the
            // ErrorCodeException is thrown, the model holds generated names and the first line is
            // back among the rows.
            if (st.countTokens() <= 0)
            {
                context.setBooleanProperty(SelectedItem.SECONDARY_KEY, false);
                reparse();
                throw new ErrorCodeException(6713, xorText(""));
            }
            try
            {
                while (st.hasMoreTokens())
                {
                    token = st.nextToken();

                    // A token counts as a duplicate when its lowercased form is found in used past
                    // position 0; that case raises code 6711 with the token in the message.
                    if (used.indexOf("" + token.toLowerCase() + "") > 0)
                    {
                        context.setBooleanProperty(SelectedItem.SECONDARY_KEY, false);
                        reparse();
                        throw new ErrorCodeException(6711,
                                xorText("") + token +
                                xorText(""));
                    }
                    columnNames.add(token);
                    col++;
                }
                // Fewer header names than data columns raises code 6715, while extra header names
                // are accepted.
                if (col < colCount)
                {
                    context.setBooleanProperty(SelectedItem.SECONDARY_KEY, false);
                    reparse();
                    throw new ErrorCodeException(6715, xorText(""));
                }
            }
            catch (Exception e)
            {
                // An exception thrown inside the loop is rethrown as code 6712, after the same
                // fallback to generated names.
                context.setBooleanProperty(SelectedItem.SECONDARY_KEY, false);
                reparse();
                throw new ErrorCodeException(6712, xorText(""));
            }
        }
        else
        {
            generateColumnNames();
        }
    }

    /**
     * Generate column names.
     */
    private void generateColumnNames()
    {
        // Each name is the xorText prefix followed by the column index, from 0 up to the column
        // count minus one.
        int colCount = getColumnCount();
        if (columnNames != null)
        {
            columnNames.clear();
        }
        columnNames = new Vector(colCount);
        for (int i = 0; i < colCount; i++)
        {
            columnNames.add(xorText("") + i);
        }
    }

    /**
     * Adds the column type.
     *
     * @param nowColumnTypes the now column types
     * @param pos the pos
     * @param colValue the col value
     */
    private void addColumnType(Vector nowColumnTypes, int pos, String colValue)
    {
        // A type is created the first time a value appears at pos. Tokens arrive in column order
        // from 0, so pos is at most the current size and insertElementAt appends.
        if (pos >= nowColumnTypes.size())
        {
            nowColumnTypes.insertElementAt(new TableDataType(colValue),
                    pos);

        }
        else
        {
            // For an existing column, only a type with generic code 0 is updated, and only its
            // length, which grows to the longest value seen. For example, values of length 3 and
            // then 7 leave length 7. Types with any other code keep what the first value gave
            // them.
            TableDataType existing = (TableDataType) nowColumnTypes.elementAt(pos);
            if (existing == null)
            {
                nowColumnTypes.setElementAt(new TableDataType(colValue),
                        pos);

            }
            else if (existing.getGenericTypeCode() == 0)
            {
                existing.setLength(
                        Math.max(
                        existing.getLength(),
                        colValue.length()));
            }
        }
    }

    /**
     * Gets the column type.
     *
     * @param col the col
     * @return the column type
     */
    public DataType getColumnType(int col)
    {
        return (DataType) columnTypes.elementAt(col);
    }

    /**
     * Checks if is nullable.
     *
     * @param col the col
     * @return true, if is nullable
     */
    public boolean isNullable(int col)
    {
        // reparse clears nullable and only table metadata fills it. Columns of a loaded file
        // therefore fall past its end and are reported as allowing nulls.
        if (col >= nullable.size())
        {
            return true;
        }
        return ((Boolean) nullable.elementAt(col)).booleanValue();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {

        return columnTypes.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {

        return rows.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column)
    {
        return (String) columnNames.elementAt(column);

    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Out-of-range indexes return null instead of throwing. A String row, stored for a line
        // that did not split, has a value only in column 0. A Vector row shorter than the column
        // count returns null for its missing columns.
        if ((rowIndex < 0) || (columnIndex < 0) ||
                (rowIndex > getRowCount()) || (columnIndex
                > getColumnCount()))
        {
            return null;
        }
        if (rowIndex >= rows.size())
        {
            return null;
        }
        else
        {
            Object row = rows.elementAt(rowIndex);
            if (row == null)
            {
                return null;
            }
            else if (row instanceof String)
            {
                if (columnIndex == 0)
                {
                    return row;
                }
                else
                {
                    return null;
                }
            }
            else if (row instanceof Vector)
            {
                Vector data = (Vector) row;
                if (columnIndex >= data.size())
                {
                    return null;
                }
                else
                {
                    return data.elementAt(columnIndex);
                }
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Checks if is loaded.
     *
     * @return true, if is loaded
     */
    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Checks if the columns of the context can be named freely (a file).
     *
     * @return true, if the context is a file
     */
    public boolean isEditable()
    {
        return context.isFile();
    }

    /**
     * Builds the columns.
     */
    private void buildColumns()
    {
        // Each TEColumn takes its name, type and index from the current vectors, so getColumnName
        // needs an entry for every index below getColumnCount.
        columns = new TEColumn[getColumnCount()];
        for (int i = 0; i < getColumnCount(); i++)
        {

            columns[i] = new ColumnDefinition(getColumnName(i),
                    getColumnType(i), i);
            columns[i].setAllowNull(isNullable(i));
        }
    }

    /**
     * Xor text.
     *
     * @param text the text
     * @return the string
     */
    private static String xorText(String text) {
        // Empty input is returned unchanged. Otherwise the outer loop handles one character per
        // pass, XORing it with one of five fixed keys chosen by its position modulo 5, and finally
        // returns a new string. Applying the method again to its result restores the original
        // text.
        if (text.length() == 0) return text;
        char[] chars = text.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;

        if (length <= 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int pos = index;
            while (true) {
                char ch = target[pos];
                int key;
                switch (index % 5) {
                    case 0: key = 63;
                            break;
                    case 1: key = 39;
                            break;
                    case 2: key = 81;
                            break;
                    case 3: key = 41;
                            break;
                    default: key = 19;
                            break;
                }
                target[pos] = (char) (ch ^ key);
                index++;

                if (length == 0) {
                    target = chars;
                    pos = length;
                } else {
                    checkEnd = 1;
                    break;
                }
            }
        }
    }

}
