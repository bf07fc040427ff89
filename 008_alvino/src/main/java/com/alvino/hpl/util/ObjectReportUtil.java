package com.alvino.hpl.util;

import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.wizard.ObjectSelectionPanel;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

/**
 * Reports on the stored jobs and the row counts of the chosen tables.
 */
public class ObjectReportUtil {

    /** The row count that the last statistics update left in the catalog. */
    static final String ROW_COUNT_SQL = "SELECT nrows FROM systables WHERE tabname = ? AND owner = ?";

    /**
     * Writes the title and one line for each job stored in the database, then closes the writer.
     */
    public static void writeReport(Connection conn, Writer out, String title) throws IOException, SQLException {
        ModelRepository repository = new ModelRepository();
        repository.reload(conn);
        PrintWriter writer = new PrintWriter(out);
        try {
            writer.println(title);
            for (Iterator it = repository.getPages().iterator(); it.hasNext();) {
                StoredItem item = (StoredItem) it.next();
                writer.println(item.getLabel() + '\t' + item.kindLabel() + '\t' + item.getDescription());
            }
        } finally {
            writer.close();
        }
    }

    /**
     * Stores each table's row count as the object's statistics property.
     */
    public static void loadObjectStats(DatabaseObject[] objects) {
        for (int i = 0; i < objects.length; i++) {
            try {
                PreparedStatement ps = objects[i].getAccessor().getConnection().prepareStatement(ROW_COUNT_SQL);
                try {
                    ps.setString(1, objects[i].getName());
                    ps.setString(2, objects[i].getOwner());
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        objects[i].putProperty(ObjectSelectionPanel.propertyKey, new Integer(rs.getInt(1)));
                    }
                    rs.close();
                } finally {
                    ps.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
}
