package com.alvino.ifxstudio.options;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.FontDef;
import com.alvino.ifxstudio.api.config.FontParameter;
import com.alvino.ifxstudio.api.config.IntegerParameter;

/**
 * The options of the SQL editor: tab width, end of line of saved scripts
 * (0 the system's, 1 CR LF, 2 LF), how much of a CLOB is shown, and the editor font.
 */
public class QueryManagerOptions extends AbstractParameterGroup {

    private static final String SECTION = "QueryManager";

    public static final IntegerParameter tabWidth = new IntegerParameter("Tab width", SECTION, "TabWidth", 8);
    public static final IntegerParameter newLineMode = new IntegerParameter("End of line", SECTION, "NewLineMode", 0);
    public static final IntegerParameter clobDisplayLimit = new IntegerParameter("CLOB display limit", SECTION,
            "ClobDisplayLimit", 4096);
    public static final FontParameter editorFont = new FontParameter("Editor font", SECTION, "EditorFont",
            new FontDef("Monospaced", 12));

    public String getName() {
        return "SQL Editor";
    }

    public ConfigurationParameter[] getItems() {
        return new ConfigurationParameter[] { tabWidth, newLineMode, clobDisplayLimit, editorFont };
    }
}
