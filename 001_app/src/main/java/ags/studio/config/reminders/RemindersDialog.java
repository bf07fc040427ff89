/*
 * Modal dialog that lists reminders in a sortable table and shows a text description of the
 * selected row beneath it. The constructor fills the table from the given array, registers a
 * ReminderSelectionListener and selects the first row; updateSelection then builds the description
 * through showDetails and records selectedReminder for onRemindLater. onClose and onDismissAll
 * stop any cell edit before calling ReminderLibrary.saveReminders. launchReminders opens the
 * dialog only when ReminderLibrary reports active reminders, and showAfterDelay schedules a
 * ResetActionListener ten seconds out.
 */
package ags.studio.config.reminders;

import app.strings.BuildInfo;
import app.strings.ConfigTextArea;
import app.strings.LicenseManager;
import ags.config.BuildFlags;
import ags.config.MessageFormatter;
import app.config.features.ExplorerNode;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

public class RemindersDialog extends SSJEDialog {
GridBagLayout layout = new GridBagLayout();

JButton addButton = new JButton();

JScrollPane tableScrollPane = new JScrollPane();
JTable table = new JTable();

JScrollPane detailsScrollPane = new JScrollPane();

ConfigTextArea detailsArea = new ConfigTextArea();

ReminderTableModel tableModel;

/**
 * Last reminder shown in the details pane; stays null until a row is selected, and onRemindLater
 * picks its page from this value.
 */
Reminder selectedReminder;

JButton deleteButton = new JButton();
Border lineBorder;
Border emptyBorder;
JButton editButton = new JButton();
private static final PrintStream out = System.out;

/**
 * The array must hold at least one reminder, because row 0 is selected below and
 * setRowSelectionInterval throws IllegalArgumentException on an empty table; showIfAny checks this
 * before constructing.
 */
public RemindersDialog(final Reminder[] dataArray) {
	super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle()
			+ xorDecode(""), true);

