/*
 * Runs the comparison over a ResultsModel's records and decides whether the dialog may close.
 * Controls are disabled for the whole run and re-enabled in the finally block. Records whose diff
 * kind is neither 4 nor 14 get a description property and trigger a prompt; after it the table is
 * rebuilt, confirmedResults is left null and the dialog stays open. Only when no record needs the
 * prompt are the results stored as confirmedResults, cancelled cleared and the dialog disposed.
 * Any failure, a non-empty differ log included, ends in a message dialog with confirmedResults
 * null.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

/**
 * Runnable that runs a DatabaseDiffer over the results of a ResultsModel.
 * <p>
 * When some results need confirmation the user is asked before the results
 * table is updated; otherwise the results are stored in the ResultsModel and
 * the dialog is closed.
 */
class CompareTask implements Runnable {
    private final ResultsModel resultsModel;
    private final JDialog dialog;
    /**
     * Built once by the static block through decode; index 0 is the prompt text, 1 and 3 are
     * option labels, 2 is the empty-result error and 4 is the property key.
     */
    private static final String[] texts;

    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        texts = decoded;
    }

    /**
     * XORs each character with one of five keys picked by its index modulo 5; index 7 gives 7 % 5
     * = 2, key 11. Decoding twice restores the input, and the result is interned.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    CompareTask(ResultsModel resultsModel, JDialog dialog) {
        this.resultsModel = resultsModel;
        this.dialog = dialog;
    }

    public void run() {
        try {
            // The finally block re-enables controls on every exit, including the early returns
            // below.
            resultsModel.setControlsEnabled(false);
            DiffRecord[] results = resultsModel.getResults();
            // A null array ends the run with no dialog, and confirmedResults keeps its previous
            // value.
            if (results == null) {
                return;
            }
            if (results.length == 0) {
                NarrowOptionPane.showErrorDialog(dialog, texts[2]);
                return;
            }
            DatabaseDiffer differ = new DatabaseDiffer(results, null);
            differ.diffTables(-1);
            String errors = differ.getLog();
            // A non-empty log becomes an exception so it reaches the same message dialog as any
            // other failure.
            if (errors != null && errors.length() > 0) {
                throw new Exception(errors);
            }
            String message = texts[0];
            boolean needsConfirmation = false;
            for (int i = 0; i < results.length; i++) {
                // Cleared on every record first, so records of kind 4 or 14 never keep an earlier
                // description.
                results[i].sourceObject.putProperty(texts[4], null);
                // Results of type 4 or 14 are left without a description
                if (results[i].getDiffKind() != 4 && results[i].getDiffKind() != 14) {
                    needsConfirmation = true;
                    results[i].sourceObject.putProperty(texts[4],
                            ResultsModel.describe(resultsModel, results[i].getStatusText()));
                }
            }
            if (needsConfirmation) {
                JScrollPane pane = new JScrollPane();
                pane.setPreferredSize(new Dimension(300, 200));
                HintTextArea area = new HintTextArea();
                pane.getViewport().add(area);
                area.setText(message);
                String[] options = {texts[3], texts[1]};
                int choice = NarrowOptionPane.showOptionDialog(dialog, pane,
                        StudioApplication.getTitle(), 0, 0, null, options, options[0]);
                // Only return value 0, the texts[3] option, removes the records that needed
                // confirmation; any other value keeps every row.
                if (choice == 0) {
                    for (int i = 0; i < results.length; i++) {
                        if (results[i].getDiffKind() != 4 && results[i].getDiffKind() != 14) {
                            resultsModel.tableModel.rows.remove(results[i].sourceObject);
                        }
                    }
                }
                // Rebuilt whatever was chosen, and confirmedResults is cleared, so the dialog is
                // not closed here.
                resultsModel.tableModel.refresh(true);
                resultsModel.table.createDefaultColumnsFromModel();
                resultsModel.table.tableChanged(new TableModelEvent(resultsModel.tableModel));
                resultsModel.refreshView();
                resultsModel.confirmedResults = null;
                return;
            }
            // Reached only when every record is of kind 4 or 14.
            resultsModel.cancelled = false;
            resultsModel.confirmedResults = results;
            dialog.dispose();
        } catch (Exception e) {
            resultsModel.confirmedResults = null;
            JScrollPane pane = new JScrollPane();
            pane.setPreferredSize(new Dimension(300, 200));
            HintTextArea area = new HintTextArea();
            pane.getViewport().add(area);
            area.setText(e.getMessage());
            NarrowOptionPane.showMessageDialog(dialog, pane, StudioApplication.getTitle(), 0);
        } finally {
            resultsModel.setControlsEnabled(true);
        }
    }
}
