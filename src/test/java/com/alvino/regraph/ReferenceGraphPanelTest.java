/*
 * Builds a graph of two objects and one link out of reflective proxies, hands it to a
 * ReferenceGraphPanel and checks the child components the panel creates: one node per object in
 * array order, then the link. The assertions pin the node positions and sizes, and that the link's
 * bounds enclose both nodes with a margin. They also check that the link follows a moved node once
 * the event queue has been drained, and that setting the same graph again leaves the component
 * count unchanged.
 */
package com.alvino.regraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.ifxstudio.api.reference.ReferenceObject;

import java.awt.Component;
import java.awt.Rectangle;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ReferenceGraphPanelTest {

    /** answers the getters named in the map and keeps the properties set on it */
    private static Object fake(Class type, final Map answers) {
        final Map properties = new HashMap();
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("setProperty")) {
                    properties.put(args[0], args[1]);
                    return null;
                }
                if (m.getName().equals("getProperty")) {
                    return properties.get(args[0]);
                }
                // Returning null from a method declared as primitive boolean would make the proxy
                // call throw, so false is returned instead.
                if (m.getReturnType() == boolean.class) {
                    return Boolean.FALSE;
                }
                return answers.get(m.getName());
            }
        });
    }

    @Test
    public void laysOutOneNodePerObjectAndLinksFollowTheirNodes() throws Exception {
        ReferenceObject a = (ReferenceObject) fake(ReferenceObject.class, new HashMap());
        ReferenceObject b = (ReferenceObject) fake(ReferenceObject.class, new HashMap());
        Map linkAnswers = new HashMap();
        linkAnswers.put("getSource", a);
        linkAnswers.put("getTarget", b);
        ReferenceLink link = (ReferenceLink) fake(ReferenceLink.class, linkAnswers);
        Map graphAnswers = new HashMap();
        graphAnswers.put("getAllObjects", new ReferenceObject[] {a, b});
        graphAnswers.put("getLinks", new ReferenceLink[] {link});
        ReferenceGraph graph = (ReferenceGraph) fake(ReferenceGraph.class, graphAnswers);

        ReferenceGraphPanel panel = new ReferenceGraphPanel();
        panel.setGraph(graph);

        Component[] parts = panel.getComponents();
        assertEquals(3, parts.length);
        NodeComponent first = (NodeComponent) parts[0];
        NodeComponent second = (NodeComponent) parts[1];
        LinkComponent line = (LinkComponent) parts[2];
        // The second node starts at x 144 = 24 + 96 + 24, so the expected layout places nodes in a
        // row, 24 pixels from the edge and 24 pixels apart.
        assertEquals(new Rectangle(24, 24, 96, 64), first.getBounds());
        assertEquals(new Rectangle(144, 24, 96, 64), second.getBounds());
        // The union of the two nodes is (24,24,216,64); growing it by 4 on every side gives
        // (20,20,224,72), which the link's bounds must equal.
        Rectangle expected = first.getBounds().union(second.getBounds());
        expected.grow(4, 4);
        assertEquals(expected, line.getBounds());

        second.setLocation(144, 300);
        // The empty task run through invokeAndWait returns only after events queued earlier on the
        // event thread have run, so any update the link queued in response to the node move is
        // done before the assertion.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertTrue(line.getBounds().contains(new Rectangle(144, 300, 96, 64)));

        // Setting the same graph a second time must replace the components rather than append to
        // them, so the count stays at 3.
        panel.setGraph(graph);
        assertEquals(3, panel.getComponentCount());
    }
}
