package com.alvino.jedit;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;

/**
 * The popup of the SQL completion: a message over the list of proposals for the word
 * at the caret. Enter or a double click puts the chosen proposal in, Escape closes it.
 */
class PopupWindow extends JWindow {
	final JList list = new JList();
	final JPanel content = new JPanel(new BorderLayout());
	final boolean hasOwner;
	private final JLabel message = new JLabel();
	private final QueryCompletion completion;

	PopupWindow(QueryCompletion completion) {
		this(completion, null, false);
	}

	PopupWindow(QueryCompletion completion, JFrame owner) {
		this(completion, owner, true);
	}

	PopupWindow(QueryCompletion completion, JDialog owner) {
		this(completion, owner, true);
	}

	private PopupWindow(QueryCompletion completion, Window owner, boolean hasOwner) {
		super(owner);
		this.completion = completion;
		this.hasOwner = hasOwner;
		content.add(message, BorderLayout.NORTH);
		content.add(list, BorderLayout.CENTER);
		getContentPane().add(new JScrollPane(content));
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					applySelected();
				}
			}
		});
		list.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					applySelected();
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					setVisible(false);
				}
			}
		});
	}

	void setMessage(String text) {
		message.setText(text);
	}

	/** Lists what may stand for word: the completions at the caret, or the columns of the resolved table when it is qualified. */
	void showProposals(String word, String resolved, String qualifier, boolean unqualified, boolean keywords, boolean objects) {
		if (!unqualified) {
			showColumnProposals(resolved, qualifier, word);
			return;
		}
		QueryEditor editor = completion.getEditor();
		Vector proposals;
		try {
			proposals = CompletionUtils.getCompletions(registry(), editor, editor.getCaretPosition(), word.toLowerCase(), null, null);
		} catch (Exception e) {
			proposals = new Vector();
		}
		list.setListData(proposals);
	}

	/** Lists the columns of the table resolved (or named by qualifier) whose names start with word. */
	void showColumnProposals(String resolved, String qualifier, String word) {
		String table = resolved == null || resolved.length() == 0 ? qualifier : resolved;
		CompletionItem[] columns = registry().getIndexes();
		Vector proposals = new Vector();
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getQualifier() != null && columns[i].getQualifier().equalsIgnoreCase(table)
					&& columns[i].getName().toLowerCase().startsWith(word.toLowerCase())) {
				proposals.add(columns[i]);
			}
		}
		list.setListData(proposals);
	}

	private ConnectionRegistry registry() {
		return ConnectionRegistry.getInstance(ConnectionRegistry.getRegisteredAccessor(completion.getEditor()));
	}

	private void applySelected() {
		Object selected = list.getSelectedValue();
		if (selected != null && completion.applyProposal((CompletionItem) selected) >= 0) {
			setVisible(false);
		}
	}
}
