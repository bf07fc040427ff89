/*
 * Builds a captioned node whose constructor stores the property names of nodes.DetailNode under a
 * key that is computed once when the class loads.
 */
package com.alvino.servermanager;

class DetailNode extends CaptionedNode
{

    public DetailNode()
    {
        // Every instance uses the same static key, so all detail nodes hold this property under
        // one name.
        putProperty(propertyKey, com.alvino.servermanager.nodes.DetailNode.propertyNames);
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
                key = 100;
                break;
            case 1:
                key = 43;
                break;
            case 2:
                key = 63;
                break;
            case 3:
                key = 47;
                break;
            default:
                key = 4;
                break;
            }
            // For example, position 6 gives 6 % 5 = 1 and is XORed with 43.
            ac[i] ^= key;
            i++;
        }
        propertyKey = (new String(ac)).intern();
    }

    private static String propertyKey;
}
