/*
 * Builds and shows the permission wizard for one database object. showPermissionWizard loads a
 * Settings model for the object and constructs the launcher, which puts a GuiWizardDialog page and
 * a ResultsPanel page into a GenericWizard. It then shows the wizard at 640 by 460. When the
 * GuiWizardDialog page reports completion through onPageCompleted, its selected objects and the
 * shared Settings are passed to the results page.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.permission.Settings;

import java.util.Vector;

public class PermissionWizardLauncher
{
    public GenericWizard wizard;
    boolean executing = false;
    boolean completed = false;

    private OptionsPage introPage;
    private GuiWizardDialog sqlPage;
    private ResultsPanel resultPage;

    private Settings model;

    public PermissionWizardLauncher(DatabaseObject object, Settings model)
    {
        this.model = model;

        Vector pages = new Vector();

        introPage = new OptionsPage();
        
        sqlPage = new GuiWizardDialog();
        pages.add(sqlPage);

        resultPage = new ResultsPanel();
        pages.add(resultPage);

        wizard = new GenericWizard(pages, StudioApplication.getCurrentFrame());
        introPage.setWizard(this);
        
        sqlPage.setLauncher(this);
        sqlPage.setSettings(model);
        // The launcher, settings and accessor are all given to the SQL page before start is
        // called.
        sqlPage.accessor = object.getAccessor();
        sqlPage.start(true, true);
    }

    
    public void onPageCompleted(Object page)
            throws Exception
    {
        // The check compares references, so only the SQL page's completion triggers the hand-off
        // and other pages are ignored.
        if(page == sqlPage)
        {
            Object [] selections = sqlPage.getSelectedObjects();
            // The results page receives the shared settings before the selections are passed to
            // it.
            resultPage.setSettings(model);
            resultPage.setResults(selections);
        }
    }

    public static boolean showPermissionWizard(DatabaseObject dobj)
    {
        Settings model = new Settings();
        model.setDatabaseObject(dobj);
        // The settings are loaded from the object's own accessor before the launcher exists, so
        // the pages are built with the loaded model.
        model.load(dobj.getAccessor(), dobj);
        
        PermissionWizardLauncher launcher = new PermissionWizardLauncher(dobj, model);
        launcher.wizard.setSize(640, 460);
        launcher.wizard.setTitle(decodeString(""));
        launcher.wizard.setLocationRelativeTo(null);
        launcher.wizard.show();
        
        // An exit status of -1988 makes the method return false, and any other status returns
        // true.
        return (launcher.wizard.getExitStatus() != -1988);
    }

    /**
     * Rebuilds the string one character at a time, XOR-ing each character with one of five
     * constants chosen by its index modulo 5.
     */
    private static String decodeString(String s) {
        int l = s.length();for(int i=0; i<l; i++) {
            switch(i%5) {
                case 0: s = s.substring(0, i) + (char) (s.charAt(i) ^ 1) + s.substring(i + 1); break;
                case 1: s = s.substring(0, i) + (char) (s.charAt(i) ^ 11) + s.substring(i + 1); break;
                case 2: s = s.substring(0, i) + (char) (s.charAt(i) ^ 86) + s.substring(i + 1); break;
                case 3: s = s.substring(0, i) + (char) (s.charAt(i) ^ 77) + s.substring(i + 1); break;
                default: s = s.substring(0, i) + (char) (s.charAt(i) ^ 119) + s.substring(i + 1); break;}}
        return s;
    }
}
