/*
 * Builds a captioned node whose constructor stores the property names of nodes.ObjectFolderNode
 * under a key that is computed once when the class loads.
 */
package com.alvino.servermanager;

class PropertyNode extends CaptionedNode
{

    public PropertyNode()
    {
        // The key is static, so every property node holds this entry under the same name.
        putProperty(propertyKey, com.alvino.servermanager.nodes.ObjectFolderNode.propertyNames);
    }
    static 
    {
        char ac[] = "".toCharArray();
        int length = ac.length;
        int i = 0;
        // every character is XORed with a rotating five-value key
        while (i < length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 119;
                break;
            case 1:
                key = 125;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 53;
                break;
            default:
                key = 16;
                break;
            }
            // For example, position 3 gives 3 % 5 = 3 and is XORed with 53.
            ac[i] ^= key;
            i++;
        }
        propertyKey = (new String(ac)).intern();
    }

    private static String propertyKey;
}
