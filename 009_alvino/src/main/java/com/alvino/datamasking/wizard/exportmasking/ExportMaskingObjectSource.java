/*
 * Builds and reads the table rows of a masking task dialog, where each row is a MaskingDataConfig
 * whose primary node references a database object. collectTables turns objects into rows, and
 * getSelectedObjects turns rows back into objects. Both branch on ExportMaskingWizard's shared
 * flow state. In the default flow every non-system object is kept; in the alternative flow
 * collectTables keeps only the first object and getSelectedObjects returns an empty array.
 */
package com.alvino.datamasking.wizard.exportmasking;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.alvino.datamasking.wizard.MaskingTaskDialog;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ExportMaskingObjectSource extends MaskingTaskDialog {

	public ExportMaskingObjectSource(ActionListener listener){

		super(listener);

	}


	/**
	 * Method collectTables.
	 * @param object DatabaseObject[]
	 * @param tableItems
	 */
	protected void collectTables(DatabaseObject[] object, Vector tableItems){

		for (int i = 0; i < object.length; i++) {


			// The default flow skips system objects. In the alternative flow this test is always
			// true, so the first object is added even if it is a system object.
			if(! ServerStudioUtils.isSystemObject(object[i]) || ! ExportMaskingWizard.isDefaultFlow() ){

				DataItem tableData =new MaskingDataConfig(DataItem.randomDigits(), 5);
				tableData.setPrimaryNode(new SourceRef(object[i]));
				tableItems.add(tableData);

			}
			// Outside the default flow the loop stops after the first object.
			if(! ExportMaskingWizard.isDefaultFlow()){
				break;
			}
		}
	}

	public DatabaseObject[] getSelectedObjects(){

		List selectedObjects=new ArrayList();
		Vector tableItems=getTableItems();




		for (int i = 0; i < tableItems.size(); i++) {

			// Outside the default flow the loop ends before adding anything, so the result is an
			// empty array.
			if(! ExportMaskingWizard.isDefaultFlow()){
				break;
			}

			selectedObjects.add( ((DataItem)tableItems.get(i)).getPrimaryNode().getDatabaseObject() );
		}



		// The typed array is sized to the list, so toArray fills it in place.
		return (DatabaseObject[])selectedObjects.toArray(new DatabaseObject[selectedObjects.size()] );

	}

	public void setObjects(DatabaseObject objects[]){

		super.setObjects(objects);

	}




}
