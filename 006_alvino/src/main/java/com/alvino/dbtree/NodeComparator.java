/*
 * Orders ConnectionNode children by their model's kind and then by name, comparing a string key
 * made from both.
 */
package com.alvino.dbtree;

import com.alvino.ha.model.ModelElement;

import java.util.Comparator;

class NodeComparator implements Comparator {
    private final ConnectionNode node;

    NodeComparator(ConnectionNode node) {
        this.node = node;
    }

    public int compare(Object o1, Object o2) {
        ModelElement m1 = ((ConnectionNode) o1).getModel();
        ModelElement m2 = ((ConnectionNode) o2).getModel();
        String k1 = sortKey(m1) + m1.getName();
        String k2 = sortKey(m2) + m2.getName();
        return k1.compareTo(k2);
    }

    /**
     * Kind 1 maps to "0" so that it sorts first, and any other kind gives kind+1, so kind 2 gives
     * "3". Because keys compare as strings, kind 9 ("10") sorts before kind 2 ("3").
     */
    private String sortKey(ModelElement m) {
        if (m.getKind() == 1)
            return "0";
        return new StringBuffer().append(m.getKind() + 1).append("").toString();
    }
}
