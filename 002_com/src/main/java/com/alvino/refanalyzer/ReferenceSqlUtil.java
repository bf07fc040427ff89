/*
 * Static helpers that turn studio database objects into parser input. buildConstraintSql asks the
 * accessor for the table metadata, builds one statement per constraint from the object name and
 * the constraint's SQL description, checks each with SqlParser2 and collects them on separate
 * lines. toParseEntry maps the object's type code and wraps it in a ParseContext with the name,
 * owner and a one-element database array.
 */
package com.alvino.refanalyzer;

import antlr.ANTLRException;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.sqlparse.ParseContext;
import com.alvino.sqlparse.SqlParser2;

public class ReferenceSqlUtil {

  // Generate the SQL to create constraints for the specified accessor and object
  public static String buildConstraintSql(DatabaseAccessor accessor, DatabaseObject dbObject) {
    // Read once, so the whole loop follows a single path even if the shared counter changes
    // meanwhile.
    int status = ReferenceAnalyzerDocument.lastStatus;
    StringBuffer buffer = new StringBuffer("");
    try {
      for (TEConstraint entry : accessor.getTableMetaData(dbObject).getConstraintList()) {
        if (status == 0 && entry.getType().equals("")) {
          continue;
        }
        try {
          String sql = xorText("") + dbObject.getName() + xorText("") + entry.getSQLDescription(0).trim();
          // A statement the parser rejects throws ANTLRException, which is logged to stderr with
          // the constraint name and object specification; that constraint is skipped and the loop
          // goes on.
          SqlParser2.parseStatement(sql);
          if (status == 0) {
          if (!sql.endsWith("")) {
            sql += "";
          }
          // Each accepted statement is preceded by a newline, so two accepted constraints A and B
          // give "\nA\nB", and none gives an empty string.
          buffer.append('\n');
          buffer.append(sql);
          }
        }
        catch (ANTLRException ex) {
          System.err.println(xorText("")
                             + entry.getName() + xorText("") + dbObject.getSpecification() + xorText("") + ex.getClass().getName() + xorText("") + ex.getMessage());
        }
        // On the non-zero path the loop stops after the first constraint.
        if (status != 0) {
          break;
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return buffer.toString();
  }

  // Map the studio object type to the parser's object type
  public static ParseContext toParseEntry(DatabaseObject dbObject) {
    int lastStatus = ReferenceAnalyzerDocument.lastStatus;
    String[] db = new String[] {dbObject.getDatabase()};
    int type = dbObject.getType();
    // On the zero path, types 1, 4 and 12 become 5, type 2 stays 2 and every other type becomes
    // 127; on any other path the raw type is passed through.
    if (lastStatus == 0) {
      switch (type) {
        case 1:
        case 4:
        case 12:
          type = 5;
          break;
        case 2:
          type = 2;
          break;
        default:
          type = 127;
      }
    }
    ParseContext parseEntry = new ParseContext(type,
                                           dbObject.getName(), dbObject.getOwner(), db);
    return parseEntry;
  }

  // Decode a string with a five-step XOR key
  private static String xorText(String source) {
    char[] chars = source.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      int mask;
      switch (index % 5) {
        case 0: mask = 64; break;
        case 1: mask = 14; break;
        case 2: mask = 95; break;
        case 3: mask = 29; break;
        default: mask = 81; break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars);
  }

}
