/*
 * Records tab titles for a JTabbedPane, keyed by each tab's component rather than its index, so a
 * title stays with its component when tabs move. A listener built around this instance is
 * installed on the pane. Events that reach onAction with the matching command copy the pane's
 * current title for the tab whose index is carried in the event ID.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JTabbedPane;

public class TabTitles {

    JTabbedPane tabbedPane;
    HashMap titles = new HashMap();
    private static String titleCommand;
    
    static {
        // decode the action command string
        char[] acharstatic = "".toCharArray();
        
        // Each character is XORed with a key that cycles through five values by position.
        for (int index = 0; index < acharstatic.length; index++) {
            int k;
            switch (index % 5) {
            case 0:
                k = 0x36;
                break;

            case 1:
                k = 0x0d;
                break;

            case 2:
                k = 0x6d;
                break;

            case 3:
                k = 0x44;
                break;

            default:
                k = 0x5c;
            }
            acharstatic[index] = (char) (acharstatic[index] ^ k);
        }
        
        titleCommand = new String(acharstatic).intern();
    }
    
    /** Instantiates an instance of TabTitles based on the given {@link JTabbedPane}
     * 
     * @param c the tabbed pane
     */
    
    public TabTitles( final JTabbedPane c ){
        super();
        setTabbedPane( c );
        TabbedPaneFactory.install( new TabTitles_titlePropertyListener( this ), c );
    }
    
    public void putTitle( final String title, int index ){
        titles.put( getTabbedPane().getComponentAt( index ), title );
    }
    
    public String getTitle( int index ){
        int tabCount = getTabbedPane().getTabCount();
        // Negative or out-of-range indexes return null instead of letting getComponentAt throw.
        if( index < 0 )
            return null;
        if( tabCount > index )
            return (String)titles.get( getTabbedPane().getComponentAt( index ) );
        return null;
    }
    
    protected void onAction( ActionEvent e ){
        if( !( titleCommand.equals( e.getActionCommand() ) ) )
            return;
            
        // The event ID doubles as the tab index, and negative IDs are ignored.
        if( e.getID() > -1 ){
            putTitle( getTabbedPane().getTitleAt( e.getID() ), e.getID() );
        }
    }
    
    protected JTabbedPane getTabbedPane() {
        return tabbedPane;
    }
    protected void setTabbedPane(JTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;
    }
    
}
