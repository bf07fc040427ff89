/*
 * Keeps a running sum of samples and divides it by the number of distinct keys seen, so a repeated
 * key adds to the total without raising the divisor.
 */
package com.alvino.monitor.model.impl;

import java.util.Vector;

/**
 * Simple average grouping.
 */
class Average{

    Double sum = new Double(0d);
    int count = 0;
    Vector seenKeys = new Vector();

    void addSample(int key, Double toAdd){
        sum = new Double(sum.doubleValue() + toAdd.doubleValue());
        Integer keyInt = new Integer(key);

        // only distinct keys are counted
        if(!seenKeys.contains(keyInt)){
            count ++;
            seenKeys.add(keyInt);
        }

    }

    /**
     * Returns null before any sample; for example (1, 2.0), (1, 4.0), (2, 6.0) gives 12.0 / 2 =
     * 6.0.
     */
    Double average(){
        if(count == 0){
            return null;
        } else {
            return new Double(sum.doubleValue() / ((double)count));
        }
    }
}
