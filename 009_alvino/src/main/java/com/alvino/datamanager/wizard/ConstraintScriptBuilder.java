/*
 * Builds one script string from a list of DataItem entries and a list of TEConstraint objects.
 * buildScript walks the items in list order, skips any found in the selected set, and hands each
 * remaining item to appendTableEntry, which picks the view or table form by the item's kind; both
 * forms take their options block from appendTableOptions. When constraints are requested, the
 * constraint commands are written twice: once before all entries with enable false and once after
 * them with enable true. The three collections are stored by reference at construction and are
 * read each time a script is built.
 */
package com.alvino.datamanager.wizard;

import com.alvino.datamanager.ConfigTableModel;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataStageSettings;
import com.alvino.datamanager.Delimiter;
import com.alvino.datamanager.SourceRef;
import com.alvino.global.CommentSQLProcessor;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ConstraintScriptBuilder {

    /**
     * Items to script, in output order; each element is cast to DataItem, so any other element
     * type throws ClassCastException.
     */
    List tables;
    /**
     * Each element is cast to TEConstraint by appendConstraints.
     */
    List constraints;
    /**
     * Items for which this set's contains test is true are left out of the script.
     */
    Set selectedTables;
    
    public ConstraintScriptBuilder(List tables, List constraints, 
        Set selectedTables) {
        
        this.tables = tables;
        this.constraints = constraints;
        this.selectedTables = selectedTables;
    }


    /**
     * Builds the script for all tables that are not in the selected set.
     * If requested, the table entries are wrapped between the constraint
     * entries.
     */
	public String buildScript(boolean includeConstraints) throws Exception {
		StringBuffer sb = new StringBuffer();
		boolean haveConstraints = includeConstraints;
		
		// With an empty constraint list both constraint passes append nothing, and the result
		// holds only the table entries.
		if (haveConstraints) {
			sb.append(appendConstraints(false));
		}
		
		for (int i = 0; i < tables.size(); i++) {
			DataItem item = (DataItem) tables.get(i);
			
			// Skipped items add nothing, so if every item is selected and constraints are off, the
			// result is the empty string.
			if (selectedTables.contains(item)) {
				continue;
			}
			
			sb.append(appendTableEntry(item));
		}

		if (haveConstraints) {
			sb.append(appendConstraints(true));
		}

		return sb.toString();
	}


    /**
     * Appends a single entry for table script configuration
     */
    private StringBuffer appendTableEntry(DataItem item) throws Exception {
        // Kind 1 selects the view form; every other kind value, including unexpected ones, falls
        // through to the table form.
        if (item.getKind() == 1) {
            return appendViewScript(item);
        }
        
        return appendTableScript(item);
    }
    

    /**
     * Appends a single entry for TABLE script configuration
     */
    private StringBuffer appendTableScript(DataItem item) throws Exception {
        StringBuffer sb = new StringBuffer();

        // The database name comes from the secondary node here, while the options, file and type
        // come from the primary node; the view form swaps these roles.
        sb.append(decryptString("")).append(item.getSecondaryNode().getDatabaseObject().getDatabase()).append(decryptString(""));
        sb.append(decryptString(""));

        // add the options
        sb.append(appendTableOptions(item.getPrimaryNode(), item.getOptions(),  item.getLink()));

        // add the file
        sb.append("").append(item.getPrimaryNode().getFile().getAbsolutePath()).append("");

        // add the type
        sb.append(decryptString("")).append("").append(getTypeName(item.getPrimaryNode())).append("");

        // The entry ends with the quoted name of the secondary node's database object.
        sb.append(decryptString("")).append(ServerStudioUtils.quotedNames(item.getSecondaryNode().getDatabaseObject()));
        sb.append(decryptString(""));
        
        return sb;
    }
    

    /**
     * Appends entries for the options.
     */
    private StringBuffer appendTableOptions(SourceRef ref, 
        DataStageSettings options, ConfigTableModel model) throws Exception 
    {
        StringBuffer sb = new StringBuffer();
        
		// Later directives get a leading comma when something is already in the buffer, and each
		// of them starts on a new line; only the first-row directive is added without a newline,
		// so the order of these steps fixes the output order.
		if (ref.getBoolean(decryptString(""))) {
            sb.append(CommentSQLProcessor.FIRST_ROW_COLUMN_NAMES_DIRECTIVE);
		}

        if (!isBlank(ref.getValue(decryptString("")))) {
            // encoding
            if (sb.length() > 0) sb.append(',');
			sb.append("\n");
            sb.append(CommentSQLProcessor.ENCODING_DIRECTIVE).append('(')
				.append(ref.getValue(decryptString("")))
				.append(')');
        }

        // The range uses the dialogWidth setting as the from value and dialogHeight as the to
        // value; only dialogWidth is tested for blank.
        if (!isBlank(options.get(DataStageSettings.dialogWidth))) {
            // range
            if (sb.length() > 0) sb.append(',');
			sb.append("\n");
            sb.append(CommentSQLProcessor.RANGE_DIRECTIVE).append('(')
				.append(CommentSQLProcessor.RANGE_FROM).append("")
                .append(options.get(DataStageSettings.dialogWidth)).append(',')
				.append(CommentSQLProcessor.RANGE_TO).append("")
                .append(options.get(DataStageSettings.dialogHeight)).append(')'); 
        }

		// The error directive is always written, so the options block is never empty from here on;
		// its parentheses enclose nothing when the threshold is blank and useFolder is false.
		if (sb.length() > 0) sb.append(',');
		sb.append("\n");
		sb.append(CommentSQLProcessor.ERR_DIRECTIVE).append('(');
		
        if (!isBlank(options.get(DataStageSettings.defaultModeIndex))) {
            sb.append(CommentSQLProcessor.ERR_THRESHOLD).append("").append(options.get(DataStageSettings.defaultModeIndex));
        }

		// The comma between threshold and log is added only when both parts are present, so a lone
		// threshold or a lone log has no stray separator.
		if (options.getBoolean(DataStageSettings.useFolder) && !isBlank(options.get(DataStageSettings.defaultModeIndex))) {
			sb.append(',');
		}

        if (options.getBoolean(DataStageSettings.useFolder)) {
            // error log
            sb.append(CommentSQLProcessor.ERR_LOG).append("").append(options.get(DataStageSettings.folderPath));
        }

		sb.append(')');
		
		if (model != null && model.size() > 0 && !model.isDirty()) {
			if (sb.length() > 0) sb.append(',');
			sb.append("\n");
			sb.append(CommentSQLProcessor.MAP_DIRECTIVE).append('(');	

			// Each group i is written as i= followed by the first value of that group, or i=
			// MAPPING_NULL when the group is null; for example, groups {null, {4,7}} give
			// 0=MAPPING_NULL,1=4.
			int[][] mappings = model.groupRows();

			StringBuffer mp = new StringBuffer();
			
			for (int i = 0; i < mappings.length; i++) {
				if (mp.length() > 0) mp.append(',');
				
				if (mappings[i] == null) {
					mp.append(i).append('=').append(CommentSQLProcessor.MAPPING_NULL);
				} else {
					mp.append(i).append('=').append(mappings[i][0]);
				}
			}
			
			sb.append(mp);
			sb.append(')');
		}

        if (sb.length() > 0) {
            // add the header and footer
            sb.insert(0, '{');
            sb.append(decryptString(""));
        }

        return sb;
    }


    /**
     * Null and any object whose toString is empty count as blank; whitespace-only text is not
     * blank.
     */
    private boolean isBlank(Object obj) {
        return (obj == null || obj.toString().length() == 0);
    }



    /**
     * Appends a single entry for VIEW script configuration
     */
    private StringBuffer appendViewScript(DataItem item) throws Exception {
        StringBuffer sb = new StringBuffer();

        // The database name comes from the primary node, while the options, file and type come
        // from the secondary node, which is the reverse of appendTableScript.
        sb.append(decryptString("")).append(item.getPrimaryNode().getDatabaseObject().getDatabase()).append(decryptString(""));
        sb.append(decryptString(""));

        // add the options
        sb.append(appendTableOptions(item.getSecondaryNode(), item.getOptions(),  item.getLink()));
        
        // add the file
        sb.append("").append(item.getSecondaryNode().getFile().getAbsolutePath()).append("");

        // add the type
        sb.append(decryptString("")).append("").append(getTypeName(item.getSecondaryNode())).append("");

        // add the source
        if (item.getPrimaryNode().isDatabaseObject()) {
            // columns of the source object
        sb.append(decryptString("")).append(appendColumnList(item)).append(decryptString("")).append(ServerStudioUtils.quotedNames(item.getPrimaryNode().getDatabaseObject()));
        } else {
            // otherwise the sub node text
        sb.append(decryptString("")).append(item.getOptions().getString(DataStageSettings.subNodeText));

        }
        
        // close the script
        sb.append(decryptString(""));

        return sb;
    }



    // returns the type name of the node
    private String getTypeName(SourceRef ref) {
		// The stored value must be a Delimiter or null; any other type makes the cast throw
		// ClassCastException, and null gives an empty type name.
		Delimiter mode = (Delimiter) ref.getValue(decryptString(""));
		
		if (mode == null) return "";
		
		return mode.getName();
    }

    
    /**
     * Builds the column list for the item.
     * @return '*' if the item has no model.
     */
    private StringBuffer appendColumnList(DataItem item) {
        StringBuffer sb = new StringBuffer();
        ConfigTableModel model = item.getLink();
        
        if (model == null) {
            // use *
            sb.append('*');
        } else {
            // Labels are joined by commas in index order, so labels a, b and c give a,b,c. Because
            // the comma depends on the buffer length, leading empty labels add no separator, and a
            // zero column count gives an empty list.
            for (int i = 0; i < model.getColumnCount(); i++) {
                if (sb.length() > 0) sb.append(',');
                sb.append(model.getRowLabel(i));
            }
        }

        return sb;

    }
 
 
    /** returns a command for each constraint
    */
    private StringBuffer appendConstraints(boolean enable) {
        StringBuffer sb = new StringBuffer();
        List constraintList = getConstraints();

        // Each constraint yields one command built from its table's database and its name, quoted
        // by ServerStudioUtils.quotedNames with the fixed argument 23 and the table's accessor.
        for (int i = 0; i < constraintList.size(); i++) {
            TEConstraint constraint = (TEConstraint) constraintList.get(i);
            sb.append(decryptString("")).append(constraint.getTable().getDatabase()).append(decryptString(""));


            // buildScript passes false for the block before the entries and true for the block
            // after them.
            if (enable) {
             sb.append(decryptString("")).append(ServerStudioUtils.quotedNames(constraint.getName(), 
                23, constraint.getTable().getAccessor())).append(decryptString(""));
            } else {
            sb.append(decryptString("")).append(ServerStudioUtils.quotedNames(constraint.getName(), 
                    23, constraint.getTable().getAccessor())).append(decryptString(""));
            }

            sb.append(decryptString(""));
        }

        return sb;
    }

    private List getConstraints() {
        return constraints;
    }

    /**
     * Replaces the constraint list read by later calls to buildScript.
     */
    private void setConstraints(Vector v) {
        this.constraints = v;
    }
    
    
    
    /**
     * Static factory taking the same arguments as the constructor; each call returns a new
     * builder.
     */
    public static ConstraintScriptBuilder create(List tables, List constraints, 
        Set selectedTables)
    {
        return new ConstraintScriptBuilder(tables, constraints, selectedTables);
    }


    // XOR-decodes an obfuscated string literal
    private static String decryptString(String var) {
        // Each character is XORed with one of five fixed values chosen by its index modulo 5, so
        // the output always has the same length as the input.
        char[] newStr = var.toCharArray();
        int stringLen = newStr.length;
        int i = 0;

        while (i < stringLen) {
            newStr[i] = ((char) (newStr[i] ^
                    ((i % 5 == 0) ? 0x004f :
                        (i % 5 == 1) ? 0x002b :
                            (i % 5 == 2) ? 0x0007 :
                                (i % 5 == 3) ? 0x0026 : 0x002a)));
            i++;
        }

        return new String(newStr);
    }
}
