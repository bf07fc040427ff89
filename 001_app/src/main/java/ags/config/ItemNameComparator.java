package ags.config;

import app.config.features.Feature;
import app.config.features.Feature2;

import java.util.Comparator;

/**
 * Orders the options of a product by name, ignoring case, and then by
 * priority, so that the options of one name stand together.
 */
class ItemNameComparator implements Comparator {

    private final Feature product;

    ItemNameComparator(Feature product) {
        this.product = product;
    }

    public int compare(Object left, Object right) {
        String leftName = ((Feature2) left).getValue();
        String rightName = ((Feature2) right).getValue();
        if (leftName == null) {
            leftName = "";
        }
        if (rightName == null) {
            rightName = "";
        }
        int result = leftName.compareToIgnoreCase(rightName);
        if (result != 0) {
            return result;
        }
        return ((Feature2) left).getPriority() - ((Feature2) right).getPriority();
    }
}
