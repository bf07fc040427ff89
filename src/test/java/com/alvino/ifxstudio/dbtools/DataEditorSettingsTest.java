/*
 * Starts the studio so the modules register their parameter groups. On the event thread, the test
 * finds the data editor settings group, opens its editor and loads the stored values. It then
 * types a new path and option into the editor and applies them back, and checks that the settings'
 * static parameters now hold the path and the number 25.
 */
package com.alvino.ifxstudio.dbtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ParameterGroup;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The data editor settings as the module registers them at the start: their
 * editor shows the stored values and gives the edited ones back.
 */
public class DataEditorSettingsTest {

	@Test
	public void editorAppliesTheEditedPathToTheSettings() throws Exception {
		StudioLauncher.main(new String[0]);
		// The array carries the values out of the event-thread task to the test thread.
		final Object[] applied = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ParameterGroup[] groups = ConfigurationManager.getParameterGroups();
				for (int i = 0; i < groups.length; i++) {
					if (groups[i] instanceof DataEditorSettings) {
						// The editor is created with a null argument, which is enough for this
						// panel.
						ParameterGroupEditorPanel editor = (ParameterGroupEditorPanel) groups[i].createEditor(null);
						// Activation loads the group's stored values into the fields before the
						// test overwrites them.
						editor.groupActivated(groups[i]);
						editor.pathField.setText("/tmp/settings-test");
						editor.optionField.setText("25");
						// Applying writes both fields back into the group's static parameters,
						// which are read right after on the same thread.
						editor.applyChanges(groups[i]);
						applied[0] = DataEditorSettings.editorPath.getString();
						applied[1] = DataEditorSettings.maxRows.getValue();
					}
				}
			}
		});
		assertNotNull(applied[0]);
		assertEquals("/tmp/settings-test", applied[0]);
		// The option text "25" is stored as the Integer 25, not as text.
		assertEquals(new Integer(25), applied[1]);
	}
}
