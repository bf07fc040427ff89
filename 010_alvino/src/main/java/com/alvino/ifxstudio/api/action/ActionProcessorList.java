/*
 * Processors are kept in the order they were added, with no duplicates, and find returns the first
 * one that reports support for a code. performAction and isActionEnabled both go to that
 * processor, so an earlier processor shadows later ones for any code they share.
 */
package com.alvino.ifxstudio.api.action;

import java.util.Vector;

/**
 * A list of action processors that acts as one: it offers the actions of all
 * of them and hands an action to the first that supports it.
 */
public class ActionProcessorList implements StudioActionProcessor {

    private final Vector processors = new Vector();

    public void addProcessor(StudioActionProcessor processor) {
        // contains uses equals, so adding the same processor twice keeps one entry at its first
        // position.
        if (!processors.contains(processor)) {
            processors.add(processor);
        }
    }

    public void removeProcessor(StudioActionProcessor processor) {
        processors.remove(processor);
    }

    public StudioAction[] getSupportedActions() {
        Vector actions = new Vector();
        for (int i = 0; i < processors.size(); i++) {
            StudioAction[] a = ((StudioActionProcessor) processors.elementAt(i)).getSupportedActions();
            // A processor that returns null adds nothing; actions offered by several processors
            // are all kept, so the array may list one code twice.
            for (int j = 0; a != null && j < a.length; j++) {
                actions.add(a[j]);
            }
        }
        return (StudioAction[]) actions.toArray(new StudioAction[actions.size()]);
    }

    public int performAction(StudioActionEvent evt) {
        StudioActionProcessor processor = find(evt.getActionCode());
        // When no processor supports the code, the result is 0.
        return processor == null ? 0 : processor.performAction(evt);
    }

    public boolean isActionSupported(int actionCode) {
        return find(actionCode) != null;
    }

    public boolean isActionEnabled(int actionCode) {
        StudioActionProcessor processor = find(actionCode);
        // False when no processor supports the code, and also when the first supporting one
        // reports it disabled; later processors are not asked.
        return processor != null && processor.isActionEnabled(actionCode);
    }

    private StudioActionProcessor find(int actionCode) {
        for (int i = 0; i < processors.size(); i++) {
            StudioActionProcessor processor = (StudioActionProcessor) processors.elementAt(i);
            if (processor.isActionSupported(actionCode)) {
                return processor;
            }
        }
        return null;
    }
}
