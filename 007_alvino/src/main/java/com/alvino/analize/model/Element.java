/*
 * Holds one element's name, token list and four measures, all fixed by the constructor since there
 * are no setters; Metrics adds up getArea over a cluster's elements for the total area.
 */
package com.alvino.analize.model;

import java.util.List;

/**
 * One analysed object of a cluster: its name, the name tokens it stands for and its measures.
 */
public class Element {

    private String name;
    private List tokens;
    private int size;
    private int weight;
    private double density;
    private double area;

    public Element(String name, List tokens, int size, int weight, double density, double area) {
        this.name = name;
        // The caller's list itself is kept, so later changes to that list show through getTokens.
        this.tokens = tokens;
        this.size = size;
        this.weight = weight;
        this.density = density;
        this.area = area;
    }

    public String getName() {
        return name;
    }

    public List getTokens() {
        return tokens;
    }

    public int getSize() {
        return size;
    }

    public int getWeight() {
        return weight;
    }

    public double getDensity() {
        return density;
    }

    public double getArea() {
        return area;
    }
}
