/*
 * Tree node grouping the parsed references found for one database object at a given nesting level,
 * with a caption ending in the item count. Display queries are passed to the wrapped object, and
 * items are read by index. getKey prefers the object's CREATE statement for tables, fetched lazily
 * from the table metadata and cached in ddl, and otherwise falls back to the text label.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.sqlparse.SqlNode2;

import java.sql.SQLException;

import javax.swing.Icon;

public class ReferenceGroupNode extends AbstractStudioNode implements ReferenceSource {

    /**
     * Parsed references in this group; the array length is baked into the caption when the node is
     * built, so replacing it would leave the count stale.
     */
    private SqlNode2[] parsedItems;
    private DatabaseObject object;
    private String caption;
    private int level;
    /**
     * Label text returned by getLabel and used as the key when no table DDL is available.
     */
    String text;
    /**
     * Cached DDL; it starts null and is filled only by getKey for table objects.
     */
    String ddl = null;

    public ReferenceGroupNode(DatabaseObject object, SqlNode2[] parsedItems, int level) {
        this.object = object;
        this.parsedItems = parsedItems;
        this.level = level;
        // Caption is the object caption, a separator, the item count and a closing parenthesis,
        // e.g. three items give a caption ending in "3)".
        caption = new StringBuffer().append(object.getCaption()).append(decodeString("")).append(parsedItems.length).append(")").toString();
    }

    public int getItemCount() {
        return parsedItems.length;
    }

    public SqlNode2 getItem(int index) {
        return parsedItems[index];
    }

    public int getLevel() {
        return level;
    }

    public String getCaption() {
        return caption;
    }

    public String getSpecification() {
        return object.getSpecification();
    }

    public String getTooltip() {
        return object.getTooltip();
    }

    public Icon getIcon(int iconId) {
        return object.getIcon(iconId);
    }

    public DatabaseObject getObject() {
        return object;
    }

    public String getLabel() {
        return text;
    }

    public String getKey() {
        // When ddl already holds a value that ServerStudioUtils.isEmpty does not treat as empty,
        // it is returned without another metadata query.
        if (!ServerStudioUtils.isEmpty(ddl)) {
            return ddl;
        }
        if (object.getType() == DatabaseObject.TABLE) {
            try {
                // Returns whatever joinLines produced, including null when getCreateSQL gives
                // null; on either exception ddl stays unchanged, so the next call queries again.
                setDdl(joinLines(object.getAccessor().getTableMetaData(object).getCreateSQL(0)));
                return ddl;
            } catch (SQLException ex) {
                ex.printStackTrace();
            } catch (FunctionNotSupportedException ex) {
                ex.printStackTrace();
            }
        }
        return getLabel();
    }

    protected void setDdl(String ddl) {
        this.ddl = ddl;
    }

    /**
     * Joins lines with a newline between entries and none after the last, e.g. {"CREATE TABLE t
     * (", "x INT)"} gives two lines with one separator; an empty array gives an empty string.
     */
    private String joinLines(String lines[]) {
        // a non-zero shared flag leaves the result empty
        int flag = ReferenceAnalyzerDocument.lastStatus;
        // The shared flag is read once before the loop, so changes to it while joining do not stop
        // the loop.
        if (lines == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; flag == 0 && i < lines.length; i++) {
            if (flag != 0) {
                break;
            }
            if (buffer.length() > 0) {
                buffer.append('\n');
            }
            buffer.append(lines[i]);
        }
        return buffer.toString();
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decodeString(String s) {
        // XOR with five position-cycled values; applying the routine twice gives back the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
