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
		Object sel = page.libraryCombo.getSelectedItem();
		com.alvino.ifxstudio.dbtools.Rule selRule = SourcePage.getRule(page);
		com.alvino.hpl.model.Library lib;

		if (sel instanceof com.alvino.hpl.model.Library) {
			lib = (com.alvino.hpl.model.Library) sel;
			SourcePage.getLibraryManager(
				page).stopEditing(page.libraryTable);
			if (lib != null) {
				page.libraryCombo.setEditable(false);
				page.libraryTable.addLibrary(lib);
				selRule.setProperty(decode(""),
					decode(""));
				selRule.setLibrary(lib);
			}
		} else {
			selRule.setProperty(decode(""), decode(""));
			lib = selRule.getLibrary();
			lib.setName(sel.toString());
			SourcePage.getLibraryManager(
				page).stopEditing(page.libraryTable);
			if (lib != null) {
				page.libraryCombo
					.setEditable(!decode("").equals(sel));
				page.libraryTable.addLibrary(lib);
			}
		}

	}

	// Decodes an obfuscated string constant.
	private static String decode(String s)
    {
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
