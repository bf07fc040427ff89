/*
 * Explorer node whose children are built from the URL list held by the Messages singleton, one
 * child per non-blank URL. Property keys come from a static table unmasked once at class load.
 * Children are cached in the inherited field and rebuilt only when a refresh is requested.
 */
package com.alvino.monitor.nodes;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.monitor.AppSettings;
import com.alvino.monitor.Constants;
import com.alvino.monitor.Messages;

import javax.swing.Icon;

/**
 * A node that has a list of other nodes.
 */
public class ExplorerNode extends AppSettings {


    /**
     * Slot 0 is the label key, 1 the name passed to the superclass, 2 the type key and 3 the
     * action key; children reuse slots 0 and 3.
     */
    private static String[] keys = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };


    public ExplorerNode(String label, String action, String type) {
        // The second superclass argument is 4, the same value given to each child below.
        super(keys[1], 4);


        putProperty(keys[0], label);
        putProperty(keys[3], action);
        putProperty(keys[2], type);
    }

    public Icon getIcon(int i) {

        return nodeIcon;
    }


    public boolean allowsChildren(){
        return true;
    }

    public StudioNode[] getChildren(boolean refresh) {


        // Without refresh the cached list is returned as is; a refresh discards it and rebuilds
        // from the current URLs.
        if(children != null && !refresh){
            return children;
        }

        children = null;

        final String[] urls = Messages.getInstance().getUrls();

        for(int i=0; i < urls.length; i++){

            final String url = urls[i];

            // Null and whitespace-only URLs are skipped, so they produce no child.
            if(url == null || url.trim().length() == 0){
                continue;
            }

            // Each child uses its URL both as its name and as its action property, with the
            // default label.
            final AppSettings cd = new AppSettings(url, 4);
            cd.putProperty(keys[3], url);
            cd.putProperty(keys[0], Constants.DEFAULT_LABEL);



            addChild(cd);
        }

        // If every URL was skipped, no child was added after the reset, so this returns null.
        return children;
    }

    /**
     * Unmasks an encoded string constant.
     */
    private static String decode(String s) {
        // Each character is XORed with one of five masks chosen by its index modulo 5, and the
        // result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 27;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