	this.setSize(500, 450);
	this.setLocationRelativeTo(null);
	// A layout failure is only printed, so the dialog still opens with whatever components were
	// added.
	try {
		this.buildUi();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	this.tableModel = new ReminderTableModel(dataArray);
	this.table.setModel(this.tableModel);
	TableSorter.decorateTable(this.table);
	ServerStudioUtils.setColumnPixelWidths(this.table, new int[0]);
	this.table.getSelectionModel().addListSelectionListener(
			new ReminderSelectionListener(this));
	this.table.setRowSelectionInterval(0, 0);
	// Called directly because selecting the first row may happen before any listener output is
	// needed; this fills the details pane at once.
	this.updateSelection();
}

/**
 * A selected row of -1 means no selection, in which case the details pane and selectedReminder
 * keep their old values.
 */
private void updateSelection() {
	final int selectedRow = this.table.getSelectedRow();
	if (selectedRow > -1) {
		final Reminder reminder = (Reminder) this.tableModel.rows
				.elementAt(selectedRow);
		this.showDetails(reminder);
		this.selectedReminder = reminder;
	}
}

/**
 * With Reminder.controlFlag false, the header depends on the type and category: types other than 1
 * or 2 give an empty header, category 1 and category 3 show the note, target and date, a key that
 * differs from BuildInfo's version string shows the note and date, and otherwise one of two
 * LicenseManager texts is chosen by whether the due day has passed. MessageFormatter's text is
 * then appended.
 */
public void showDetails(final Reminder reminder) {
	final boolean flag = Reminder.controlFlag;
	final StringBuffer sb = new StringBuffer();
	final Date date = new Date(reminder.getDueTime());
	String datePrefix = xorDecode("");
	// Computed once and used twice: for the date prefix now and to choose between the two
	// LicenseManager texts at the end.
	final boolean pastDay = ReminderLibrary.isPastDay(date.getTime());
	if (pastDay) {
		datePrefix = xorDecode("");
	}
	String dateText = DateFormat.getDateInstance().format(date);
	// A due time under 100000 ms is treated as having no date, so the date text is blanked and a
	// separate prefix is used.
	if (!flag) {
		if (date.getTime() < 100000L) {
			datePrefix = xorDecode("");
			dateText = "";
		}
	} else {
		dateText = "";
	}
	// A blank note is replaced by the application title or a default label.
	String source = reminder.getNote();
	// When the flag is false, a null note skips trimming and goes straight to the substitution;
	// otherwise a note that trims to length 0 is substituted. In both cases value ends up holding
	// the reminder type.
	String trimmedNote = source;
	int value;
	typeRead: {
		noteChecked: {
			noteBlank: {
				if (!flag) {
					if (trimmedNote == null) {
						break noteBlank;
					}
					trimmedNote = source.trim();
				}
				value = trimmedNote.length();
				if (flag) {
					break typeRead;
				}
				if (value != 0) {
					break noteChecked;
				}
			}
			if (reminder.getType() == 1) {
				source = StudioApplication.getTitle();
				if (flag) {
					source = xorDecode("");
				}
			} else {
				source = xorDecode("");
			}
		}
		value = reminder.getType();
	}
	// In the flag-false path, value is the type here; only types 1 and 2 continue, and value is
	// then switched to the category. For example, type 2 with category 3 skips the first append
	// and takes the second.
	int expected = 1;
	done: {
		pastDayRead: {
			versionRead: {
				thirdCategory: {
					firstCategory: {
						if (!flag) {
							if (value != expected) {
								value = reminder.getType();
								expected = 2;
								if (flag) {
									break firstCategory;
								}
								if (value != expected) {
									break done;
								}
							}
							value = reminder.getCategory();
							expected = 1;
						}
						if (flag) {
							break thirdCategory;
						}
					}
					if (value == expected) {
						sb.append(source).append(xorDecode(""))
								.append(reminder.getTarget()).append(" ")
								.append(datePrefix).append(dateText);
						if (!flag) {
							break done;
						}
					}
					value = reminder.getCategory();
					if (flag) {
						break versionRead;
					}
					expected = 3;
				}
				if (value == expected) {
					sb.append(source).append(xorDecode(""))
							.append(reminder.getTarget()).append(xorDecode(""))
							.append(datePrefix).append(dateText);
					if (!flag) {
						break done;
					}
				}
				// Reached when the category is neither 1 nor 3; the value becomes 1 only when the
				// reminder key equals the current version string.
				value = BuildInfo.getVersionString().equals(reminder.getKey()) ? 1 : 0;
				if (flag) {
					break pastDayRead;
				}
			}
			if (value == 0) {
				sb.append(source).append(xorDecode("")).append(datePrefix)
						.append(dateText);
				break done;
			}
			value = pastDay ? 1 : 0;
		}
		// A key that matches the version string gives one LicenseManager text for a past due day
		// and the other text for a day not yet passed.
		if (value != 0) {
			sb.append(LicenseManager.decode(xorDecode("")));
			if (!flag) {
				break done;
			}
		}
		sb.append(LicenseManager.decode(xorDecode("")));
		if (flag) {
			sb.append(source).append(xorDecode("")).append(datePrefix)
					.append(dateText);
		}
	}
	// The header text replaces the whole pane before MessageFormatter's text is appended, then the
	// caret returns to the start.
	this.detailsArea.setText(sb.toString());
	this.appendDetails(reminder);
	this.detailsArea.setCaretPosition(0);
	// When ExplorerNode.flagSet is true, the flag flips after every call, so consecutive calls
	// alternate between the two branches above.
	if (ExplorerNode.flagSet) {
		Reminder.controlFlag = !flag;
	}
}

private void appendDetails(final Reminder reminder) {
	this.detailsArea.append(MessageFormatter.formatMessage(reminder.getTarget(),
			reminder.getDateValue(), reminder.getIntervalValue(), reminder.getNote(),
			true));
}

/**
 * Table occupies row 0 and details row 1, each spanning three columns and filling both ways; their
 * weighty values of 1.0 and 0.3 split spare height 10 to 3. Buttons sit in row 2, where the add
 * button's weightx of 1 takes the spare width.
 */
private void buildUi() throws Exception {
	this.lineBorder = BorderFactory.createCompoundBorder(BorderFactory
			.createLineBorder(new Color(127, 157, 185), 2), BorderFactory
			.createEmptyBorder(5, 5, 5, 5));
	this.emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	this.addButton.setText(xorDecode(""));
	this.addButton.addActionListener(new AddActionListener(this));
	this.getContentPane().setLayout(this.layout);
	this.detailsArea.setBorder(this.emptyBorder);
	this.detailsArea.setText("");
	this.deleteButton.setText(xorDecode(""));
	this.deleteButton.addActionListener(new DeleteActionListener(this));
	this.editButton.setText(xorDecode(""));
	this.editButton.addActionListener(new EditActionListener(this));
	this.detailsScrollPane.getViewport().add(this.detailsArea, null);
	this.tableScrollPane.getViewport().add(this.table, null);
	this.getContentPane().add(this.editButton,
			new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 12, 0,
					new Insets(0, 10, 0, 10), 0, 0));
	this.getContentPane().add(this.addButton,
			new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 12, 0,
					new Insets(0, 10, 10, 0), 0, 0));
	this.getContentPane().add(this.deleteButton,
			new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, 18, 0,
					new Insets(0, 0, 5, 5), 0, 0));
	this.getContentPane().add(this.detailsScrollPane,
			new GridBagConstraints(0, 1, 3, 1, 0.0, 0.3, 10, 1,
					new Insets(5, 5, 5, 5), 0, 0));
	this.getContentPane().add(this.tableScrollPane,
			new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, 10, 1, new Insets(5,
					5, 5, 5), 0, 0));
}

