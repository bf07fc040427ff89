/*
 * Orders objects for sorting: nulls come first, two strings compare as integers when both parse
 * and as text otherwise, and two module descriptors compare by a property value after a name
 * check. The static block builds the two shared lookup keys once, before any comparison reads
 * them. Every other pairing, and any failure inside the typed branches, falls back to comparing
 * the toString results.
 */
package com.alvino.ifxstudio.bridge;

import java.util.Comparator;
import java.util.Map;

class ItemComparator implements Comparator {
    /**
     * Index 0 is the property key read from each descriptor's property map, and index 1 is the
     * descriptor name that sorts ahead of the others.
     */
    private static String[] strings;

    static {
        // Decodes the lookup keys used below
        String[] _ds = new String[2];
        char[] _c = "".toCharArray();
        for (int _i = 0, _n = _c.length; _i < _n; _i++) {
            int _k;
            // Each character is XORed with a key picked by its position modulo 5, so position 5
            // reuses the key of position 0.
            switch(_i % 5) {
                case 0 : _k = 58; break;
                case 1 : _k = 33; break;
                case 2 : _k = 97; break;
                case 3 : _k = 87; break;
                default : _k = 42; break;
            }
            _c[_i] = (char)(_c[_i] ^ _k);
        }
        _ds[0] = new String(_c).intern();

        _c = "".toCharArray();
        for (int _i = 0, _n = _c.length; _i < _n; _i++) {
            int _k;
            switch(_i % 5) {
                case 0 : _k = 58; break;
                case 1 : _k = 33; break;
                case 2 : _k = 97; break;
                case 3 : _k = 87; break;
                default : _k = 42; break;
            }
            _c[_i] = (char)(_c[_i] ^ _k);
        }
        _ds[1] = new String(_c).intern();
        // The static field is set only after both entries are built.
        strings = _ds;
    }


    public int compare(Object o1, Object o2) {

        // Two nulls are equal, and a null sorts before any non-null value.
        if (o1 == null) {
            if (o2 == null) {
                return 0;
            } else {
                return -1;
            }
        }

        if (o2 == null) {
            return 1;
        }

        if (o1 instanceof String && o2 instanceof String) {

            try {

                // Both strings must parse; if either fails, the NumberFormatException is caught
                // and the strings compare as text. For example, "10" and "9" compare as 10 > 9 and
                // return 1, while comparing them as text would return a negative value.
                int o1num = Integer.parseInt(o1.toString());
                int o2num = Integer.parseInt(o2.toString());

                // Comparing with > and == rather than subtracting cannot overflow at extremes such
                // as Integer.MIN_VALUE.
                if (o1num > o2num) {
                    return 1;
                }

                if (o1num == o2num) {
                    return 0;
                }

                return -1;

            } catch (Exception e) {
                return o1.toString().compareTo(o2.toString());
            }

        }


        if (o1 instanceof ModuleDescriptor && o2 instanceof ModuleDescriptor) {
            try {
                ModuleDescriptor f1 = (ModuleDescriptor) o1;
                ModuleDescriptor f2 = (ModuleDescriptor) o2;

                Map f1props = f1.getProperties();
                Map f2props = f2.getProperties();

                // A descriptor with no property map sorts before one that has a map.
                if (f1props == null) {
                    if (f2props == null) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
                if (f2props == null) {
                    return 1;
                }

                String f1name = f1.getName();
                String f2name = f2.getName();

                // A descriptor whose name matches the key sorts first
                if (f1name == null || f2name == null) {
                    // ignore
                } else if (f1name.equalsIgnoreCase(strings[1])) {
                    // If both names match the key, this branch wins because f1 is checked first.
                    return -1;
                } else if (f2name.equalsIgnoreCase(strings[1])) {
                    return 1;
                }

                Object f1lt = f1props.get(strings[0]);
                Object f2lt = f2props.get(strings[0]);

                // A missing sort property sends the descriptor after one that has it, which is the
                // reverse of the null-map rule above.
                if (f1lt == null) {
                    if (f2lt == null) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

                if (f2lt == null) {
                    return -1;
                }

                // A value that is not an integer throws here, and the catch falls back to
                // comparing the descriptors' toString text.
                int f1num = Integer.parseInt(f1lt.toString());
                int f2num = Integer.parseInt(f2lt.toString());

                if (f1num > f2num) {
                    return 1;
                }

                if (f1num == f2num) {
                    return 0;
                }

                return -1;

            } catch (Exception e) {
                return o1.toString().compareTo(o2.toString());
            }

        }

        // Mixed types, such as a String and a descriptor, compare by their toString text.
        return o1.toString().compareTo(o2.toString());

    }

    /**
     * The comparator keeps no instance state, so any two instances count as equal.
     */
    public boolean equals(Object obj) {
        return (obj instanceof ItemComparator);
    }

}
