/*
 * Reacts to a rule combo selection by showing a catalog in the node table and keeping the current
 * config row in step. Picking a Catalog object attaches it to the row and makes the combo
 * non-editable. Any other item renames the row's existing catalog to the item's text, and the
 * combo's editability then depends on that item.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RuleComboListener implements ActionListener {

	RuleComboListener(SourcePage inst) {
		super();
		page = inst;
	}

	private final SourcePage page;

	public void actionPerformed(ActionEvent event) {
		Object sel = page.ruleCombo.getSelectedItem();
		com.alvino.ifxstudio.dbtools.ConfigRow selRule = SourcePage.getRowOf(page);
		com.alvino.hpl.model.Catalog lib;

		// A Catalog item replaces the row's catalog. Any other item keeps the existing catalog and
		// only renames it.
		if (sel instanceof com.alvino.hpl.model.Catalog) {
			lib = (com.alvino.hpl.model.Catalog) sel;
			// Ends any pending cell edit before the table's model is swapped.
			SourcePage.getLibraryManager(
				page).stopEditing(page.nodeTable);
			if (lib != null) {
				page.ruleCombo.setEditable(false);
				page.nodeTable.setDataModel(lib);
				selRule.putValue(decode(""),
					decode(""));
				selRule.setCatalog(lib);
			}
		} else {
			selRule.putValue(decode(""), decode(""));
			lib = selRule.getCatalog();
			lib.setName(sel.toString());
			SourcePage.getLibraryManager(
				page).stopEditing(page.nodeTable);
			if (lib != null) {
				page.ruleCombo
					.setEditable(!decode("").equals(sel));
				page.nodeTable.setDataModel(lib);
			}
		}

	}

	// Decodes an obfuscated string constant.
	private static String decode(String s)
    {
		// Each character is XORed with a key that repeats every five positions, so a second pass
		// restores the input. An empty string comes back unchanged.
		if (s.length() == 0) return s;
        char ac[] = s.toCharArray();
        int i = ac.length;
        boolean flag = i > 1;
        for(int j = 0; flag ? j < i : true;){
            char ac1[] = ac;
            char c1 = ac1[j];
            char c;
            switch(j % 5)
            {
            default:
                c = 73;
                break;

            case 0: // '\0'
                c = '{';
                break;

            case 1: // '\001'
                c = '\031';
                break;

            case 2: // '\002'
                c = '\006';
                break;

            case 3: // '\003'
                c = '9';
                break;
            }
            ac1[j] = (char)(c1 ^ c);
            j++;
            flag = i != 0;
        }

        return new String(ac);
    }
}
