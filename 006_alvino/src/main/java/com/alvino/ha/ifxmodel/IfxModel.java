/*
 * Keeps the state shared by topology models: registered listeners, collected samples, and links to
 * other data sets keyed by that set. Changes to the samples go out through update(), which
 * notifies every listener with this model.
 */
package com.alvino.ha.ifxmodel;

import com.alvino.ha.model.DataPoint;
import com.alvino.ha.model.DataSet;
import com.alvino.ha.model.Link;
import com.alvino.ha.model.Sample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;

/**
 * The common part of a model of the topology: listeners, samples and links.
 */
public abstract class IfxModel implements DataSet {
    private List listeners = new ArrayList();
    private List samples = new ArrayList();
    protected HashMap links = new HashMap();

    public void addModelListener(ModelListener listener) {
        // Registering the same listener twice has no effect, so it is notified once per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeModelListener(ModelListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that this model has changed. */
    public void update() {
        // Looping over a copied array lets a listener add or remove listeners while it is being
        // notified without disturbing the loop.
        ModelListener[] list = (ModelListener[]) listeners.toArray(new ModelListener[0]);
        for (int i = 0; i < list.length; i++) {
            list[i].onModelChanged(this);
        }
    }

    public int getType() {
        return getKind();
    }

    public Icon getIcon() {
        return null;
    }

    public void addLink(DataSet other, Link link) {
        // A second link to the same data set replaces the first.
        links.put(other, link);
    }

    public Link getLink(DataSet other) {
        return (Link) links.get(other);
    }

    public DataPoint[] getDataPoints() {
        return new DataPoint[0];
    }

    public Sample[] getSamples() {
        return (Sample[]) samples.toArray(new Sample[0]);
    }

    public void addSamples(Sample[] added) {
        for (int i = 0; i < added.length; i++) {
            samples.add(added[i]);
        }
        // One notification follows the whole batch, not one per sample.
        update();
    }

    protected void copyListeners(IfxModel other) {
        for (int i = 0; i < other.listeners.size(); i++) {
            // Goes through addModelListener, so listeners already present are not added again.
            addModelListener((ModelListener) other.listeners.get(i));
        }
    }
}
