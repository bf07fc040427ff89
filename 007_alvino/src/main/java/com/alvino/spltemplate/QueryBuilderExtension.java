/*
 * Registers this extension's action codes, icons and StudioAction objects once, in a static
 * initializer, from label strings decoded by the two XOR helpers at the bottom. After that,
 * initialize hooks each text editor to an ExtensionActionProcessor, and the static helpers open a
 * query builder dialog, open a query builder workspace document, or run ExplainRunner. Batch and
 * statement events are accepted and ignored. Static initializers run in textual order, so the
 * labels array must stay above the static block that reads it.
 */
package com.alvino.spltemplate;

import com.alvino.toolbar.IconFactory;
import com.alvino.explan.ExplainRunner;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.sqleditor.BatchEvent;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerException;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerExtension;
import com.alvino.ifxstudio.api.sqleditor.StatementEvent;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.qbuild.QueryBuilderDialog;
import com.alvino.qbuild.QueryBuilderDocument;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class QueryBuilderExtension implements QueryManagerExtension {

	/**
	 * Each blank-final code here is assigned exactly once in the static block, before any action
	 * that uses it is built.
	 */
	public static final int openBuilderCode;

	static final int explainCode;

	static final int listCode;

	static final int runCode;

	public static final int planCode;

	private static final int closeCode;

	private static final int helpCode;

	private static final int refreshCode;

	private static final int copyCode;

	private static final int printCode;

	/**
	 * Unlike the other codes, this one is a fixed constant and is not allocated through
	 * ActionPool; aboutAction repeats the literal 2001.
	 */
	public static final int aboutCode = 2001;

	/**
	 * Public and not final, so other code can replace it; the static block loads it, and
	 * aboutAction also uses it as its icon.
	 */
	public static ImageIcon queryIcon;

	private static final Icon planIcon;

	private static final Icon runIcon;

	static final StudioAction openBuilderAction;

	static final StudioAction runPlanAction;

	public static final StudioAction planKeyAction;

	static final StudioAction saveAction;

	static final StudioAction helpAction;

	static final StudioAction refreshAction;

	static final StudioAction copyAction;

	static final StudioAction printAction;

	static final StudioAction listAction;

	static final StudioAction explainAction;

	static final StudioAction runAction;

	static final StudioAction aboutAction;

	StudioAction[] actions;

	/**
	 * Holds 17 entries, indexed 0 to 16 by the action constructors and by showQueryPlan, which
	 * passes entry 0 to ExplainRunner.
	 */
	private static String[] labels = new String[] { fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")) };

	static {
		// Each ActionPool.newCode call gets a decoded name and returns the code later passed to
		// the matching StudioAction.
		openBuilderCode = ActionPool.newCode(fromXorChars(toXorChars("")));
		explainCode = ActionPool.newCode(fromXorChars(toXorChars("")));
		listCode = ActionPool.newCode(fromXorChars(toXorChars("")));
		runCode = ActionPool.newCode(fromXorChars(toXorChars("")));
		planCode = ActionPool.newCode(fromXorChars(toXorChars("")));
		closeCode = ActionPool.newCode(fromXorChars(toXorChars("")));
		helpCode = ActionPool.newCode(fromXorChars(toXorChars("")));
		refreshCode = ActionPool.newCode(fromXorChars(toXorChars("")));
		copyCode = ActionPool.newCode(fromXorChars(toXorChars("")));
		printCode = ActionPool.newCode(fromXorChars(toXorChars("")));
		queryIcon = IconFactory.loadIcon(fromXorChars(toXorChars("")));
		planIcon = IconFactory.loadIcon(fromXorChars(toXorChars("")));
		runIcon = IconFactory.loadIcon(fromXorChars(toXorChars("")));
		// Uses the constructor overload with an int argument of 0 and a null last argument, with
		// entry 14 as both the name and the description, and an icon loaded from entry 8.
		openBuilderAction = new StudioAction(QueryBuilderExtension.openBuilderCode, QueryBuilderExtension.labels[14],
				QueryBuilderExtension.labels[14], QueryBuilderExtension.labels[1],
				IconFactory.loadIcon(QueryBuilderExtension.labels[8]), 0, null);
		// Takes the fixed code 4 and no keystroke; planKeyAction below has the same labels and
		// icon but its own allocated code and Ctrl+G.
		runPlanAction = new StudioAction(4, QueryBuilderExtension.labels[4], QueryBuilderExtension.labels[4],
				QueryBuilderExtension.labels[12], QueryBuilderExtension.planIcon, (KeyStroke) null);
		planKeyAction = new StudioAction(QueryBuilderExtension.planCode, QueryBuilderExtension.labels[4],
				QueryBuilderExtension.labels[4], QueryBuilderExtension.labels[12], QueryBuilderExtension.planIcon,
				KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK));
		saveAction = new StudioAction(QueryBuilderExtension.helpCode, QueryBuilderExtension.labels[13],
				QueryBuilderExtension.labels[13], QueryBuilderExtension.labels[12], (Icon) null, (KeyStroke) null);
		helpAction = new StudioAction(QueryBuilderExtension.refreshCode, QueryBuilderExtension.labels[0],
				QueryBuilderExtension.labels[0], QueryBuilderExtension.labels[12], (Icon) null,
				KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK));
		refreshAction = new StudioAction(QueryBuilderExtension.copyCode, QueryBuilderExtension.labels[9],
				QueryBuilderExtension.labels[9], QueryBuilderExtension.labels[12], (Icon) null, (KeyStroke) null);
		copyAction = new StudioAction(QueryBuilderExtension.closeCode, QueryBuilderExtension.labels[10],
				QueryBuilderExtension.labels[10], QueryBuilderExtension.labels[12], (Icon) null, (KeyStroke) null);
		printAction = new StudioAction(QueryBuilderExtension.printCode, QueryBuilderExtension.labels[6],
				QueryBuilderExtension.labels[6], QueryBuilderExtension.labels[12], (Icon) null, (KeyStroke) null);
		listAction = new StudioAction(QueryBuilderExtension.listCode, QueryBuilderExtension.labels[3],
				QueryBuilderExtension.labels[15], QueryBuilderExtension.labels[12], (Icon) null, (KeyStroke) null);
		explainAction = new StudioAction(QueryBuilderExtension.explainCode, QueryBuilderExtension.labels[5],
				QueryBuilderExtension.labels[5], QueryBuilderExtension.labels[12], (Icon) null, (KeyStroke) null);
		// The only action bound to Ctrl+Space, shown with runIcon.
		runAction = new StudioAction(QueryBuilderExtension.runCode, QueryBuilderExtension.labels[16],
				QueryBuilderExtension.labels[16], QueryBuilderExtension.labels[7], QueryBuilderExtension.runIcon, 0,
				KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK));
		// The code 2001 equals aboutCode, the third text argument is null, and Ctrl+H is bound.
		aboutAction = new StudioAction(2001, QueryBuilderExtension.labels[2], QueryBuilderExtension.labels[11],
				null, QueryBuilderExtension.queryIcon, KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK));
	}

	/**
	 * Keeps no state on this object: each call adds a new processor bound to this extension and to
	 * the given manager and editor.
	 */
	public void initialize(final QueryManager queryManager, final TextEditor textEditor) {
		textEditor.addActionProcessor(new ExtensionActionProcessor(this, queryManager, textEditor));
	}

	/**
	 * Left empty; the extension acts only through the action processor added in initialize.
	 */
	public void processBatchEvent(final BatchEvent batchEvent) throws QueryManagerException {
	}

	public void processStatementEvent(final StatementEvent statementEvent) throws QueryManagerException {
	}

	/**
	 * The flag is read once, and every later branch depends on whether it is zero; a dialog that
	 * fails to construct shows its message and ends the call.
	 */
	public static void openQueryBuilder(final QueryManager queryManager) {
		final int flag = ExplainTip.controlFlag;
		QueryBuilderDialog dialog = null;
		try {
			dialog = new QueryBuilderDialog(queryManager.getAccessor(), queryManager.getEditor());
		} catch (Exception ex) {
			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), ex.getMessage());
			return;
		}
		// Turns the boolean from prepare into 1 or 0, so one int can later hold the builder's own
		// result.
		int result = dialog.getBuilder().prepare() ? 1 : 0;
		if (flag == 0) {
			if (result == 0) {
				return;
			}
			// With a zero flag the dialog is sized 900 by 650, centred on screen and started
			// non-modally before its result is read.
			dialog.setSize(900, 650);
			dialog.setLocationRelativeTo(null);
			dialog.setModal(false);
			dialog.getBuilder().start();
			if (flag != 0) {
				dialog.setVisible(true);
				return;
			}
			result = dialog.getBuilder().getResult();
		}
		// For example, with a zero flag and getResult returning 0, the method returns here and the
		// dialog is never shown.
		if (result <= 0) {
			return;
		}
		// Making it modal first means setVisible blocks until the dialog is closed.
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/**
	 * Opens a builder as a workspace document over a new session from
	 * ConnectionManager.connect(null, null); errors thrown from beginBuild onward are shown in an
	 * error dialog.
	 */
	public static void openBuilderDocument() {
		final int flag = ExplainTip.controlFlag;
		DatabaseAccessor accessor = null;
		if (flag == 0) {
			// The availability check is given a null accessor.
			if (!QueryBuilderDocument.isAvailable(accessor)) {
				return;
			}
			accessor = null;
		}
		final DatabaseSession connect = ConnectionManager.connect(null, null);
		DatabaseSession database = connect;
		if (flag == 0) {
			// With a zero flag, a failed connection ends the call before any accessor is created.
			if (connect == null) {
				return;
			}
			database = connect;
		}
		final DatabaseAccessor accessor2 = database.createAccessor();
		try {
			QueryBuilderDocument.beginBuild();
			final QueryBuilderDocument document = new QueryBuilderDocument(accessor2);
			int result = document.prepare() ? 1 : 0;
			// With a zero flag and a successful prepare, the document is added to the workspace
			// and started, and its result decides what follows.
			if (flag == 0) {
				if (result == 0) {
					return;
				}
				StudioApplication.getCurrentWorkspace().addDocument(document);
				document.start();
				result = document.getResult();
			}
			if (flag == 0) {
				// A nonzero result returns and leaves the document open without calling endBuild;
				// a zero result closes the document and then reaches endBuild.
				if (result != 0) {
					return;
				}
				StudioApplication.getCurrentWorkspace().closeDocument(document);
			}
			QueryBuilderDocument.endBuild();
		} catch (Exception ex) {
			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), ex.getMessage());
		}
	}

	/**
	 * Any exception is printed and then shown in a message dialog positioned over the query
	 * manager's component.
	 */
	public static void showQueryPlan(final QueryManager queryManager) {
		try {
			new ExplainRunner(queryManager).run(QueryBuilderExtension.labels[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
			NarrowOptionPane.showMessageDialog(queryManager.getJComponent(), ex.getMessage());
		}
	}

	/**
	 * These getters give other classes in the package read access to the private codes.
	 */
	static int getCloseCode() {
		return QueryBuilderExtension.closeCode;
	}

	static int getHelpCode() {
		return QueryBuilderExtension.helpCode;
	}

	static int getRefreshCode() {
		return QueryBuilderExtension.refreshCode;
	}

	static int getCopyCode() {
		return QueryBuilderExtension.copyCode;
	}

	static int getPrintCode() {
		return QueryBuilderExtension.printCode;
	}

	// First decoding step for obfuscated string literals: single characters are xored with 'a'.
	private static char[] toXorChars(final String s) {
		// Only a one-character input changes: its character c becomes c ^ 97; any other length is
		// returned untouched.
		final char[] charArray = s.toCharArray();
		int length;
		// The loop body runs once, since a length of 1 makes the while test fail.
		do {
			length = charArray.length;
			if (length != 1) {
				return charArray;
			}
		} while (length == 0);
		charArray[0] ^= 'a';
		return charArray;
	}

	// Second decoding step: xors every character with a repeating five-value key.
	private static String fromXorChars(final char[] array) {
		// Position mod 5 selects the key: 0 gives 13, 1 gives 6, 2 gives 26, 3 gives 54 and 4
		// falls to the default of 97; for example, index 7 gives 7 % 5 = 2 and is xored with 26.
		int n2 = 0;
		while (n2 < array.length) {
			final int n4;
			switch (n2 % 5) {
				default:
					n4 = 97;
					break;
				case 3:
					n4 = 54;
					break;
				case 2:
					n4 = 26;
					break;
				case 1:
					n4 = 6;
					break;
				case 0:
					n4 = 13;
					break;
			}
			// Overwrites the caller's array in place, so the same array must not be decoded twice.
			array[n2] = (char) (array[n2] ^ n4);
			++n2;
		}
		// Interning makes equal decoded strings share one instance.
		return new String(array).intern();
	}
}
