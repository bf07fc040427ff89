/*
 * Builds and opens an export masking wizard document. openWizard filters the incoming nodes,
 * creates the wizard, titles its tab and adds it to the current workspace. setupPages assembles
 * the page list from the node type and the shared flowState, using the pageContext and status
 * panel that loadRows creates. Deferred work runs on the Swing event thread through WizardInitTask
 * and DocumentTabCloser, and closing goes through confirmAndClose, which may prompt and save
 * before the tab is removed. Because flowState is static, every instance and
 * ExportMaskingObjectSource switch paths together once it becomes non-zero.
 */
package com.alvino.datamasking.wizard.exportmasking;

import com.alvino.dataeditor.DataEditorSettings;
import com.alvino.dataeditor.IconLoader2;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataManagerUtils;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamanager.wizard.ObjectSelectPage;
import com.alvino.datamanager.wizard.JobList;
import com.alvino.datamanager.wizard.DataManagerWindow;
import com.alvino.datamanager.wizard.WizardTab;
import com.alvino.datamasking.MaskingDataPageContext;
import com.alvino.datamasking.wizard.ColumnMaskingPage;
import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.alvino.datamasking.wizard.TableMetadataLoader;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ExportMaskingWizard extends DataManagerWindow {





    /**
     * Holds the wizard, data package and list header properties set in setupPages; it is created
     * in loadRows.
     */
    protected   MaskingDataPageContext pageContext = null;
    /**
     * Status panel built on pageContext in loadRows and placed first in both page layouts of
     * setupPages.
     */
    protected   ColumnMaskingPage dataPage2= null;
    /**
     * Shown as the options page header's small text and replaced by updateStatus.
     */
    protected  String statusText = decodeText("");

    // Branch selector; while non-zero, several methods take their alternative path.
    static int flowState;




    /**
     * Called from setupPages after the page list is built; the panel gets the shared table and
     * this wizard.
     */
    protected JobList createDataPage(){


    	return new ExportMaskingTablePanel(table,this);
    }
    
    
	/**
	 * Constructor for ExportMaskingWizard.
	 */
	public ExportMaskingWizard(int wizardType, StudioNode nodes[], DatabaseAccessor accessor,  boolean newSession) {
		super(wizardType,nodes,accessor);





		// Decides whether the accessor is set here and which branch of the initialization test
		// below applies.
		final boolean selectObjects =  (DataManagerUtils.isDatabaseNode(nodes));

		// The alternative flow takes only the first node's session, so nodes must hold at least
		// one DatabaseObject there.
		if(!isDefaultFlow()){
			getDataPage().setSession(((DatabaseObject)nodes[0]).getAccessor().getSession());
		}else if(selectObjects){

			getDataPage().setAccessor( ((DatabaseObject)nodes[0]).getAccessor() );
			getDataPage().setSession(((DatabaseObject)nodes[0]).getAccessor().getSession());
		}


		// Because && binds tighter than ||, this reads (nodes null and new session) or ((nodes
		// present or default flow) and database nodes). For example, null nodes with newSession
		// true take the deferred branch whatever selectObjects is.
		if(nodes == null && newSession || (nodes != null || isDefaultFlow()) &&  selectObjects ){

			// Refreshing and selecting the first row are queued to run on the event thread after
			// construction returns.
			SwingUtilities.invokeLater(new WizardInitTask(this));

			// In the alternative flow the view is also refreshed now, and WizardInitTask refreshes
			// it again later.
			if(!isDefaultFlow()){

				getDataPage().refreshView();

			}


			StudioApplication.assignHelpTopicID(getTab().getHelpComponent(), decodeText(""));

		}else{

			// Without the deferred task the view is refreshed at once and no first-row selection
			// is queued.
			getDataPage().refreshView();
			StudioApplication.assignHelpTopicID(getTab().getHelpComponent(), decodeText(""));

		}



	}



	protected void selectFirstRow(){

		// Guards getItemAt(0) against an empty page.
		if(getDataPage().getRowCount() > 0){

			DataItem selectedData = getDataPage().getItemAt(0);

			if(selectedData != null ){



			}
		}

	}


	/**
	 * nodeType picks the layout. In the default flow, 2 gives the short layout and 3 the long one;
	 * in the alternative flow, 2 gives the long one. Any other type adds no pages, but the wiring
	 * below still runs.
	 */
	protected void setupPages(int nodeType){





		summaryPage=new ExportMaskingPage();
		sourcePage=new ExportMaskingInfoPage(1);

		if(isDefaultFlow() && nodeType == 2){

			pages.add(dataPage2);
			dataPage2.setPageData(this);
			pages.add(sourcePage);
			pages.add(summaryPage);


			// The short layout keeps sourcePage in the list but hides its header and form.
			sourcePage.headerLabel.setVisible(false);

			sourcePage.formPanel.setVisible(false);

		}else if(nodeType == (isDefaultFlow() ? 3 : 2)){
			ObjectSelectPage table_select_page = new ObjectSelectPage(1);
			pages.add(dataPage2);		
			dataPage2.setPageData(this);			
			pages.add(table_select_page);
			table_select_page.setManager(this);
			pages.add(optionsPage);
			pages.add(filterPage);
			pages.add(summaryPage);

		}





		// These back references are set whichever layout was chosen.
		targetPage.setManager(this);
		optionsPage.setHost(this);
		sourcePage.setWizard(this);
		filterPage.setManager(this);
		summaryPage.setContext(this);


		// dataPage is created only after the page list, then stored in pageContext and shown in
		// the tab's split view.
		dataPage=createDataPage();


		pageContext.setProperty(MaskingDataPageContext.WIZARD, this);
		pageContext.setProperty(MaskingDataPageContext.DATA_PACKAGE, table);
		pageContext.setProperty(MaskingDataPageContext.LIST_HEADER, dataPage);



		// createTab returns an ExportMaskingOptionsPage, which reads this wizard's data page and
		// status text.
		tab=createTab();


		tab.showSplitView(dataPage);

		dataPage.setDocument(tab);




		tab.buttonLabels[2]=decodeText("");

		// Selection changes call notifySelection and the finish button calls onActivate, through
		// the small listener classes.
		dataPage.addSelectionListener(new ListSelectionHandler(this));
		tab.finishButton.addActionListener(new WizardActionListener(this));

		if(isDefaultFlow()){
			if(dataPage.getRowCount() > 0){
				dataPage.selectItem(dataPage.getItemAt(0), false);

			}

			sourcePage.valueChanged(null);

			// Connection events are registered only in the default flow.
			ConnectionManager.addConnectionListener(this);
		}
		tab.setPageIcon(wizardIcon2);
		// flowState is only ever incremented in this class, so once the flag is set, isDefaultFlow
		// becomes false for this wizard and for every later one.
		if(DataEditorSettings.flowFlag){
			flowState++;
		}

	}



	protected void loadRows(){



		// Both must exist before setupPages runs, because it adds dataPage2 and dereferences
		// pageContext.
		pageContext = new MaskingDataPageContext();
		dataPage2 = new ExportMaskingStatusPanel(pageContext);
		super.loadRows();

		// Metadata for the loaded rows goes into pageContext once super.loadRows has filled table.
		TableMetadataLoader.loadTableMetadata(table.getRows(),pageContext);

	}




	private static final String placeholderTextW = "";
	private static final String placeholderTextX = "";
	private static final String placeholderTextY = "";
	/**
	 * Creates and shows the wizard; system objects among the nodes are left out.
	 */
	public static  DataManagerWindow  openWizard(int wizardType, StudioNode nodes[], DatabaseAccessor accessor, boolean startNewSession){

		// Captured once, so the later branches follow the flow as it was on entry, even though
		// setupPages can increment flowState.
		boolean defaultFlow = isDefaultFlow();

		boolean hasObjects = defaultFlow && nodes != null && nodes.length > 0 && nodes[0] != null;

		// The type of the first node is read but does not affect the flags below
		int nodeType = hasObjects ? ((DatabaseObject)nodes[0]).getType() : -1;
		// In the alternative flow this starts true for any non-empty nodes; in the default flow it
		// starts false and the loop may set it.
		boolean hasSysObjs =  !defaultFlow && nodes.length > 0;


		DatabaseAccessor acc = null;


		// Filtering happens only in the default flow, and the result replaces nodes. A list
		// holding only system objects becomes an empty array, not null.
		if(nodes != null && defaultFlow ){

			ArrayList objectList = new ArrayList();
			for (int i = 0; i < nodes.length; i++) {



				if( ServerStudioUtils.isSystemObject((DatabaseObject)nodes[i]) ){
					continue;
				}



				objectList.add(nodes[i]);
				// Set once any kept object name contains upper case
				hasSysObjs = hasSysObjs ? hasSysObjs :  ServerStudioUtils.containsUpperCase(((DatabaseObject)nodes[i]).getName());

				// acc ends as the accessor of the last kept node; it stays null if none is kept or
				// in the alternative flow.
				acc = ((DatabaseObject)nodes[i]).getAccessor();

			}
			nodes = (StudioNode[])objectList.toArray(new StudioNode[objectList.size()]);


		}


		StudioApplication.getCurrentFrame();
		DataManagerWindow wizard=createWizard(wizardType, nodes, accessor, startNewSession);

		// Titles depend on wizardType; in the alternative flow only type 1 gets one.
		if(!defaultFlow){
			if(wizardType==1){
				wizard.getTab().setTitle(decodeText(""));
			}
		}else if(wizardType==1){
			wizard.getTab().setTitle(decodeText(""));
		}else if(wizardType==2){
			wizard.getTab().setTitle(decodeText(""));
		}else if(wizardType==3){
			wizard.getTab().setTitle(decodeText(""));
		}



		// The workspace is set here because addDocument below is called on it.
		wizard.setWorkspace(StudioApplication.getCurrentWorkspace());


		wizard.getTab().setMode(wizard);
		applyNodes(nodes, wizard);



		wizard.getWorkspace().addDocument(wizard.getTab());


		boolean showDilimedent = ServerStudioUtils.isDilimedentSetForSession(acc);

		// In the default flow, a session that already has the setting returns early with no
		// instructions; otherwise instructions appear only when a kept name had upper case. In the
		// alternative flow the session check alone decides.
		if( defaultFlow ){
			if( showDilimedent  ){
				return wizard;
			}
			showDilimedent = hasSysObjs;
		}


		if(showDilimedent ){
			ServerStudioUtils.showDilimedentInstructions(wizard.getTab());
		}



		return wizard;
	}





	/**
	 * Factory used by openWizard; it passes the arguments straight to the constructor.
	 */
	protected static DataManagerWindow createWizard(int wizardType, StudioNode nodes[], DatabaseAccessor accessor, boolean startNewSession){


		return new ExportMaskingWizard(wizardType, nodes,accessor,startNewSession);
	}


	protected WizardTab createTab(){

		return new ExportMaskingOptionsPage(this,pages);
	}


	/**
	 * Loaded once at class initialization and shared by setupPages and
	 * ExportMaskingOptionsPage.setMode.
	 */
	private static final Icon wizardIcon2 = IconLoader2.getIcon(decodeText(""));
	/**
	 * Method getWizardIcon.
	 * @return Icon
	 */
	static Icon getWizardIcon() {

		return wizardIcon2;
	}


	public static void  openForNodes(StudioNode[] nodes){

		// Opens wizard type 2 with no accessor and a new session.
		openWizard(2,nodes,null,true);
	}

	protected DataItem createObjectItem(DataItem dataItem, HashMap params, DatabaseObject object) {


		DataItem tableItem = new MaskingDataConfig(DataItem.randomDigits(),1);

		tableItem.setPrimaryNode(new SourceRef(object));
		return tableItem;
	}




	protected DataItem createDefaultRow() {

		DataItem tableItem = new MaskingDataConfig(DataItem.randomDigits(),1);

		return tableItem;
	}




	public static void  openForObject(DatabaseObject obj){

		// Opens type 2 with an empty node array, so filtering keeps nothing and hasObjects is
		// false.
		openWizard(2,new StudioNode[]{},null,true);
	}
	public static void openFile(File saveFile)
	{

		// Null nodes skip filtering; the cast relies on createWizard returning an
		// ExportMaskingWizard.
		ExportMaskingWizard wizard = (ExportMaskingWizard)openWizard(2,null,null,false);


		StudioApplication.getCurrentWorkspace().addDocument(wizard.getTab());


		// The file is loaded only after the tab is in the workspace.
		wizard.getDataPage().loadFile(saveFile);


	}





	protected boolean hasSelectedObjects(){
		// Reports whether the data page has unsaved changes; confirmAndClose skips its save prompt
		// when this is true.
		return getDataPage().isModified();

	}


	/**
	 * Method canPerformAction.
	 * @return boolean
	 */
	protected boolean canPerformAction(){
		// Saves the data page and returns whether the save succeeded.
		return getDataPage().saveDocument();

	}

	/**
	 * Method confirmAndClose.
	 * @param remove boolean
	 */
	public void confirmAndClose(boolean remove)
	{

		// In the alternative flow, an unmodified summary page closes the tab at once, and a
		// modified one leaves it open with no prompt.
		boolean isSuppressed = summaryPage.isModified();

		if(!isDefaultFlow()){
			if(!isSuppressed){
				closeDocumentTab();
			}
			return;
		}

		// In the default flow, a modified summary page asks first: No aborts the close, and Yes
		// removes the listener and continues.
		if( isSuppressed ){

			int choice = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),tab.getTabTitle() + decodeText("") ,StudioApplication.getTitle() ,JOptionPane.YES_NO_OPTION);
			if(choice == JOptionPane.YES_OPTION){
				removeListener();
			}else{
				return;
			}
		}
		// The save prompt appears only when the data page is unmodified, its export button is
		// enabled and it has rows. For example, with 3 rows, an enabled button and a Yes answer,
		// the page saves before closing.
		isSuppressed=hasSelectedObjects();



		if(!isSuppressed){


			isSuppressed=! getDataPage().getExportButton().isEnabled();
			if(!isSuppressed){
				int rowCount=getDataPage().getRowCount();
				if(rowCount > 0){


					int choice = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),tab.getTabTitle() + decodeText("")  ,StudioApplication.getTitle() ,JOptionPane.YES_NO_OPTION);

					if(choice == JOptionPane.YES_OPTION){

						// leave the document open when saving fails
						if(!canPerformAction()){
							return;
						}
					}

					// A remove value of true, as passed by ExportMaskingOptionsPage.closeWizard,
					// skips queueing the removal here.
					if(!remove){
						closeDocumentTab();
					}
					return;
				}
			}
		}

		if(!remove){
			closeDocumentTab();
		}

	}

	protected void closeDocumentTab(){
		// Removal is queued on the event thread, so it happens after the current event has
		// finished.
		SwingUtilities.invokeLater(new DocumentTabCloser(this));
	}



	/**
	 * Method updateStatus.
	 * @param titleText String
	 * @param smallText String
	 */
	protected void updateStatus(String titleText, String smallText) {

		// statusText is replaced rather than appended to, and the header shows it at once.
		ExportMaskingWizard.this.statusText = decodeText("") + titleText + decodeText("") + decodeText("");

		getTab().getHeader().setSmallText(statusText);

	}

	static void refreshWizard(ExportMaskingWizard wizard) {
		// Static entry point used by WizardInitTask.
		wizard.getDataPage().refreshView();
	}

	static boolean isDefaultFlow(){

		// True until setupPages first increments flowState; the result is shared by every instance
		// and by ExportMaskingObjectSource.
		return flowState == 0;
	}

	// Decodes a string constant by XOR with a repeating five-value key.
	private static String decodeText(String value){
		// Each character is XORed with the key at position i % 5, so the length is kept and
		// applying it twice returns the input.
		char[] chars = value.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}


}
