/*
 * Offers code completion in a query editor. As an action, it reads the word before the caret and
 * either expands it through ParserRegistry or fills a PopupWindow with proposals from the
 * ConnectionRegistry instance for the editor's accessor. It then places that popup under the caret
 * on the screen that holds it, and applyProposal writes the chosen CompletionItem back into the
 * text. The replaceStart field ties these steps together: findReplaceStart or tryCompleteWord sets
 * it, the popup is positioned from it, and applyProposal replaces everything from it up to the
 * caret. The pendingPopup flag tells caretUpdate whether the popup should keep following the
 * typing.
 */
package com.alvino.jedit;

import com.alvino.Module;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.options.QueryManagerOptions;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Serves both as the ActionListener that starts completion and as the CaretListener that refreshes
 * or hides the popup as the caret moves.
 */
public class QueryCompletion implements ActionListener, CaretListener {

	private QueryEditor editor;

	private ConnectionRegistry proposals;

	private PopupWindow popup;

	private FontMetrics fontMetrics;

	/**
	 * Offset in the editor text where the word being completed begins; after a qualifier such as
	 * e.na it points just past the dot.
	 */
	public int replaceStart;

	private int maxWordLength;

	/**
	 * Set while the popup should track typing: caretUpdate calls showPopup again on each caret
	 * move inside a word while this is true.
	 */
	private boolean pendingPopup;

	/**
	 * Characters that end a word, because every backward scan from the caret stops at the first
	 * character found here. Instance initializers run after the static block, so the table entry
	 * is already filled.
	 */
	private String wordCharacters = stringTable[22];

	/**
	 * Header text for the popup, built by findReplaceStart from the word and qualifier; showPopup
	 * shows it only when it is non-null and non-empty.
	 */
	private String popupText;

	/**
	 * Upper bound in pixels for the popup height; the constructor raises it for large Windows
	 * fonts.
	 */
	private int maxPopupHeight;

	private static final String noWordMessage;

	private static final String confirmMessage;

	private static final String dialogTitle;

	/**
	 * Clause keywords where stripKeyword cuts the text. They are compared against upper-cased
	 * text, so only upper-case entries can ever match.
	 */
	private
	String[] clauseKeywords = new String[]{stringTable[26], stringTable[24], stringTable[23], stringTable[25]};

	private static final String EMPTY_STRING = "";

	private static final String NOOP_ITEM;

	private static final String COMMAND_PREFIX;

	private static final String HIDE_ITEM;

	private static final String SEPARATOR_ITEM;

	/**
	 * Message parts and keywords used throughout the class, filled once by the static block and
	 * read by fixed index.
	 */
	private static String[] stringTable = new String[27];

	static {
		// Each constant passes through toXorChars and then decodeString. The table is allocated by
		// its declaration above, which runs before this block in textual order.
		COMMAND_PREFIX = decodeString(toXorChars(EMPTY_STRING));
		confirmMessage = decodeString(toXorChars(EMPTY_STRING));
		noWordMessage = decodeString(toXorChars(EMPTY_STRING));
		NOOP_ITEM = decodeString(toXorChars(EMPTY_STRING));
		SEPARATOR_ITEM = decodeString(toXorChars(EMPTY_STRING));
		HIDE_ITEM = decodeString(toXorChars(EMPTY_STRING));
		stringTable[0] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[1] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[2] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[3] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[4] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[5] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[6] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[7] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[8] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[9] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[10] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[11] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[12] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[13] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[14] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[15] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[16] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[17] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[18] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[19] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[20] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[21] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[22] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[23] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[24] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[25] = decodeString(toXorChars(EMPTY_STRING));
		stringTable[26] = decodeString(toXorChars(EMPTY_STRING));
		// The dialog title is the application title followed by a fixed suffix.
		dialogTitle = StudioApplication.getTitle() + decodeString(toXorChars(EMPTY_STRING));
	}

