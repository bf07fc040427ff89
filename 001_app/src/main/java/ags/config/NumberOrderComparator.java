package ags.config;

import app.config.features.XmlFeature;

import java.util.Comparator;

/**
 * Orders the rules (columns) of the feature table by their number.
 */
class NumberOrderComparator implements Comparator {

    public int compare(Object left, Object right) {
        return ((XmlFeature) left).getIndex() - ((XmlFeature) right).getIndex();
    }
}
