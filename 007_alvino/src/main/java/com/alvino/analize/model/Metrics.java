package com.alvino.analize.model;

/**
 * Measures over all elements of a cluster.
 */
public class Metrics {

    private double totalArea;

    public Metrics(Element[] elements) {
        for (int i = 0; i < elements.length; i++) {
            totalArea += elements[i].getArea();
        }
    }

    public double getTotalArea() {
        return totalArea;
    }
}
