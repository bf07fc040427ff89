/*
 * Splits a string on a delimiter into tokens, gathering all of them in the constructor and then
 * handing them out through a cursor. A delimiter directly after a backslash is not split on, and
 * it stays, with its backslash, inside the token. For example, a,b\,c,d split on a comma gives a,
 * b\,c and d.
 */
package com.alvino.datamasking.wizard;

import java.util.Vector;

class EscapedStringTokenizer
{
    Vector tokens = new Vector(10);
    int index;
    
    /**
     * A leading or doubled delimiter yields an empty token, a trailing one adds nothing, and an
     * empty input gives no tokens; with MaskingWizardPage.controlFlag set, no tokens are added at
     * all.
     */
    EscapedStringTokenizer(String stringToTokenize, String delim)
    {
        boolean b = MaskingWizardPage.controlFlag;
        int i = stringToTokenize.indexOf(delim);
        int j = i;
        int index2;
        if (!b)
        {
            if (j > 0) 
            {
                index2 = i;
                j = stringToTokenize.charAt(index2 - 1);
            }
        }
        String value;
        // a delimiter preceded by a backslash is skipped
        if (j == 92) i = stringToTokenize.indexOf(delim, i + delim.length());
        String str = "";
        while(true)
        {
            boundary:
            {
                if (i > -1) 
                {
                    index2 = i;
                    if (b) break boundary;
                    if (index2 < stringToTokenize.length()) 
                    {
                        value = stringToTokenize.substring(0, i);
                        this.tokens.add(value);
                        stringToTokenize = stringToTokenize.substring(i + delim.length());
                        i = stringToTokenize.indexOf(delim);
                        if (i <= 0) continue;
                        index2 = stringToTokenize.charAt(i - 1);
                        if (index2 == 92) 
                        {
                            i = stringToTokenize.indexOf(delim, i + delim.length());
                            if (b) return;
                        }
                        continue;
                    }
                }
                index2 = i;
                if (b) break;
            }
            
            if (index2 >= 0) return;
            index2 = stringToTokenize.length();
            if (b) return;
            break;
        }
        
        if (index2 > 0) this.tokens.add(stringToTokenize);
    }
    
    boolean hasMoreTokens()
    {
        if (this.index < this.tokens.size()) return true;
        return false;
    }
    
    int countTokens()
    {
        // Returns the total number of tokens, not the number left after earlier nextToken calls.
        return this.tokens.size();
    }
    
    String nextToken()
    {
        // Past the end it returns null instead of throwing.
        if (this.index >= this.tokens.size()) return null;
        String str = (String)this.tokens.elementAt(this.index);
        this.index += 1;
        return str;
    }
}
