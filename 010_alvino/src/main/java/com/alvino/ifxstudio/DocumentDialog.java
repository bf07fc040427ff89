/*
 * Shows a studio document in its own dialog over the workspace frame: a toolbar row with close,
 * print, save and save-as buttons plus the document's custom actions, and below it the document's
 * component filling the rest. Button clicks go through one shared listener into onActionPerformed,
 * are mapped to a StudioAction and passed to the document by their code. Window activation,
 * deactivation and closing are forwarded to the document. The dialog registers with
 * ConnectionManager when built and unregisters when closed, and a disconnect of its node's session
 * profile disposes it.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;
import com.alvino.ifxstudio.api.db.ConnectionEvent;
import com.alvino.ifxstudio.api.db.ConnectionListener;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DisconnectVetoException;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioToolBar;
import com.alvino.ifxstudio.util.BufferSettings;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.ToolButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class DocumentDialog extends SSJEDialog implements ConnectionListener{
	/**
	 * Set in the constructor to the DocumentWrapper; every delegated call below goes through
	 * getDocument() to this object.
	 */
	protected StudioDocument document;
	
	protected StudioToolBar toolBar = new StudioToolBar();;
    
    /**
     * Mapped to documentClose in actionMap; updateButtons never changes its enabled state.
     */
    protected JButton closeButton = ActionPool.documentClose.toButton();
    
    // static actions
    private JButton saveButton = ActionPool.documentSave.toButton();
    
    private JButton saveAsButton = ActionPool.documentSaveAs.toButton();
    
    private JButton printButton = ActionPool.filePrint.toButton();

    // used for actions
    private ActionListener actionListener = new DocumentDialogActionListener(this);
    
    /**
     * Maps each of the four static buttons to the StudioAction whose code is sent to the document.
     * The save buttons are built from documentSave and documentSaveAs but map to fileSave and
     * fileSaveAs, and it is the mapped actions that decide both enabling and what is performed.
     */
    private Map actionMap = new HashMap();
    
    /**
     * Placed between the application title and the document or node title in the dialog title;
     * assigned once in the static initializer.
     */
    private static String titleSeparator;
    
    /**
     * Taken from the wrapped document's node, not from the constructor's node argument; it decides
     * which connection's disconnect disposes this dialog.
     */
    private StudioNode node;
    
	/**
	 * Forwards the dialog losing activation to the document as the DOCUMENT_DEACTIVATED action
	 * code.
	 */
	protected void onWindowDeactivated() {
		getDocument().performAction(ActionPool.DOCUMENT_DEACTIVATED);
	}

	/**
	 * Forwards the dialog gaining activation to the document as the DOCUMENT_ACTIVATED action
	 * code.
	 */
	protected void onWindowActivated() {
		getDocument().performAction(ActionPool.DOCUMENT_ACTIVATED);
	}

	/**
	 * setDocument must run first because the title and every later step read getDocument(). The
	 * node argument is used only for the title, and only when the document has no node of its own.
	 */
	public DocumentDialog(DocumentWrapper wrapper, StudioNode node){
    	super(wrapper.getWorkspace().getFrame());
    	setDocument(wrapper);
    	if(getDocument().getNode() != null){
			setTitle(StudioApplication.getTitle() + titleSeparator +
					getDocument().getTabTitle());
		} else {
			setTitle(StudioApplication.getTitle() + titleSeparator + node.getCaption());
		}
    	
    	// Two thirds of the owning frame in each direction, but at least 50: a 900 x 600 frame
    	// gives 600 x 400, and a frame 60 pixels wide gives 40, which is raised to 50.
    	this.setSize(new Dimension(Math.round(Math.max(50, wrapper.getWorkspace().getFrame().getWidth()/1.5f)), Math.round(Math.max(50, wrapper.getWorkspace().getFrame().getHeight()/1.5f))));
		this.setLocationRelativeTo(wrapper.getWorkspace().getFrame());
        this.addWindowListener(this.createWindowListener());
        // With DO_NOTHING_ON_CLOSE Swing neither hides nor disposes the dialog by itself, so
        // closing is left to the window listener added above and to the close action.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        GridBagLayout gridBagLayout1 = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout1);
        
        
        JPanel panel1 = new JPanel();;
        // Row 0 holds the etched toolbar panel, stretched only horizontally, with a 5-pixel gap
        // below it.
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.gridx = 0;
        getContentPane().add(panel1, gridBagConstraints5);
        
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.fill = GridBagConstraints.NONE;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.gridx = 0;
        // weightx 1.0 with fill NONE and anchor WEST keeps the toolbar at its preferred width,
        // pushed to the left edge of its panel.
        gridBagConstraints6.weightx = 1.0;
        
        panel1.setBorder(BorderFactory.createEtchedBorder());
		GridBagLayout gridBagLayout7 = new GridBagLayout();
		panel1.setLayout(gridBagLayout7);
        
		
		panel1.add(toolBar, gridBagConstraints6);
		// All four buttons share one listener; actionMap is what tells their clicks apart in
		// onActionPerformed.
		closeButton.addActionListener(this.actionListener);
        printButton.addActionListener(this.actionListener);
        saveAsButton.addActionListener(this.actionListener);
        saveButton.addActionListener(this.actionListener);
        actionMap.put(saveButton, ActionPool.fileSave);
        actionMap.put(saveAsButton, ActionPool.fileSaveAs);
        actionMap.put(printButton, ActionPool.filePrint);
        actionMap.put(closeButton, ActionPool.documentClose);
        this.toolBar.add(closeButton);
        toolBar.add(printButton);
        toolBar.add(saveButton);
        toolBar.add(saveAsButton);
        
        // custom actions at place 4
        toolBar.setCustomActionsPlace(4);
        // Custom actions come from the wrapped document and use the same listener, so their clicks
        // also end in onActionPerformed; the place value 4 equals the number of buttons added just
        // above.
        toolBar.synchronizeCustomActions(wrapper.delegate(), this.actionListener);
        toolBar.doFullRedraw();

        
        
        // panel to hold the content of the dialog
        JPanel panel = new JPanel();;
        // Row 1 takes all spare space in both directions, so the document component grows with the
        // dialog.
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.weighty = 1.0;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;

        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.gridx = 0;
        getContentPane().add(panel, gridBagConstraints8);

        BorderLayout layout = new BorderLayout(0, 0);
        panel.setLayout(layout);
        // Added without a constraint, the component goes to BorderLayout's center and fills the
        // panel.
        panel.add(getDocument().getJComponent());
        
        // follow tab changes of the document panel
        if(wrapper.delegate() instanceof PropertiesManager){
        	PropertiesManager documentPanel = (PropertiesManager)wrapper.delegate();
        	// Only PropertiesManager documents expose a tabbed pane here; each tab change reaches
        	// a DocumentStateListener holding this dialog.
        	documentPanel.getTabbedPane().addChangeListener(new DocumentStateListener(this));
        }
        
        
        // updateButtons needs the document ready to answer isActionEnabled, so it runs after the
        // toolbar and content are in place.
        this.setNode(wrapper.delegate().getNode());
        this.updateButtons();
        // Undone in both onWindowClosed and onWindowClosing.
        ConnectionManager.addConnectionListener(this);
        wrapper.setWorkspace(StudioApplication.getCurrentWorkspace());
        hidePinButtons(wrapper.delegate().getJComponent());
        
        // With a session color the content pane gets a 2-pixel line border in the adjusted color;
        // without one any border is cleared to null.
        Color sessionColor = ServerStudioUtils.getLoginColorObject(wrapper.delegate().getNode());
        if(sessionColor != null){
			Container cont = this.getContentPane();
			if(cont instanceof JComponent){
				sessionColor = BufferSettings.getInstance().adjustColor(sessionColor);
				JComponent comp = (JComponent)cont;
				Border border = BorderFactory.createLineBorder(sessionColor,2);
				comp.setBorder(border);
			}
		}else{
			Container cont = this.getContentPane();
			if(cont instanceof JComponent){
				JComponent comp = (JComponent)cont;
				comp.setBorder(null);
			}
		}
    }
	
	/**
	 * Hides the pin button of the first properties header found. Only the
	 * component itself being a header yields true; once a child reports a
	 * hidden header the scan of this container stops and false is returned.
	 */
	private boolean hidePinButtons(JComponent comp){
		if(comp instanceof PropertiesHeader){
			((PropertiesHeader)comp).setPinButtonVisible(false);
			return true;
		} else if(comp.getComponentCount() > 0){
			boolean retVal = false;
			for(int i = 0; i < comp.getComponentCount(); i++){
				Component c = comp.getComponent(i);
				if(c instanceof JComponent){
					retVal = this.hidePinButtons((JComponent)c);
					if(retVal){
						return false;
					}
				}
			}
			return false;
		} else{
			return false;
		}
	}
	
	/**
	 * Refreshes our toolbar
	 */
	protected void refreshToolBar(){
		// Unlike the constructor, which synchronizes from the delegate, this replaces the custom
		// actions with the wrapper's current supported actions and then redraws.
		this.toolBar.setCustomActions(getDocument().getSupportedActions(),
				this.actionListener);
		this.toolBar.doFullRedraw();
	}
	
	/**
	 * Only print, save and save-as are refreshed; the close button keeps whatever state it has.
	 */
	private void updateButtons(){
		this.updateButtonState(printButton);
    	this.updateButtonState(saveButton);
    	this.updateButtonState(saveAsButton);
	}
	
	/**
	 * The button must be a key of actionMap, since the mapped action's code is read directly.
	 */
	private void updateButtonState(JButton button){
		button.setEnabled(
				getDocument().isActionEnabled(
						this.getActionForButton(button).getCode()));
	}
	
	/**
	 * Handles an action event from a toolbar button or an action container.
	 * 
	 * @param e [ActionEvent]
	 */
	protected void onActionPerformed(ActionEvent e) {
		StudioAction action = null;
		// Toolbar buttons resolve through actionMap, so a button not in the map gives a null
		// action and nothing is performed.
		if(e.getSource() instanceof ToolButton){
			action = this.getActionForButton((ToolButton)e.getSource());
		} else {
			try {
				// Any other source is taken as a StudioActionContainer; if the cast or the lookup
				// throws, the event is ignored.
				StudioActionContainer container = (StudioActionContainer)e.getSource();
				action = container.getStudioAction();
			}catch (Exception ex){
				return;
			}
		}
		if(action != null){
			this.performAction(action.getCode());
		}
    }
	
	private StudioAction getActionForButton(JButton button){
		return (StudioAction)this.actionMap.get(button);
	}

    /**
	 * Handle all actions from user input (e.g. toolbar)
	 */
	private void performAction(int action){
    	// Delegate:
		getDocument().performAction(action);
		// A close action also runs the closed handling with a null event, which is not read there;
		// it tells the document it is closed, hides the dialog and unregisters it.
		if(action == ActionPool.DOCUMENT_CLOSE){
			this.onWindowClosed(null);
		}
    }
    
    /**
     * Registers our WindowListener
     * @return [WindowListener]
     */
    private WindowListener createWindowListener(){
        return new WindowEventListener(this);
    }

    /**
	 * Called whenever we received the window closed event.
	 * 
	 * @param e [WindowEvent]
	 */
	protected void onWindowClosed(WindowEvent e) {
		// The document is told it is closed before the dialog is hidden; then connection events
		// stop reaching this dialog.
		getDocument().documentClosed();
		this.setVisible(false);
		ConnectionManager.removeConnectionListener(this);
		
	}
	
	/**
	 * Called whenever our user clicked at the close button or pressed ESC
	 * 
	 * @param e [WindowEvent]
	 */
	protected void onWindowClosing(WindowEvent e) {
		try{
			// documentClosing(true) may throw DocumentCloseAbortedException to keep the document
			// open; the dialog then stays visible, but the connection listener is removed either
			// way.
			getDocument().documentClosing(true);
			this.setVisible(false);
		}catch(DocumentCloseAbortedException ex){
			// don't care
		}
		
		ConnectionManager.removeConnectionListener(this);
	}
	
	/** @return [StudioDocument] the document of this dialog */
	protected StudioDocument getDocument(){
		return this.document;
	}
	
	/** @return [StudioNode] the node */
	protected StudioNode getNode() {
		return node;
	}
	
	/**
	 * Sets the node of this wraper
	 * 
	 * @param node [StudioNode]
	 */
	protected void setNode(StudioNode node) {
		this.node = node;
	}
	
	/** @param document [StudioDocument] the document */
	protected void setDocument(StudioDocument document){
		this.document = document;
	}
	
	/**
	 * Forwards both arguments to the constructor unchanged.
	 */
	public static DocumentDialog create(DocumentWrapper delegate, StudioNode node){
		return new DocumentDialog(delegate, node);
		
	}
	
	static {
		
	    char[] elemData = "".toCharArray();
	    int i = 0;
	    int ch = 0;
	    int len = elemData.length;

	    while (i < len) {
	      ch = elemData[i];
	      switch (i % 5){
	         case 0 :
	           ch = ch ^ '3';
	           break;
	         case 1 :
	           ch = ch ^ 'd';
	           break;
	         case 2 :
	           ch = ch ^ '0';
	           break;
	         case 3 :
	           ch = ch ^ '%';
	           break;
	         default:
	           ch = ch ^ '[';
	      }
	      elemData[i] = (char) ch;
	      i++;
	    }
      titleSeparator = new String(elemData).intern();
		
	}

	public void connectionActionPerformed(ConnectionEvent event)
			throws DisconnectVetoException {		
		// Compared below with the disconnected profile's name; only a node that is a
		// DatabaseObject supplies its session's profile name here.
		String session = "";
		StudioNode currentNode = getNode();
		if(currentNode instanceof DatabaseObject){
			DatabaseObject dbObject = (DatabaseObject)currentNode;
			session = dbObject.getAccessor().getSession().getProfileName();
		}
		
		// the connection is being closed
		if(event.getActionCode() == ConnectionEvent.DISCONNECTED){
			if(event.getLoginProfile().getProfileName().equals(session)){
				dispose();
			}
		}
	}
}
