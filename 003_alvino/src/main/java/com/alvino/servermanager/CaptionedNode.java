/*
 * Gives explorer nodes one caption shared by every instance, built once when the class loads and
 * returned both as the caption and as the specification.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;

class CaptionedNode extends AbstractStudioNode
{

    public String getCaption()
    {
        return caption;
    }

    public String getSpecification()
    {
        // Going through getCaption means a subclass that overrides the caption also changes the
        // specification.
        return getCaption();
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
                key = 59;
                break;
            case 1:
                key = 96;
                break;
            case 2:
                key = 60;
                break;
            case 3:
                key = 1;
                break;
            default:
                key = 84;
                break;
            }
            // The key comes from the position modulo 5; for example, index 7 gives 7 % 5 = 2 and
            // uses key 60.
            ac[i] ^= key;
            i++;
        }
        caption = (new String(ac)).intern();
    }

    private static String caption;
}
