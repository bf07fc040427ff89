/*
 * Abstract base for the masking wizard's pages. Each page holds a GenericWizardContext and the
 * DataItem being edited. Its typed getters read shared objects out of the context's property map:
 * data package, job list header, generator defaults and wizard editor. Pages given the same
 * context see the same objects, and setWizard writes back into that shared map. setContext must be
 * called before any of these context getters, which otherwise throw NullPointerException.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataItemEditor;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.datamanager.wizard.JobList;
import com.alvino.datamasking.MaskingDataPageContext;
import com.alvino.datamasking.MaskingGeneratorDefaults;
import com.alvino.ifxstudio.util.ContextWizardPage;
import com.alvino.ifxstudio.util.GenericWizardContext;

import javax.swing.JPanel;

public abstract class 
MaskingWizardPage
    extends
        JPanel
    implements 
        ContextWizardPage 
{
    /**
     * Compared with constraint types in ConstraintTableModel and used as the prefix of numbered
     * column names in ValueSampleTableModel.
     */
    public static final String EMPTY_TEXT = "";
    /**
     * Static, so one value is shared by every page instance.
     */
    static boolean controlFlag;
    GenericWizardContext context;
    DataItem dataPage;
    //===========================================================================
    public 
    MaskingWizardPage() 
    {
        super();
    }
    //===========================================================================
    public GenericWizardContext 
    getContext() 
    {
        return context;
    }
    //===========================================================================
    public void 
    setContext(
            GenericWizardContext context ) 
    {
        this.context = context;
    }
    //===========================================================================
    public MaskingDataConfig 
    getDataPage() 
    {
        // Cast on read: a DataItem passed to setDataPage that is not a MaskingDataConfig fails
        // here with ClassCastException.
        return (MaskingDataConfig) dataPage;
    }
    //===========================================================================
    public void 
    setDataPage(
            DataItem dataPage ) 
    {
        this.dataPage = dataPage;
    }
    //===========================================================================
    protected ObjectTableModel
    getDataPackage()
    {
        return (ObjectTableModel )getContext()
            .getProperty( MaskingDataPageContext.DATA_PACKAGE );
    }
    //===========================================================================
    public JobList
    getListHeader()
    {
        return (JobList )getContext()
            .getProperty( MaskingDataPageContext.LIST_HEADER );
    }
    //===========================================================================
    protected MaskingGeneratorDefaults 
    getDefaults() 
    {
        return (MaskingGeneratorDefaults )getContext().getProperty( 
                MaskingDataPageContext.DEFAULTS );
    }
    //===========================================================================
    public DataItemEditor
    getWizard()
    {
        return (DataItemEditor )getContext().getProperty( 
                MaskingDataPageContext.WIZARD );
    }
    //===========================================================================
    public void
    setWizard(
            DataItemEditor wizard )
    {
        // Kept in the shared context rather than in a field, so getWizard on any page with the
        // same context returns this editor.
        getContext().setProperty( MaskingDataPageContext.WIZARD, wizard );
    }
    //===========================================================================
    public boolean 
    canProceed() 
    {
        // By default the page never blocks the wizard; subclasses can override this to hold it
        // back.
        return true;
    }//canProceed
}//MaskingWizardPage