/**
 * Stopping the edit commits a pending cell value before saveReminders, so an edit in progress is
 * not lost.
 */
void onClose(final ActionEvent actionEvent) {
	this.dispose();
	if (this.table.isEditing()) {
		this.table.editingStopped(new ChangeEvent(this));
	}
	ReminderLibrary.saveReminders();
}

/**
 * Swing Timer fires on the event thread; with repeats off, only the 10000 ms initial delay matters
 * and the 1 ms delay is never used.
 */
public static void showAfterDelay() {
	final Timer timer = new Timer(1, new ResetActionListener());
	timer.setInitialDelay(10000);
	timer.setRepeats(false);
	timer.start();
}

private static void showIfAny() {
	final Reminder[] reminders = ReminderLibrary.getActiveReminders();
	if (reminders != null && reminders.length > 0) {
		((Component) new RemindersDialog(reminders)).setVisible(true);
	}
}

/**
 * Page 0 when nothing was selected, page 3 for type 1 reminders, and page 4 for any other type.
 */
void onRemindLater(final ActionEvent actionEvent) {
	this.dispose();
	BuildFlags
			.showPage((this.selectedReminder == null) ? 0 : (this.selectedReminder.getType() == 1) ? 3 : 4);
}

/**
 * Same order as onClose, but tableModel.deselectAll runs after the edit is committed and before
 * saving.
 */
public void onDismissAll(final ActionEvent actionEvent) {
	this.dispose();
	if (this.table.isEditing()) {
		this.table.editingStopped(new ChangeEvent(this));
	}
	this.tableModel.deselectAll();
	ReminderLibrary.saveReminders();
}

/**
 * Gives other classes in the package access to the private updateSelection.
 */
static void refreshSelectedRow(final RemindersDialog remindersDialog) {
	remindersDialog.updateSelection();
}

static void launchReminders() {
	showIfAny();
}

// Reverses the per-character XOR applied to the string literals.
private static String xorDecode(String s) {
    final char[] charArray = s.toCharArray();
    final int length = charArray.length;
    int index = 0;
    while (index < length) {
        // The key cycles through five values by index modulo 5; index 7 uses the key for index 2,
        // which is 38. XOR with the same key restores the character.
        final int key = (index % 5 == 0 ? 17 : index % 5 == 1 ? 32 : index % 5 == 2 ? 38 : index % 5 == 3 ? 25 : 102);
        charArray[index] = (char) (charArray[index] ^ key);
        ++index;
    }
    return new String(charArray);
}
}
