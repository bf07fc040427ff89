package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.explorer.BasicStudioExplorer;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

class DiffExplorer extends BasicStudioExplorer {

    private final DiffWorkspace model;
    private static String[] labels;

    static {
        labels = new String[] { decode(""), decode("") };
    }

    DiffExplorer(DiffWorkspace model, StudioWorkspace wkSpace) {
        super(wkSpace);
        this.model = model;
    }

    /**
     * Reports TRUE for one specific property and defers every other property
     * to the default explorer behaviour.
     * @param field The name of the property to retrieve.
     * @return the property value.
     */
    public Object getProperty(Object field) {

        Object key = labels[1];
        if (key.equals(field)) {
            return Boolean.TRUE;
        }

        return super.getProperty(field);
    }

    public String getTabTitle() {
        return labels[0];
    }

    /** Reverses the character masking applied to the string constants. */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
