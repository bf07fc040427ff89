/*
 * Carries a dragged tab as transfer data: the tab title as plain text, and a component under a
 * second flavor built from a MIME type string fixed at class load. getTransferDataFlavors,
 * isDataFlavorSupported and getTransferData all read the same two-slot flavor array, so its order
 * decides which object a flavor returns.
 */
package com.alvino.ifxstudio.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

class TabTransferable implements Transferable {
    
    private String title;
    private JComponent component;
    /**
     * Slot 0 is the string flavor and slot 1 the custom flavor, which stays null if its creation
     * failed.
     */
    private DataFlavor flavors[];
    private final TabTransferHandler inst;
    
    private static String mimeType;
    
    static {
        // decode the mime type string
        char[] acharstatic = "".toCharArray();
        
        // Uses the same scheme: each character is XORed with a five-value key chosen by index
        // modulo five.
        for (int index = 0; index < acharstatic.length; index++) {
            int k;
            switch (index % 5) {
            case 0:
                k = 0x34;
                break;

            case 1:
                k = 0x22;
                break;

            case 2:
                k = 0x3b;
                break;

            case 3:
                k = 0x04;
                break;

            default:
                k = 0x38;
            }
            acharstatic[index] = (char) (acharstatic[index] ^ k);
        }
        
        mimeType = new String(acharstatic).intern();
    }
    
    public TabTransferable(TabTransferHandler frameInst, String title, JTabbedPane comp ){
        
        inst = frameInst;
        
        DataFlavor flavor = null;
        
        try {
            flavor = new DataFlavor( mimeType );
        }
        catch( ClassNotFoundException e ){
            // ignore
        }
        
        flavors = new DataFlavor[]{
                DataFlavor.stringFlavor,
                flavor
        };
        
        this.title = title;
        this.component = comp;
    }

    public DataFlavor[] getTransferDataFlavors() {
        // Returns a copy so callers cannot change the array the other methods match against.
        return flavors.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for( int i = 0; i < flavors.length; i++ ){
            if(flavor.equals( flavors[i]) ){
                return true;
            }
        }
        
        return false;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Example: a request for stringFlavor returns the title; when slot 1 is null, any other
        // flavor ends in UnsupportedFlavorException.
        if( flavor.equals( flavors[0] ) ){
            return title;
        }
        else if( flavor.equals( flavors[1] ) ){
            return component;
        }
        else {
            throw new UnsupportedFlavorException( flavor );
        }
    }

}
