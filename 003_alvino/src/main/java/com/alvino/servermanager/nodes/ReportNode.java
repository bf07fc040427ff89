package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.utils.ObjectDefinition;
import com.alvino.sqlexplorer.report.Report;

import javax.swing.Icon;

public class ReportNode extends ConnectionObjectNode {
    public static Icon defaultIcon;
    public static Icon selectedIcon;
    static {
    	defaultIcon = IconLoader2.loadIcon(decryptString(decryptChars( "" ) ));
    	selectedIcon = IconLoader2.loadIcon(decryptString(decryptChars( "")));
    }

    private static String suffix= decryptString(decryptChars( "" ));

    private Report report ;
    /**
     * @param documentAccessor accessor of the node
     * @param a_report report shown by the node
     */
    public ReportNode(DatabaseAccessor documentAccessor,Report a_report) {
        super(documentAccessor, new ObjectDefinition(a_report.getName(),a_report.getTitle()));

        // keep reference to the report
        report = a_report;

    }

    public Class getDocumentClass( int action ) {
    	return report.getDocumentClass();
    }

    public String getTypeDescription() {
    	return report.getName()+suffix;
    }

    /**
     * @return Returns the defaultIcon.
     */
    public Icon getIcon() {
        return defaultIcon;
    }

	public Icon getIcon( int state ) {
		return  state == 2  ? selectedIcon : defaultIcon;
	}

    /**
     * @return Returns the report.
     */
    public Report getReport() {
        return report;
    }

	/**
	 * Second step of decoding a string constant; masks every character with a repeating key.
	 */
	private static String decryptString(final char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * First step of decoding a string constant; masks the only character of a one-character value.
	 */
	private static char[] decryptChars(String encryptedValues) {
		char[] chars = encryptedValues.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2 || length == 0) {
				return chars;
			}
		} while (length == 0);
		chars[0] = (char) (chars[0] ^ 74);
		return chars;
	}
}
