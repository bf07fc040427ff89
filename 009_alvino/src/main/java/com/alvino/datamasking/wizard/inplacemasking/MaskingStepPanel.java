/*
 * Masking configuration step that reads its children from XML. One sub-node of the child node is
 * loaded into a new SourceRef, which is handed to setSecondaryNode. The options are loaded from
 * the child node itself. The constructor only forwards title and position to the parent
 * configuration class.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import com.alvino.datamanager.SourceRef;
import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.cyvevel.xml.AxmlNode;

/**
 * Wizard step for in place masking that loads its source reference and configuration from XML.
 *
 */
public class MaskingStepPanel extends MaskingDataConfig{


    @Override
    protected void loadChildConfigs(AxmlNode childNode)
    {
        // A new SourceRef is built on every call, and it is passed to setSecondaryNode only after
        // both XML loads have run.
        SourceRef sourceRef = new SourceRef();
        sourceRef.loadXML(childNode.getSubNode(decodeString("")));
 
        this.getOptions().loadXML(childNode);
         setSecondaryNode(sourceRef);
       
    }

    public MaskingStepPanel(String title, int position) {
        super(title, position);
    }

    // Reverses the XOR applied to embedded string constants
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
    
}
