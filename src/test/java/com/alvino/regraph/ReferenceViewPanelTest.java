/*
 * Obtains a ReferenceViewPanel from GraphExtensionLibrary through its numeric invokeMethod
 * dispatch, then feeds it a selection event for a proxied link whose syntax context gives a
 * statement, a position and a length. The panel's editor is expected to show the whole statement
 * and to select the span given by position and length. The panel must also return itself as its
 * view.
 */
package com.alvino.regraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.reference.ReferenceContext;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.regraph.event.SelectionEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class ReferenceViewPanelTest {

    @Test
    public void theLibraryCreatesAViewThatShowsTheSyntaxOfASelectedLink() throws Exception {
        GraphExtensionLibrary library = new GraphExtensionLibrary(new ViewFactory());
        // The first call, with the argument 0, must return the view; the second call, which passes
        // that view back, is expected to return null.
        ReferenceViewPanel view = (ReferenceViewPanel) library.invokeMethod(1426861718,
                new Object[] {new Integer(0)}, null);
        assertNull(library.invokeMethod(-1735550548, new Object[] {view}, null));

        final ReferenceContext context = (ReferenceContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ReferenceContext.class}, new InvocationHandler() {
            // The context answers getSyntax with the statement, getPosition with 24 and getLength
            // with 1; every other call returns 0.
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("getSyntax")) {
                    return "create view v as select a from t";
                }
                if (m.getName().equals("getPosition")) {
                    return new Integer(24);
                }
                return m.getName().equals("getLength") ? new Integer(1) : new Integer(0);
            }
        });
        ReferenceLink link = (ReferenceLink) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ReferenceLink.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                // The link answers only getSyntaxContext; every other call on it returns null.
                return m.getName().equals("getSyntaxContext") ? context : null;
            }
        });
        view.showSelection(new SelectionEvent(link));

        assertEquals("create view v as select a from t", view.syntaxEditor.getText());
        // In the statement, "select " fills characters 17 to 23, so offset 24 with length 1 covers
        // exactly the "a" that must end up selected.
        assertEquals("a", view.syntaxEditor.getSelectedText());
        assertTrue(view.getView() == view);
    }
}