	/**
	 * Measures the editor font once and sets the height cap to 250 px. With large Windows fonts
	 * the cap is 330, or 430 when the scale factor exceeds 1.7.
	 */
	public QueryCompletion(QueryEditor editor) {
		this.editor = editor;
		fontMetrics = new Canvas().getFontMetrics(QueryManagerOptions.editorFont.fontDefValue().toFont());
		maxPopupHeight = 250;
		if (GUIDefaults.isWindowsLargeFont()) {
			if (GUIDefaults.getFontScaleFactor() > 1.7) {
				maxPopupHeight = 430;
			} else {
				maxPopupHeight = 330;
			}
		}
		// Created without an owner; actionPerformed replaces it once the editor sits inside a
		// frame or dialog.
		popup = new PopupWindow(this);
	}

	/**
	 * Entry point for the completion action. It first rebuilds the popup with the editor's frame
	 * or dialog as owner if it has none; other window types keep the existing popup. When
	 * ensureLicensed returns false or throws, nothing else happens. Otherwise tryCompleteWord gets
	 * the first chance, and the popup opens only when it finds no expansion. Exceptions during
	 * completion are swallowed, leaving the text untouched.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		Window ancestor = SwingUtilities.getWindowAncestor(getEditor().getComponent());
		Window owner = popup;
		// Recreate the popup with the editor's window as owner when it has none yet
		if (owner == null || !popup.hasOwner) {
			owner = ancestor;
			if (owner instanceof JFrame) {
				popup = new PopupWindow(this, (JFrame) ancestor);
			} else if (ancestor instanceof JDialog) {
				popup = new PopupWindow(this, (JDialog) ancestor);
			}
		}
		boolean licensed;
		try {
			licensed = ensureLicensed();
		} catch (Exception ex) {
			return;
		}
		try {
			if (licensed && !tryCompleteWord()) {
				pendingPopup = true;
				showPopup();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads the inner map under Module.lmKey and the id under Module.idKey, and records the id in
	 * that inner map. It then fetches the StudioAction stored as an application property under
	 * stringTable[4] plus the id. That action is added to licenseMap under its integer code unless
	 * the code is already a key. Any failure (missing map, null id, absent action or wrong type)
	 * yields false.
	 */
	private boolean ensureLicensed() {
		Map map = Module.licenseMap;
		try {
			Map keys = (Map) map.get(Module.lmKey);
			Object id = map.get(Module.idKey);
			keys.put(id, null);
			StudioAction action = (StudioAction) StudioApplication.getProperty(stringTable[4] + id.toString());
			Integer num = new Integer(action.getCode());
			if (!map.containsKey(num)) {
				map.put(num, action);
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	private ConfigFlags getDocument() {
		return getEditor().getConfigFlags();
	}

	/**
	 * Clamps negative coordinates to zero, then takes the bounds of a configuration, across all
	 * devices, that contains the point. With screens at 0 to 1920 and 1920 to 3840, the point
	 * (2100, 300) gives the second screen. With no match it returns an empty rectangle at the
	 * origin.
	 */
	private Rectangle getScreenBounds(int x, int y) {
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		GraphicsDevice[] screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		int length = screenDevices.length;
		Rectangle bounds = new Rectangle(0, 0, 0, 0);
		if (length <= 0) {
			return bounds.getBounds();
		}
		for (int device = 0; device < length; device++) {
			GraphicsConfiguration[] configurations = screenDevices[device].getConfigurations();
			for (int config = 0; config < screenDevices[device].getConfigurations().length; config++) {
				Rectangle configBounds = configurations[config].getBounds();
				if (configBounds.contains(x, y)) {
					bounds = configBounds;
					break;
				}
			}
		}
		return bounds.getBounds();
	}

	private Rectangle computePopupBounds() {
		ConfigFlags document = getDocument();
		int popupWidth = getPopupWidth();
		int popupHeight = getPopupHeight();
		int caretLine = document.getCaretLine();
		int caretLineOffset = getCaretLineOffset();
		String lineText = document.getText().substring(document.getLineStartOffset(caretLine), document.getCaretPosition());
		int tabs = 0;
		for (int i = 0; i < lineText.length(); i++) {
			if (lineText.charAt(i) == '\t') {
				tabs++;
			}
		}
		// A tab counts as eight columns
		int column = caretLineOffset + tabs * 7;
		// The +1 places the popup below the caret line rather than over it.
		int y = (caretLine + 1 - document.getFirstVisibleLine()) * getLineHeight();
		int x = column * getCharWidth() + document.getHorizontalOffset();
		int gutterWidth = 0;
		if (document.getGutter() != null) {
			gutterWidth = document.getGutter().getPreferredSize().width;
		}
		Point locationOnScreen = document.getLocationOnScreen();
		int top = y + locationOnScreen.y;
		int left = x + (locationOnScreen.x - 20 + gutterWidth);
		Rectangle screenBounds = getScreenBounds(left, top);
		// These shifts keep the right and bottom edges inside the screen found for the top-left
		// point.
		if (left + popupWidth > screenBounds.x + screenBounds.getWidth()) {
			left = (int) (screenBounds.x + screenBounds.getWidth() - popupWidth);
		}
		if (top + popupHeight > screenBounds.y + screenBounds.getHeight()) {
			top = (int) (screenBounds.y + screenBounds.getHeight() - popupHeight);
		}
		return new Rectangle(left, top, popupWidth, popupHeight);
	}

	/**
	 * Loads the proposal registry and calls findReplaceStart, which also fills the popup list and
	 * header, then hides the caret while the popup is placed. An unavailable registry gets a
	 * message-only popup, and pendingPopup is cleared so caret moves do not reopen it. If a reload
	 * is needed and the user agrees, metadata is reloaded and no popup appears. Otherwise the list
	 * is shown.
	 */
	private void showPopup() {
		ConfigFlags document = getEditor().getConfigFlags();
		proposals = ConnectionRegistry.getInstance(ConnectionRegistry.getRegisteredAccessor(getEditor()));
		replaceStart = findReplaceStart(popup);
		document.setCaretVisible(false);
		document.setCaretBlinkEnabled(false);
		popup.setBounds(computePopupBounds());
		if (proposals.isUnavailable()) {
			popupText = stringTable[15] + proposals.getName() + stringTable[14] + stringTable[18] + stringTable[16] + stringTable[17];
			popup.setMessage(popupText);
			if (GUIDefaults.isWindowsLargeFont()) {
				popup.setSize(700, 350);
			} else {
				popup.setSize(500, 250);
			}
			popup.setVisible(true);
			// Deferred with invokeLater so the repaint runs on the event thread after the events
			// already queued.
			SwingUtilities.invokeLater(new RepaintTask(this, document));
			pendingPopup = false;
			return;
		}
		if (proposals.needsReload()) {
			int answer = NarrowOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), confirmMessage, dialogTitle, NarrowOptionPane.YES_NO_OPTION);
			if (answer == NarrowOptionPane.YES_OPTION) {
				ConnectionRegistry.loadMetadata(ConnectionRegistry.getRegisteredAccessor(getEditor()), true);
				return;
			}
		}
		// More than two entries keep the bounds computed above; two or fewer get the header text
		// and a fixed 520 by 250 size below.
		if (popup.list.getModel().getSize() > 2) {
			popup.setVisible(true);
			pendingPopup = true;
			SwingUtilities.invokeLater(new RepaintTask(this, document));
			document.setCaretVisible(true);
			return;
		}
		if (popupText != null) {
			if (!popupText.equals(EMPTY_STRING)) {
				popup.setMessage(popupText);
			}
		}
		popup.setSize(520, 250);
		// Scrolls back to the top so a reused popup starts at its first entry.
		popup.content.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
		popup.setVisible(true);
		SwingUtilities.invokeLater(new RepaintTask(this, document));
		pendingPopup = true;
		document.setCaretVisible(true);
	}

	/**
	 * Measures afresh on each call, so changes to the editor font option take effect. The width of
	 * 'w' is used, never less than 5 px.
	 */
	private int getCharWidth() {
		fontMetrics = new Canvas().getFontMetrics(QueryManagerOptions.editorFont.fontDefValue().toFont());
		return Math.max(fontMetrics.charWidth('w'), 5);
	}

	private int getLineHeight() {
		fontMetrics = new Canvas().getFontMetrics(QueryManagerOptions.editorFont.fontDefValue().toFont());
		return fontMetrics.getHeight();
	}

	/**
	 * List preferred height plus 5 px, capped at maxPopupHeight: a 400 px list with cap 250 gives
	 * 250, and a 120 px list gives 125.
	 */
	private int getPopupHeight() {
		double height = popup.list.getPreferredSize().getHeight() + 5.0d;
		return (int) Math.min(popup.list.getPreferredSize().getHeight() + 5.0d, (double) maxPopupHeight);
	}

	/**
	 * 50 px of padding plus room for maxWordLength characters; with maxWordLength at 0 the width
	 * is 50.
	 */
	private int getPopupWidth() {
		return (maxWordLength * getCharWidth()) + 50;
	}

	/**
	 * Collects characters backwards from the caret until a delimiter or the start of the text. A
	 * blank word selects noWordMessage. A word with a dot is split at the first dot and the prefix
	 * is resolved as an alias. Say the scan stops at offset 6 after collecting e.na: dot is 1, so
	 * position becomes 8 and the method returns 9, the offset of n.
	 */
	private int findReplaceStart(PopupWindow popupWindow) {
		String text = getEditor().getText();
		String word = EMPTY_STRING;
		int position = getEditor().getCaretPosition() - 1;
		while (position >= 0 && wordCharacters.indexOf(text.charAt(position)) == -1) {
			word = text.charAt(position) + word;
			position--;
		}
		if (word.trim().equals(EMPTY_STRING)) {
			this.popupText = noWordMessage;
		} else {
			this.popupText = stringTable[8] + word + stringTable[13] + stringTable[12];
		}
		try {
			String resolved = null;
			String qualifier = null;
			boolean unqualified = true;
			boolean includeAll = true;
			int dot = word.indexOf('.');
			if (dot != -1) {
				String prefix = word.substring(0, dot);
				qualifier = prefix;
				word = word.substring(dot + 1);
				resolved = resolveName(prefix);
				if (resolved.equals(EMPTY_STRING)) {
					this.popupText = stringTable[5] + qualifier + stringTable[6];
				} else if (word == null || word.length() == 0) {
					this.popupText = stringTable[7] + resolved + stringTable[6];
				} else {
					this.popupText = stringTable[10] + word + stringTable[9] + resolved + stringTable[11];
				}
				position += dot + 1;
				unqualified = false;
				includeAll = false;
			}
			maxWordLength = 0;
			// A colon in the word, prefix or resolved name sends the request to column proposals;
			// otherwise general proposals are listed. When resolution fails, the raw qualifier is
			// used.
			if ((resolved == null || resolved.indexOf(':') == -1) && word.indexOf(':') == -1
					&& (qualifier == null || qualifier.indexOf(':') == -1)) {
				popupWindow.showProposals(word, resolved, qualifier, unqualified, includeAll, includeAll);
			} else {
				if (resolved == null || resolved.length() == 0) {
					resolved = qualifier;
				}
				popupWindow.showColumnProposals(resolved, qualifier, word);
			}
		} catch (Exception e) {
		}
		// Adding one turns the delimiter's index, or -1 at the start of the text, into the word's
		// first offset; it is returned even if the lookup threw.
		return position + 1;
	}

	/**
	 * Returns str unchanged when it is already a proposal name, and empty when it is blank.
	 * Otherwise it narrows the text to the caret's statement by semicolons. It then searches for
	 * str as an alias in the clause around the caret and in the whole statement, preferring the
	 * clause result.
	 */
	private String resolveName(String str) {
		if (str.trim().equals(EMPTY_STRING)) {
			return EMPTY_STRING;
		}
		if (isKnownProposal(str)) {
			return str;
		}
		String found = EMPTY_STRING;
		String statement = getEditor().getText().trim();
		int caretPosition = getEditor().getCaretPosition() - statement.indexOf(statement.trim());
		// Cut off the statements after the caret
		int lastIndexOf = statement.lastIndexOf(';');
		// With text a;b;c and caret 2, this loop leaves a;b and the next loop leaves b.
		while (lastIndexOf != -1 && caretPosition <= lastIndexOf) {
			statement = statement.substring(0, lastIndexOf);
			if (statement.substring(caretPosition).indexOf(';') == -1) {
				break;
			}
			lastIndexOf = statement.lastIndexOf(';');
		}
		// Cut off the statements before the caret
		int indexOf = statement.indexOf(';');
		while (indexOf != -1 && caretPosition >= indexOf) {
			statement = statement.substring(indexOf + 1);
			indexOf = statement.indexOf(';');
		}
		statement = statement.trim();
		// Both searches run on text with comments removed; a non-empty near-caret result wins.
		String inStatement = findQualifiedName(statement.indexOf(str), stripComments(statement), str, found);
		String aroundCaret = getTextAroundCaret(caretPosition, statement).trim();
		String nearCaret = findQualifiedName(aroundCaret.indexOf(str), stripComments(aroundCaret), str, found);
		return nearCaret.length() > 0 ? nearCaret : inStatement;
	}

	/**
	 * Loops until no marker remains. Each pass keeps the text before a block start
	 * (stringTable[19]) and resumes two characters past its end (stringTable[21]). It also keeps
	 * the text before a line marker (stringTable[20]) and resumes after the next newline. An
	 * unterminated block drops only its two opening characters; an unterminated line marker drops
	 * the rest.
	 */
	private String stripComments(String str) {
		String rest = str;
		StringBuffer stringBuffer = new StringBuffer(str.length());
		boolean found = true;
		while (found) {
			found = false;
			int blockStart = rest.indexOf(stringTable[19]);
			if (blockStart != -1) {
				found = true;
				int blockEnd = rest.indexOf(stringTable[21]);
				stringBuffer.append(rest.substring(0, blockStart));
				if (blockEnd == -1) {
					rest = rest.substring(blockStart + 2);
				} else {
					rest = rest.substring(blockEnd + 2);
				}
			}
			int lineStart = rest.indexOf(stringTable[20]);
			if (lineStart != -1) {
				found = true;
				int lineEnd = rest.indexOf("\n");
				stringBuffer.append(rest.substring(0, lineStart));
				if (lineEnd != -1) {
					rest = rest.substring(lineEnd + 2);
				} else {
					rest = EMPTY_STRING;
				}
			}
		}
		stringBuffer.append(rest);
		return stringBuffer.toString();
	}

	/**
	 * Splits at index i, dropping the character there. The part before keeps what follows its last
	 * keyword, and the part after keeps what precedes its first keyword, which leaves the caret's
	 * clause. An out-of-range index gives an empty string.
	 */
	private String getTextAroundCaret(int i, String str) {
		try {
			String before = str.substring(0, i);
			String after = EMPTY_STRING;
			if (i < str.length()) {
				after = str.substring(i + 1);
			}
			return stripKeyword(before, true) + stripKeyword(after, false);
		} catch (Exception e) {
			return EMPTY_STRING;
		}
	}

	/**
	 * Repeats until no keyword matches. From the start it cuts through the first match each time,
	 * and from the end it cuts at the last match. With keyword K, x K y K z becomes z from the
	 * start and x from the end, keeping surrounding spaces.
	 */
	private String stripKeyword(String str, boolean fromStart) {
		boolean changed = true;
		while (changed) {
			changed = false;
			for (int i = 0; i < clauseKeywords.length; i++) {
				String keyword = clauseKeywords[i];
				if (fromStart) {
					int index = str.toUpperCase().indexOf(keyword);
					if (index != -1) {
						str = str.substring(index + keyword.length());
						changed = true;
					}
				} else {
					int index = str.toUpperCase().lastIndexOf(keyword);
					if (index != -1) {
						str = str.substring(0, index);
						changed = true;
					}
				}
			}
		}
		return str;
	}

	/**
	 * For each occurrence of alias from i on, it checks that a delimiter follows or the text is
	 * ending, then collects the word before it. If that word equals stringTable[0] ignoring case,
	 * the word before that is taken instead. A result that is a known proposal or contains a colon
	 * is kept, and the last match wins; otherwise found comes back unchanged.
	 */
	private String findQualifiedName(int i, String text, String alias, String found) {
		while (i != -1) {
			String before = text.substring(0, i).trim();
			int pos = before.length() - 1;
			String word = EMPTY_STRING;
			// Only whole-word occurrences count
			if (i + alias.length() + 1 >= text.length() || wordCharacters.indexOf(text.charAt(i + alias.length())) != -1) {
				while (pos >= 0 && wordCharacters.indexOf(before.charAt(pos)) == -1) {
					word = text.charAt(pos) + word;
					pos--;
				}
				// Skip the keyword between a name and its alias
				if (stringTable[0].equalsIgnoreCase(word)) {
					word = EMPTY_STRING;
					pos--;
					while (pos >= 0 && wordCharacters.indexOf(before.charAt(pos)) == -1) {
						word = text.charAt(pos) + word;
						pos--;
					}
				}
				if (word.indexOf('.') != -1) {
					// Keeps only the text after the first dot, so s.emp becomes emp.
					word = word.substring(Math.min(word.length() - 1, word.indexOf('.') + 1));
				}
				if (isKnownProposal(word.trim()) || word.indexOf(':') != -1) {
					found = word.trim();
				}
			}
			i = text.indexOf(alias, i + 1);
		}
		return found;
	}

	/**
	 * Exact, case-sensitive comparison against trimmed item names, fetched from the registry on
	 * every call.
	 */
	private boolean isKnownProposal(String str) {
		CompletionItem[] items = ConnectionRegistry.getInstance(ConnectionRegistry.getRegisteredAccessor(getEditor())).getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getName().trim().equals(str)) {
				return true;
			}
		}
		return false;
	}

	private String getDocumentText() {
		return getDocument().getText();
	}

	private int getCaretLineOffset() {
		String text = getDocumentText();
		String rest = text;
		int lineStart = 0;
		int caretLine = getDocument().getCaretLine();
		for (int line = 0; line < caretLine; line++) {
			lineStart += rest.indexOf('\n') + 1;
			rest = text.substring(lineStart);
		}
		return replaceStart - lineStart;
	}

	/**
	 * Collects the word before the caret as findReplaceStart does and asks ParserRegistry for a
	 * match. No match returns false, so the popup opens; a match sets replaceStart and returns
	 * true.
	 */
	private boolean tryCompleteWord() {
		String text = getDocumentText();
		String word = EMPTY_STRING;
		int caretPosition = getEditor().getCaretPosition() - 1;
		while (caretPosition >= 0) {
			if (wordCharacters.indexOf(text.charAt(caretPosition)) != -1) {
				break;
			}
			word = text.charAt(caretPosition) + word;
			caretPosition--;
		}
		ParseResult result = ParserRegistry.getInstance().find(word);
		if (result == null) {
			return false;
		}
		replaceStart = caretPosition + 1;
		resolveName(result.getText());
		return true;
	}

	/**
	 * Returns 0 without change for NOOP_ITEM and -1 for a reload command or the hide entry; the
	 * hide entry also clears ParserRegistry. It returns 1 after replacing replaceStart up to the
	 * caret. The first visible line is saved and restored so the edit does not scroll the view.
	 */
	public int applyProposal(CompletionItem completionItem) {
		QueryEditor ed = getEditor();
		ConfigFlags flags = ed.getConfigFlags();
		ed.getText();
		flags.getHorizontalOffset();
		int firstLine = flags.getFirstVisibleLine();
		if (completionItem.getName().equals(NOOP_ITEM)) {
			return 0;
		}
		if (completionItem.getName().startsWith(COMMAND_PREFIX)) {
			ConnectionRegistry.loadMetadata(ConnectionRegistry.getRegisteredAccessor(getEditor()), true);
			return -1;
		}
		if (completionItem.getName().equals(HIDE_ITEM)) {
			popup.setVisible(false);
			ParserRegistry.getInstance().clear();
			return -1;
		}
		String name = completionItem.getName();
		if (name.equals(SEPARATOR_ITEM)) {
			// Extra holds CompletionItems. Every entry after the first gets stringTable[1], the
			// qualifier and a dot in front, so a, b, c with qualifier t give a, then t.b, then t.c
			// with separators.
			ArrayList arrayList = (ArrayList) completionItem.getExtra();
			String qualifier = completionItem.getQualifier();
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < arrayList.size(); i++) {
				if (i != 0) {
					stringBuffer.append(stringTable[1]);
					stringBuffer.append(qualifier);
					stringBuffer.append('.');
				}
				stringBuffer.append(((CompletionItem) arrayList.get(i)).getName());
			}
			int caret = this.replaceStart + stringBuffer.length();
			getEditor().replace(this.replaceStart, getEditor().getCaretPosition() - this.replaceStart, stringBuffer.toString());
			try {
				setCaret(caret);
			} catch (Exception e) {
			}
		} else {
			String replaceAll = completionItem.getName();
			String indent = EMPTY_STRING;
			// An item whose extra equals stringTable[2] is inserted as qualifier.name.
			if (stringTable[2].equals(completionItem.getExtra())) {
				replaceAll = completionItem.getQualifier() + '.' + completionItem.getName();
			}
			// Indent continuation lines like the line being completed
			if (replaceAll.indexOf('\n') != -1) {
				String substring = getEditor().getText().substring(0, this.replaceStart);
				int lastIndexOf = substring.lastIndexOf('\n');
				if (lastIndexOf != -1) {
					substring = substring.substring(lastIndexOf + 1);
				}
				// The indent is taken only when the text before the word on its line is all
				// whitespace.
				if (substring.trim().length() == 0) {
					indent = substring;
				}
				replaceAll = replaceAll.replaceAll("\n", "\n" + indent);
			}
			// A code of zero or less counts back from the end of the inserted text; a positive
			// code counts from replaceStart. With ten inserted characters and no newlines, -3 puts
			// the caret at replaceStart+7 and 4 at replaceStart+4.
			int caretOffset = completionItem.getCode();
			int caret;
			if (caretOffset <= 0) {
				caret = this.replaceStart + replaceAll.length() + completionItem.getCode() + (completionItem.count('\n') * indent.length());
			} else {
				caret = this.replaceStart + completionItem.getCode() + (completionItem.count('\n') * indent.length());
			}
			getEditor().replace(this.replaceStart, getEditor().getCaretPosition() - this.replaceStart, replaceAll);
			try {
				setCaret(caret);
			} catch (Exception e) {
			}
		}
		flags.setFirstVisibleLine(firstLine);
		return 1;
	}

	private void setCaret(int i) {
		getEditor().setCaretPosition(0);
		getEditor().setCaretPosition(i);
	}

	QueryEditor getEditor() {
		return editor;
	}

	/**
	 * Ignored for read-only editors. Staying inside a word keeps the popup live: showPopup reruns
	 * for the changed word, unless the caret is back at replaceStart, which hides it. A delimiter
	 * before the caret hides the popup and clears pendingPopup.
	 */
	public void caretUpdate(CaretEvent caretEvent) {
		QueryEditor currentEditor = getEditor();
		if (!currentEditor.isEditable()) {
			return;
		}
		currentEditor = getEditor();
		int caretPosition = currentEditor.getCaretPosition();
		boolean keepOpen = false;
		if (caretPosition == 0 ? true : !isWordChar(currentEditor.getText().charAt(caretPosition - 1))) {
			keepOpen = true;
		}
		if (pendingPopup && keepOpen && popup != null) {
			if (caretPosition == replaceStart) {
				pendingPopup = false;
				if (popup == null) {
					return;
				}
				popup.setVisible(false);
				return;
			}
			showPopup();
			return;
		}
		if (!keepOpen) {
			pendingPopup = false;
			if (popup == null) {
				return;
			}
			popup.setVisible(false);
		}
	}

	/**
	 * True when c is one of the characters that end a word in the backward scans.
	 */
	private boolean isWordChar(char c) {
		boolean found = false;
		if (wordCharacters.indexOf(c) != -1) {
			found = true;
		}
		return found;
	}

	/**
	 * Strings longer than 50 characters keep their first 47 followed by stringTable[3].
	 */
	private String truncateText(String str) {
		if (str.length() > 50) {
			return str.substring(0, 47) + stringTable[3];
		}
		return str;
	}

	public static boolean isAvailable() {
		return true;
	}

	public static boolean isSupported() {
		return true;
	}

	// First decoding step: single-character strings get their character flipped
	private static char[] toXorChars(String str) {
		// Only one-character strings change here; empty and longer ones pass through as they are.
		char[] chars = str.toCharArray();
		if (chars.length < 2 && chars.length > 0) {
			chars[0] = (char) (chars[0] ^ 127);
		}
		return chars;
	}

	// Second decoding step: XOR with a five-value rolling key
	private static String decodeString(char[] chars) {
		// The key repeats every five positions, so index 7 uses the same value as index 2; the
		// result is interned.
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 'x');
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ '\\');
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 29);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 25);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 127);
					break;
			}
		}
		return new String(chars).intern();
	}
}
