/*
 * Orders values for sorting, by kind. Two nulls are equal and a null first value sorts first. Two
 * strings compare as longs when both parse, and by text otherwise. Two RemoteModuleDescriptor
 * values compare by a name match, then by an integer property. Anything else compares by toString
 * text. The two lookup strings the descriptor branch needs are built once, when the class loads,
 * before any compare call can use them.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.bridge.RemoteModuleDescriptor;
import java.util.Comparator;
import java.util.Map;

public class ValueComparator implements Comparator {

    public int compare(Object first, Object second)
    {
        // When the value read from BufferSettings.x is nonzero, compare skips all ordering below
        // and returns 1 if first is a String, else 0.
        int x = BufferSettings.x;
        if(x != 0)
            return first instanceof String ? 1 : 0;
        if(first == null && second == null)
            return 0;
        if(first == null)
            return -1;
        if(first instanceof String && second instanceof String)
        {
            try
            {
                // Numeric strings compare by value, so "9" sorts before "10". If either string
                // fails to parse, the exception lands in the catch and they compare by text, where
                // "10" precedes "9".
                long firstNumber = Long.parseLong(first.toString());
                long secondNumber = Long.parseLong(second.toString());
                if(firstNumber > secondNumber)
                    return 1;
                if(firstNumber == secondNumber)
                    return 0;
                return -1;
            }
            catch(Exception e)
            {
                return first.toString().compareTo(second.toString());
            }
        }
        if(first instanceof RemoteModuleDescriptor && second instanceof RemoteModuleDescriptor)
        {
            try
            {
                Map firstProperties = ((RemoteModuleDescriptor)first).getProperties();
                Map secondProperties = ((RemoteModuleDescriptor)second).getProperties();
                // A descriptor with no property map sorts before one that has a map.
                if(firstProperties == null && secondProperties == null)
                    return 0;
                if(firstProperties == null)
                    return -1;
                if(secondProperties == null)
                    return 1;
                String firstName = ((RemoteModuleDescriptor)first).getName();
                String secondName = ((RemoteModuleDescriptor)second).getName();
                // A descriptor whose name matches the first lookup string sorts ahead of the other
                if(firstName != null && secondName != null)
                {
                    // The first descriptor's name is checked first, so when both names match, the
                    // result is -1 whichever order they are passed in.
                    if(firstName.equalsIgnoreCase(lookupStrings[0]))
                        return -1;
                    if(secondName.equalsIgnoreCase(lookupStrings[0]))
                        return 1;
                }
                // Otherwise order by the numeric property; a missing value sorts last
                Object firstValue = firstProperties.get(lookupStrings[1]);
                Object secondValue = secondProperties.get(lookupStrings[1]);
                if(firstValue == null && secondValue == null)
                    return 0;
                if(firstValue == null)
                    return 1;
                if(secondValue == null)
                    return -1;
                // A property value that is not an integer throws here, and the catch falls back to
                // toString order.
                int firstOrder = Integer.parseInt(firstValue.toString());
                int secondOrder = Integer.parseInt(secondValue.toString());
                if(firstOrder > secondOrder)
                    return 1;
                if(firstOrder >= secondOrder)
                    return 0;
                return -1;
            }
            catch(Exception e)
            {
                return first.toString().compareTo(second.toString());
            }
        }
        return first.toString().compareTo(second.toString());
    }

    public boolean equals(Object obj)
    {
        // Both branches give the same result: any ValueComparator equals any other, since the
        // class holds no per-instance state.
        if(BufferSettings.x != 0)
        {
label0:
            {
                if(!(obj instanceof ValueComparator))
                    break label0;
                return true;
            }
            return false;
        } else
        {
            return obj instanceof ValueComparator;
        }
    }

    public ValueComparator()
    {
    }

    private static String lookupStrings[];

    /**
     * Runs at class load, so both slots of lookupStrings are set before compare indexes them.
     */
    static 
    {
        String as[] = new String[2];
        as[0] = decode("");
        as[1] = decode("");
        lookupStrings = as;
    }

    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        // Each char is XORed with a key chosen by its position mod 5, so the keys repeat every
        // five chars. Applying decode twice returns the input, and the result is interned.
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 10;
                break;
            case 1:
                key = 84;
                break;
            case 2:
                key = 1;
                break;
            case 3:
                key = 103;
                break;
            default:
                key = 85;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return new String(ac).intern();
    }
}
