/*
 * Base page for the diff wizard. It holds the shared wizard context and a connection record, and
 * gives a do-nothing or neutral answer for every page hook, so subclasses override only the steps
 * they need. The context is set from outside through setContext and read back by subclasses
 * through getPageData, which views it as the diff-specific context.
 */
package com.alvino.monitor.diff.wizard;

import com.alvino.ifxstudio.util.ContextWizardPage;
import com.alvino.ifxstudio.util.GenericWizardContext;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.sentinel.SentinelRecord;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class DiffWizardPage extends JPanel implements ContextWizardPage{

	SentinelRecord connection;

	GenericWizardContext context;

	public GenericWizardContext getContext() {		
		return context;
	}
	
	public DiffWizardContext getPageData() {		
		// This cast throws ClassCastException unless the context set on this page is a
		// DiffWizardContext.
		return (DiffWizardContext) context;
	}
	
	public void setContext(GenericWizardContext context) {		
		this.context = context;
	}
	
	public SentinelRecord getConnection() {
		return connection;
	}

	public void setConnection(SentinelRecord connection) {
		this.connection = connection;
	}

	public DiffWizardPage() {
		// A 10-pixel empty border on every side keeps page content away from the wizard frame.
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	}

    public void allowToGoBack() throws Exception{
    }

    public void validateData() throws Exception{        
    }

    public void performAction() throws Exception{        
    }
	
    public String[] getButtonNames(){
        return null;
    }

    public Component getComponent() {
        return this;
    }

    public Object getPageProperty(String propertyName) {
        return null;
    }

    public String getHintText() {
        return null;
    }

    public ImageIcon getIcon() {
        return null;
    }
    public void notifyBeforeDisplay() {
    }
    public void setRelativePages(WizardPage[] wizardPages) {
    }  
    
    public boolean shouldBeVisible(JButton button){
    	// Every button is reported visible unless a subclass overrides this.
    	return true;
    }
}
