/*
 * ToggleFeature whose caption has its integer index appended, and which offers no custom actions
 * of its own.
 */
package app.config.features;

import com.alvino.ifxstudio.api.action.StudioAction;

public class IndexedFeature extends ToggleFeature {
    int index = 0;
    
    public IndexedFeature(String caption, String identifier, String label, XmlFeature [] parameters, Feature2 [] options) {
        super(caption, identifier, label, parameters, options);
    }

    public IndexedFeature() {      
    }
   
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns null, so no enable or disable action is listed for this node. The inherited
     * isActionSupported still reports both codes as supported.
     */
    public StudioAction[] getCustomActions()
    {
        return null;
    }
    
    /**
     * Built from the raw caption field rather than getCaption, so there is no recursion. For
     * example, index 3 gives the caption, then the decoded suffix, then "3". toString still uses
     * getCaptionField and shows the caption without the index.
     */
    public String getCaption() {
       return super.caption + decodeSuffix("") + index + ""; 
    }

    /**
     * Same position-based loop as ToggleFeature.decodeText and ExplorerNode.decode, but with its
     * own set of five keys.
     */
    private static String decodeSuffix(String s){
        char[] chars = s.toCharArray();
        boolean flag;
        int size = chars.length;
        if(size == 1) flag = false; else flag = true;
        int pos = 0;
        while(true) {
            if(flag) {
                if(pos >= size) return new String(chars);
                flag = false;
            } else {
                // each character is XORed with a key chosen by its position
                int key = 0;
                switch(pos % 5){
                     case 0: key = 94; break;
                     case 1: key = 19; break;
                     case 2: key = 81; break;
                     case 3: key = 101; break;
                     default: key = 127; break;
                }
                chars[pos] = (char)(chars[pos]^key);
                pos++;
                flag = true;
            }
        }
    }

}
