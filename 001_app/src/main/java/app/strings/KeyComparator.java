package app.strings;

import java.util.Comparator;

/**
 * Orders the names of a configuration section as the reader matches them:
 * without regard to case.
 */
public class KeyComparator implements Comparator {

    public int compare(Object left, Object right) {
        return ((String) left).compareToIgnoreCase((String) right);
    }
}
