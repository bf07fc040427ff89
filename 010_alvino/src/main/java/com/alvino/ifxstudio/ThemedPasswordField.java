/*
 * Password field whose background follows its enabled state, looking up one of two UIManager
 * colours by key on each setEnabled call. The keys are built once in the static initializer by
 * XORing character arrays with a key that repeats every five positions.
 */
package com.alvino.ifxstudio;

import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 * ThemedPasswordField
 */
class ThemedPasswordField extends JPasswordField
{
    private final static String[] lookupKeys;

    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        // Index 0 is the enabled colour key and index 1 the disabled one; UIManager.getColor
        // returns null for a key it does not hold.
        setBackground( UIManager.getColor( enabled ? lookupKeys[0] : lookupKeys[1] ) );
    }

    // decodes the two UIManager colour keys
    static
    {
        final char[] src_chars = ("").toCharArray();

        {
            char[] dest_chars = src_chars;

            for (int i = 0, len = src_chars.length; i < len; ++i)
                dest_chars[i] ^= ((i % 5) == 0 ? 45 : ((i % 5) == 1 ? 125 : ((i % 5) == 2 ? 65 : ((i % 5) == 3 ? 15 : 21))));
        } // end scope of decoder

        final String str0 = new String( src_chars ).intern();

        final char[] src_chars2 = ("").toCharArray();

        {
            char[] dest_chars = src_chars2;

            for (int i = 0, len = src_chars2.length; i < len; ++i)
                dest_chars[i] ^= ((i % 5) == 0 ? 45 : ((i % 5) == 1 ? 125 : ((i % 5) == 2 ? 65 : ((i % 5) == 3 ? 15 : 21))));
        } // end scope of decoder

        final String str1 = new String( src_chars2 ).intern();

        lookupKeys = new String[] { str0, str1 };
    }
}

/* End of File */
