/*
 * An AppSettings subclass built with the given name and the fixed value 2. It supplies no custom
 * actions: getCustomActions returns null. It picks between two icons that are loaded once in the
 * static initializer, based on the requested state.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.action.StudioAction;

import javax.swing.Icon;

public class StateIconAction extends AppSettings {

    static final Icon defaultIcon;
    static final Icon activeIcon;

    static {
        defaultIcon = IconLoader2.loadIcon( xorToString( "" ) );
        activeIcon = IconLoader2.loadIcon( xorToString( "" ) );
    }

    public StateIconAction( String name )
    {
        super( name, 2 );
    }

    public StudioAction[] getCustomActions()
    {
        return null;
    }

    /**
     * Only state 2 gives activeIcon. Any other value, such as 0 or 5, gives defaultIcon.
     */
    public Icon getIcon( int state )
    {
        if( state == 2 ) {
            return activeIcon;
        }

        return defaultIcon;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5: 118, 123, 53, 124, then 71.
     * Index 4 uses 71, and index 5 wraps back to 118. The result is interned.
     */
    private static String xorToString( String str ) {
        char[] c = str.toCharArray();
        for( int i = 0; i < c.length; i++ ) {
            switch( i % 5 ) {
                case 0: {
                    c[ i ] ^= 118;
                    break;
                }
                case 1: {
                    c[ i ] ^= 123;
                    break;
                }
                case 2: {
                    c[ i ] ^= 53;
                    break;
                }
                case 3: {
                    c[ i ] ^= 124;
                    break;
                }
                default: {
                    c[ i ] ^= 71;
                    break;
                }
            }
        }

        return ( new String( c ) ).intern();
    }

}
