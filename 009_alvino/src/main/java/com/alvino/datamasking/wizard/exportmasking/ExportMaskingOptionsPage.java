/*
 * Serves as the wizard's document tab: it fills its header from the wizard's status text and icon,
 * and routes workspace save actions to the wizard's data page. Save and File Save are primary
 * actions that save directly, and they are enabled only while the data page's export button is
 * enabled. The Save As pair opens a file chooser instead. Page changes fire a document change, and
 * closing the document hands off to ExportMaskingWizard.confirmAndClose.
 */
package com.alvino.datamasking.wizard.exportmasking;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.datamanager.wizard.DataManagerWindow;
import com.alvino.datamanager.wizard.WizardTab;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.util.Vector;

import javax.swing.Icon;

public class ExportMaskingOptionsPage extends WizardTab{

	/**
	 * Owning wizard, used to reach its data page and its status text.
	 */
	private final ExportMaskingWizard wizard;

	public ExportMaskingOptionsPage(ExportMaskingWizard wizard, Vector pages) {

		super(wizard, pages);
		this.wizard=wizard;
		
		StudioApplication.assignHelpTopicID(getHelpComponent(), decodeString(""));
		
	}




	/**
	 * Method setMode.
	 * @param document DataManagerWindow
	 */
	public void setMode(DataManagerWindow document) {

		super.setMode(document);

		getHeader().setBigText( decodeString(""));
		// Taken from statusText when the mode changes; updateStatus later writes changes to the
		// header directly.
		getHeader().setSmallText(wizard.statusText);
		getHeader().setIcon(ExportMaskingWizard.getWizardIcon());
	}

	/**
	 * Method getTabTitle.
	 * @return String
	 */
	public String getTabTitle() {
		return  decodeString("");
	}

	public String getMenuTitle() {
		return  decodeString("");
	}

	public String getTooltip() {
		return  decodeString("");
	}

	public Icon getIcon(int action) {
		return  IconLoader2.getIcon(decodeString(""));
	}

	public boolean isActionSupported(int action){


		// Only the primary pair is reported as supported, though performAction still handles the
		// Save As pair when it is invoked.
		if(isPrimaryAction(action)){
			return true;
		}
		
		return false;


	}


	public boolean isActionEnabled(int action){



		if(isPrimaryAction(action)){
			// Ties enablement to the export button, so Save is available exactly when export is.
			return wizard.getDataPage().getExportButton().isEnabled();		
		}
		return false;



	}

	protected  boolean isPrimaryAction(int action){

		return action==ActionPool.DOCUMENT_SAVE || action==ActionPool.FILE_SAVE;

	}

	protected  boolean isSecondaryAction(int action){

		return action==ActionPool.DOCUMENT_SAVE_AS || action==ActionPool.FILE_SAVE_AS;

	}



	/**
	 * Returns 1 after handling either save pair; any other action goes to WizardTab.
	 */
	public int performAction(int action){

		if(isPrimaryAction(action)){
			wizard.getDataPage().saveDocument();
			return 1;
		}else if(isSecondaryAction(action)){
			
			wizard.getDataPage().chooseSaveFile();
			return 1;
		}
				
		return super.performAction(action);

	}

	/**
	  * Method nextPage.
	  * @throws Exception
	  */
	public void showNextPage()throws Exception{

		super.showNextPage();

		// Notifies document listeners after each page change; showPreviousPage does the same.
		fireDocumentChange();
	}

	/**
	    * Method previousPage.
	    * @throws Exception
	    */
	public void showPreviousPage()throws Exception{

		super.showPreviousPage();

		fireDocumentChange();

	}

	public void documentClosing(boolean userAccepted)throws DocumentCloseAbortedException{
		closeWizard(userAccepted);

	}
	/**
	* Method closeWizard.
	* @param userAccepted boolean
	* @throws DocumentCloseAbortedException
	*/
	public void closeWizard(boolean userAccepted)throws DocumentCloseAbortedException{


		// Always passes true, so in the default flow confirmAndClose may prompt and save but does
		// not queue the tab removal itself.
		wizard.confirmAndClose(true);
	}
        



	// Decodes a string constant by XOR with a repeating five-value key.
	private static String decodeString(String value){
		// Position i uses key i % 5, so characters 0 and 5 share a key, and the output keeps the
		// input length.
		char[] chars = value.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
