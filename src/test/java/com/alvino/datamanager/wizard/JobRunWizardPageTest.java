/*
 * Opens a data manager wizard and gives its run page one proxy job whose stop call sets a flag.
 * The page is put into the state a running job leaves: activeJob is set to 0 through reflection,
 * the page is marked modified, and the button is enabled from that flag. The button is then
 * clicked on the event thread, and the test expects stop to have been called.
 */
package com.alvino.datamanager.wizard;

import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.workspace.JobProcessor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The run page of a data manager wizard has a button that is enabled only while
 * its jobs run; pressing it stops the running job.
 */
public class JobRunWizardPageTest {

    @Test(timeout = 60000)
    public void theButtonOfTheRunPageStopsTheRunningJob() throws Exception {
        StudioLauncher.main(new String[0]);
        final DataManagerWindow[] wizard = new DataManagerWindow[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                wizard[0] = DataManagerWindow.openWizardForNodes(1, null);
            }
        });
        final boolean[] stopped = {false};
        JobProcessor job = (JobProcessor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {JobProcessor.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("stop")) stopped[0] = true;
                Class r = method.getReturnType();
                // Primitive return types get 0, 0L or false, so callers reading the job's numbers
                // never unbox a null.
                return r == int.class ? new Integer(0) : r == long.class ? new Long(0) : r == boolean.class ? Boolean.FALSE : null;
            }
        });
        // one job is running: the state its start leaves
        final JobRunWizardPage page = wizard[0].summaryPage;
        page.processors = new JobProcessor[] {job};
        Field activeJob = JobRunWizardPage.class.getDeclaredField("activeJob");
        activeJob.setAccessible(true);
        // Index 0 points at the only job in processors.
        activeJob.setInt(page, 0);
        page.setModified(true);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                page.actionButton.setEnabled(page.isModified());
                page.actionButton.doClick();
            }
        });
        assertTrue(stopped[0]);
    }
}
