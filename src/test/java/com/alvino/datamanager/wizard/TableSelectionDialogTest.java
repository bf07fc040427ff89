/*
 * Launches the studio, opens a data manager wizard on the event thread, then asks its data page to
 * choose objects from a proxied accessor on a separate thread. Meanwhile the test thread polls for
 * the table selection dialog, clicks its refreshButton on the event thread and requires that the
 * choosing call has ended, the dialog is hidden and the call returned null. After each test, any
 * table selection dialog still displayable is disposed.
 */
package com.alvino.datamanager.wizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.informix.InformixSession;

import java.awt.Window;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The job list of a data manager wizard lets the tables of a database be chosen
 * in a dialog; the button beside OK cancels the choice, and no table is added.
 */
public class TableSelectionDialogTest {

    /** One database without tables, on a server that is not there. */
    private DatabaseAccessor fake() {
        // A one-element array lets the session subclass below return the proxy that is only built
        // after the session, so the session and the accessor refer to each other.
        final DatabaseAccessor[] accessor = new DatabaseAccessor[1];
        final DatabaseSession session = new InformixSession(new InformixDriver(), null, new LoginParameters()) {
            public DatabaseAccessor createAccessor(String database) {
                return accessor[0];
            }
        };
        accessor[0] = (DatabaseAccessor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {DatabaseAccessor.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Answers every call by return type alone: string arrays hold one name, other
                // arrays are empty, strings are that name, sessions are the one above, and
                // booleans and ints are false and 0; anything else gets null.
                Class r = method.getReturnType();
                if (r == String[].class) return new String[] {"db"};
                if (r.isArray()) return Array.newInstance(r.getComponentType(), 0);
                if (r == String.class) return "db";
                if (r == DatabaseSession.class) return session;
                return r == boolean.class ? Boolean.FALSE : r == int.class ? new Integer(0) : null;
            }
        });
        return accessor[0];
    }

    @Test(timeout = 60000)
    public void theButtonBesideOkCancelsTheChoiceOfTables() throws Exception {
        StudioLauncher.main(new String[0]);
        final DataManagerWindow[] wizard = new DataManagerWindow[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                wizard[0] = DataManagerWindow.openWizardForNodes(1, null);
            }
        });
        // Starts as a non-null empty Vector, so the final null check passes only if chooseObjects
        // actually returned null.
        final Vector[] chosen = {new Vector()};
        // Run off the test thread so that, if the call waits for the dialog to close, the test
        // thread is free to find and click it.
        Thread caller = new Thread() {
            public void run() {
                chosen[0] = wizard[0].getDataPage().chooseObjects(fake());
            }
        };
        caller.start();
        final TableSelectionDialog2 dialog = findDialog();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog.refreshButton.doClick();
            }
        });
        // Gives the choosing call five seconds to return after the click.
        caller.join(5000);
        assertFalse(caller.isAlive());
        assertFalse(dialog.isShowing());
        assertNull(chosen[0]);
    }

    private TableSelectionDialog2 findDialog() throws InterruptedException {
        while (true) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
                if (windows[i] instanceof TableSelectionDialog2 && windows[i].isShowing())
                    return (TableSelectionDialog2) windows[i];
            Thread.sleep(50);
        }
    }

    @After
    public void closeDialogs() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                    if (windows[i] instanceof TableSelectionDialog2 && windows[i].isDisplayable())
                        windows[i].dispose();
            }
        });
    }
}
