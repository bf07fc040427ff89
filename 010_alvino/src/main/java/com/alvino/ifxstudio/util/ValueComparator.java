package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.bridge.RemoteModuleDescriptor;
import java.util.Comparator;
import java.util.Map;

public class ValueComparator implements Comparator {

    public int compare(Object obj, Object obj1)
    {
        int x = BufferSettings.x;
        if(x != 0)
            return obj instanceof String ? 1 : 0;
        if(obj == null && obj1 == null)
            return 0;
        if(obj == null)
            return -1;
        if(obj instanceof String && obj1 instanceof String)
        {
            try
            {
                long l = Long.parseLong(obj.toString());
                long l1 = Long.parseLong(obj1.toString());
                if(l > l1)
                    return 1;
                if(l == l1)
                    return 0;
                return -1;
            }
            catch(Exception exception)
            {
                return obj.toString().compareTo(obj1.toString());
            }
        }
        if(obj instanceof RemoteModuleDescriptor && obj1 instanceof RemoteModuleDescriptor)
        {
            try
            {
                Map map = ((RemoteModuleDescriptor)obj).getProperties();
                Map map1 = ((RemoteModuleDescriptor)obj1).getProperties();
                if(map == null && map1 == null)
                    return 0;
                if(map == null)
                    return -1;
                if(map1 == null)
                    return 1;
                String s = ((RemoteModuleDescriptor)obj).getName();
                String s1 = ((RemoteModuleDescriptor)obj1).getName();
                // A descriptor whose name matches the first lookup string sorts ahead of the other
                if(s != null && s1 != null)
                {
                    if(s.equalsIgnoreCase(lookupStrings[0]))
                        return -1;
                    if(s1.equalsIgnoreCase(lookupStrings[0]))
                        return 1;
                }
                // Otherwise order by the numeric property; a missing value sorts last
                Object value = map.get(lookupStrings[1]);
                Object value1 = map1.get(lookupStrings[1]);
                if(value == null && value1 == null)
                    return 0;
                if(value == null)
                    return 1;
                if(value1 == null)
                    return -1;
                int i = Integer.parseInt(value.toString());
                int j = Integer.parseInt(value1.toString());
                if(i > j)
                    return 1;
                if(i >= j)
                    return 0;
                return -1;
            }
            catch(Exception exception1)
            {
                return obj.toString().compareTo(obj1.toString());
            }
        }
        return obj.toString().compareTo(obj1.toString());
    }

    public boolean equals(Object obj)
    {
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
