/*
 * Builds a one-row status and command bar for a query result: read-only fields show the row count
 * and the total, execute and fetch times from the result panel's table model, and icon buttons
 * send numeric action ids. Several handlers use performDocumentAction, which first tells the
 * optional listener through fireAction and then hands the id to a document extension kept as a
 * query manager property. performQueryAction instead gives the id to the query manager itself.
 * setResultPanel must run before any button is used, because it supplies the panel and its query
 * manager and fills the statistics.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.workspace.StudioDocumentExtension;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class ResultToolbar extends JPanel {
    /**
     * Default 20×20 square for icon buttons; initComponents scales it up when the icon scale
     * factor exceeds 1, e.g. a factor of 1.5 gives 30×30.
     */
    private Dimension buttonSize = new Dimension(20, 20);
    GridBagLayout layout = new GridBagLayout();
    JLabel rowCountLabel = new JLabel();
    GrayOutTextField rowCountField = new GrayOutTextField();
    JLabel totalTimeLabel = new JLabel();
    GrayOutTextField totalTimeField = new GrayOutTextField();
    JLabel executeTimeLabel = new JLabel();
    GrayOutTextField executeTimeField = new GrayOutTextField();
    JLabel fetchTimeLabel = new JLabel();
    GrayOutTextField fetchTimeField = new GrayOutTextField();
    QueryManager queryManager;
    ResultPanel resultPanel;
    /**
     * Action id that onExecuteClicked passes straight to the query manager, bypassing fireAction
     * and the document extension.
     */
    static final int EXECUTE_ACTION_ID = 12010;
    /**
     * Icons are loaded once per class in the static block and shared by every toolbar instance.
     */
    static final Icon refreshIcon;
    static final Icon cancelIcon;
    static final Icon runIcon;
    static final Icon explainIcon;
    static final Icon saveIcon;
    JButton stopButton = new JButton();
    /**
     * Instance field initializers run after the static block, so labels is already filled when
     * this icon name is read.
     */
    JButton fetchButton = new JButton(IconLoader.getIcon(labels[1]));
    JButton chartButton = new JButton();
    JButton diffButton = new JButton();
    JButton planButton = new JButton();
    JButton executeButton = new JButton();
    /**
     * Created lazily by getHistoryButton; null until initComponents asks for it under version 7
     * features.
     */
    private JButton historyButton;
    /**
     * Created lazily by getSaveButton, on the same terms as historyButton.
     */
    private JButton saveButton;
    /**
     * Only one listener is kept; setActionListener replaces it, and with null, fireAction sends
     * nothing.
     */
    ActionListener actionListener;
    /**
     * Shared text table built once at class load; indices supply font family names, captions, tool
     * tips, icon names, the event command and the extension property key.
     */
    private static String[] labels;

    static {
        // Each entry passes through both helper steps below; the table has to be complete before
        // any instance exists, since field initializers and initComponents index into it.
        labels = new String[]{fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};
        refreshIcon = IconLoader.getIcon(fromXorChars(toXorChars("")));
        cancelIcon = IconLoader.getIcon(fromXorChars(toXorChars("")));
        runIcon = IconLoader.getIcon(fromXorChars(toXorChars("")));
        explainIcon = IconLoader.getIcon(fromXorChars(toXorChars("")));
        saveIcon = IconLoader.getIcon(fromXorChars(toXorChars("")));
    }

    /**
     * Any exception from initComponents is printed and swallowed, so construction still succeeds
     * with whatever part of the bar was built.
     */
    public ResultToolbar() {
        try {
            this.initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initComponents() throws Exception {
        // The flag is read once; in its 0 state all fonts, sizes, listeners and grid placement
        // below are applied.
        int flowFlag = StudioFrame.flowFlag;
        // Starting width in pixels for the four read-only fields.
        int fieldWidth = 80;
        boolean largeFont = GUIDefaults.isWindowsLargeFont();
        if (flowFlag == 0) {
            // With normal fonts every label and field gets an 11-point plain font, labels from the
            // family at labels[4] and fields from labels[9]; with large Windows fonts the
            // look-and-feel font stays and the fields are widened instead.
            if (!largeFont) {
                this.rowCountLabel.setFont(new Font(labels[4], Font.PLAIN, 11));
                this.rowCountField.setFont(new Font(labels[9], Font.PLAIN, 11));
                this.totalTimeLabel.setFont(new Font(labels[4], Font.PLAIN, 11));
                this.totalTimeField.setFont(new Font(labels[9], Font.PLAIN, 11));
                this.executeTimeLabel.setFont(new Font(labels[4], Font.PLAIN, 11));
                this.executeTimeField.setFont(new Font(labels[9], Font.PLAIN, 11));
                this.fetchTimeLabel.setFont(new Font(labels[4], Font.PLAIN, 11));
                this.fetchTimeField.setFont(new Font(labels[9], Font.PLAIN, 11));
                if (flowFlag != 0) {
                    fieldWidth = (int) (80.0F * GUIDefaults.getFontScaleFactor());
                }
            } else {
                // Width follows the font scale factor, truncated to int: 80 × 1.25 gives 100
                // pixels.
                fieldWidth = (int) (80.0F * GUIDefaults.getFontScaleFactor());
            }
        } else {
            fieldWidth = largeFont ? 1 : 0;
        }

        float iconScale = GUIDefaults.getIconScaleFactor();
        if (flowFlag == 0) {
            // Buttons only grow: a factor at or below 1 keeps 20×20, while 1.5 turns it into
            // 30×30.
            if (iconScale > 1.0f) {
                this.buttonSize = new Dimension((int) ((float) this.buttonSize.width * iconScale), (int) ((float) this.buttonSize.height * iconScale));
            }

            this.rowCountLabel.setText(labels[12]);
            this.setLayout(this.layout);
            // An empty columnWidths array sets no minimum column widths, so each column takes its
            // component's own size.
            this.layout.columnWidths = new int[]{};
            // Minimum and preferred sizes are both set so the field keeps its width rather than
            // collapsing when the bar is short of space.
            this.rowCountField.setMinimumSize(new Dimension(fieldWidth, 18));
            this.rowCountField.setPreferredSize(new Dimension(fieldWidth, 18));
            // Read-only: these fields only display the values refreshStatistics writes.
            this.rowCountField.setEditable(false);
            this.rowCountField.addActionListener(new RowCountFieldListener(this));
            this.totalTimeLabel.setText(labels[10]);
            this.totalTimeField.setMinimumSize(new Dimension(fieldWidth, 18));
            this.totalTimeField.setPreferredSize(new Dimension(fieldWidth, 18));
            this.totalTimeField.setEditable(false);
            // A 2-pixel left margin keeps text off the border; all four fields get the same
            // margin.
            this.totalTimeField.setMargin(new Insets(0, 2, 0, 0));
            this.rowCountField.setMargin(new Insets(0, 2, 0, 0));
            this.executeTimeField.setMargin(new Insets(0, 2, 0, 0));
            this.fetchTimeField.setMargin(new Insets(0, 2, 0, 0));
            this.totalTimeField.addActionListener(new TotalTimeFieldListener(this));
            this.executeTimeLabel.setToolTipText("");
            this.executeTimeLabel.setText(labels[15]);
            this.executeTimeField.setMinimumSize(new Dimension(fieldWidth, 18));
            this.executeTimeField.setPreferredSize(new Dimension(fieldWidth, 18));
            this.executeTimeField.setEditable(false);
            this.fetchTimeLabel.setText(labels[6]);
            this.fetchTimeField.setMinimumSize(new Dimension(fieldWidth, 18));
            this.fetchTimeField.setPreferredSize(new Dimension(fieldWidth, 18));
            this.fetchTimeField.setEditable(false);
            this.stopButton.addActionListener(new StopButtonListener(this));
        }
        // Every component sits in grid row 1: columns 1–8 hold label and field pairs, 9 the stop
        // button, 10 history, 11 save, and 12–16 the remaining buttons.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(0, 2, 0, 0);
        constraints.gridy = 1;
        if (flowFlag == 0) {
            constraints.gridx = 10;
            // History and save buttons are added only when version 7 features are enabled; their
            // columns are otherwise left empty.
            if (ServerStudioUtils.isVersion7FeaturesEnabled()) {
                this.add(this.getHistoryButton(), constraints);
            }

            // Fresh constraints so the save button's placement starts from default values instead
            // of carrying over the history button's settings.
            constraints = new GridBagConstraints();
        }

        constraints.insets = new Insets(0, 2, 0, 0);
        constraints.gridy = 1;
        constraints.gridx = 11;
        if (flowFlag == 0) {
            if (ServerStudioUtils.isVersion7FeaturesEnabled()) {
                this.add(this.getSaveButton(), constraints);
            }

            this.fetchButton.addActionListener(new ChartClickListener(this));
            this.chartButton.addActionListener(new ChartShowListener(this));
            this.diffButton.addActionListener(new DiffButtonListener(this));
            this.planButton.addActionListener(new DelegatingActionListener(this));
            // Icon buttons take the possibly scaled buttonSize; zero margins leave the whole
            // square for the icon.
            this.chartButton.setMinimumSize(this.buttonSize);
            this.chartButton.setPreferredSize(this.buttonSize);
            this.chartButton.setMargin(new Insets(0, 0, 0, 0));
            this.diffButton.setMinimumSize(this.buttonSize);
            this.diffButton.setPreferredSize(this.buttonSize);
            this.diffButton.setMargin(new Insets(0, 0, 0, 0));
            this.planButton.setMinimumSize(this.buttonSize);
            this.planButton.setPreferredSize(this.buttonSize);
            this.planButton.setMargin(new Insets(0, 0, 0, 0));
            this.stopButton.setMargin(new Insets(0, 0, 0, 0));
            this.stopButton.setPreferredSize(this.buttonSize);
            this.stopButton.setMinimumSize(this.buttonSize);
            this.fetchButton.setPreferredSize(this.buttonSize);
            this.fetchButton.setMinimumSize(this.buttonSize);
            this.executeButton.setPreferredSize(this.buttonSize);
            this.executeButton.setMargin(new Insets(0, 0, 0, 0));
            this.executeButton.addActionListener(new ExecuteButtonListener(this));
            this.add(this.rowCountLabel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            this.add(this.rowCountField, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            this.add(this.totalTimeLabel, new GridBagConstraints(3, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
            this.add(this.totalTimeField, new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            this.add(this.executeTimeLabel, new GridBagConstraints(5, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
            this.add(this.executeTimeField, new GridBagConstraints(6, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            this.add(this.fetchTimeLabel, new GridBagConstraints(7, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
            // Only this field (column 8) and the stop button (column 9) have weightx 1, so spare
            // width is split between them; anchored WEST and EAST, the gap opens between the
            // statistics and the buttons, keeping the buttons at the right.
            this.add(this.fetchTimeField, new GridBagConstraints(8, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            this.stopButton.setIcon(refreshIcon);
            this.chartButton.setIcon(runIcon);
            this.diffButton.setIcon(explainIcon);
            this.planButton.setIcon(cancelIcon);
            this.executeButton.setIcon(saveIcon);
            this.stopButton.setToolTipText(labels[8]);
            this.fetchButton.setToolTipText(labels[7]);
            this.chartButton.setToolTipText(labels[5]);
            this.diffButton.setToolTipText(labels[13]);
            this.planButton.setToolTipText(labels[14]);
            this.executeButton.setToolTipText(labels[11]);
            this.add(this.stopButton, new GridBagConstraints(9, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
            this.add(this.fetchButton, new GridBagConstraints(12, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
            this.add(this.executeButton, new GridBagConstraints(13, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
            this.add(this.chartButton, new GridBagConstraints(14, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
            this.add(this.diffButton, new GridBagConstraints(15, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
            this.add(this.planButton, new GridBagConstraints(16, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        }
    }

    void onInfoClicked(ActionEvent event) {
    }

    void onNoopClicked(ActionEvent event) {
    }

    /**
     * The listener hears of the action before it runs. The extension is looked up on every call as
     * a query manager property under a fixed key, so queryManager must already be set and that
     * property must hold a StudioDocumentExtension, or this throws.
     */
    void performDocumentAction(int actionId) {
        this.fireAction(actionId);
        StudioDocumentExtension extension;
        extension = (StudioDocumentExtension) this.getQueryManager().getProperty(labels[18]);
        extension.performAction(actionId, this.getQueryManager());
    }

    /**
     * Same notification as performDocumentAction, but the query manager carries out the id itself.
     */
    void performQueryAction(int actionId) {
        this.fireAction(actionId);
        this.getQueryManager().performAction(actionId);
    }

    public void setStopSelected(boolean selected) {
        this.stopButton.setSelected(selected);
        this.stopButton.setEnabled(false);
    }

    public boolean isStopSelected() {
        return this.stopButton.isSelected();
    }

    /**
     * Public hook that sends id 2002 down the document path, just as a button click would.
     */
    public void requestRefresh() {
        this.performDocumentAction(2002);
    }

    /**
     * Sends 1999 down the document path, then disables the stop button once that action has
     * returned.
     */
    void onStopClicked(ActionEvent event) {
        this.performDocumentAction(1999);
        this.stopButton.setEnabled(false);
    }

    /**
     * Unlike the other handlers this skips fireAction and reads the field directly, so a
     * registered listener is not told of the execute action.
     */
    void onExecuteClicked(ActionEvent event) {
        this.queryManager.performAction(EXECUTE_ACTION_ID);
    }

    void onPlanClicked(ActionEvent event) {
        this.performDocumentAction(10117);
    }

    void onFetchClicked(ActionEvent event) {
        this.performDocumentAction(2000);
    }

    /**
     * The handler that uses the query-manager path, with id 12012.
     */
    void onChartClicked(ActionEvent event) {
        this.performQueryAction(12012);
    }

    public QueryManager getQueryManager() {
        return this.queryManager;
    }

    public void setQueryManager(QueryManager queryManager) {
        this.queryManager = queryManager;
    }

    public ResultPanel getResultPanel() {
        return this.resultPanel;
    }

    /**
     * The query manager is taken from the new panel before refreshStatistics runs; a null panel
     * throws here.
     */
    public void setResultPanel(ResultPanel resultPanel) {
        this.resultPanel = resultPanel;
        this.setQueryManager(this.resultPanel.getQueryManager());
        this.refreshStatistics(this.resultPanel);
    }

    /**
     * Fills the four fields from the panel's table model. Under flowFlag 0, a model that is not a
     * DataEditorTableModel leaves the fields as they were. Total time is the sum of time
     * properties 0 and 3, e.g. 120 and 30 give 150; properties 1 and 2 give the execute and fetch
     * times, and each value goes through formatDuration.
     */
    private void refreshStatistics(ResultPanel panel) {
        this.getQueryManager();
        TableModel tableModel = panel.getTableModel();
        if (StudioFrame.flowFlag == 0) {
            if (!(tableModel instanceof DataEditorTableModel)) {
                return;
            }

            tableModel = panel.getTableModel();
        }

        DataEditorTableModel model = (DataEditorTableModel) tableModel;
        Long baseTime = new Long(model.getTimeProperty(0));
        Long addedTime = new Long(model.getTimeProperty(3));
        Long totalTime = new Long(baseTime.longValue() + addedTime.longValue());
        Long executeTime = new Long(model.getTimeProperty(1));
        Long fetchTime = new Long(model.getTimeProperty(2));
        this.totalTimeField.setText(ServerStudioUtils.formatDuration(totalTime, true));
        this.executeTimeField.setText(ServerStudioUtils.formatDuration(executeTime, true));
        this.fetchTimeField.setText(ServerStudioUtils.formatDuration(fetchTime, true));
        // Row count is shown as plain decimal text of the model's current row count.
        this.rowCountField.setText(String.valueOf(model.getRowCount()));
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The event's source is the result panel and its id is the action id, so the listener can tell
     * which panel and action it concerns; with no listener under flowFlag 0 it returns quietly.
     */
    protected void fireAction(int actionId) {
        ActionListener listener;
        listener = this.actionListener;
        if (StudioFrame.flowFlag == 0) {
            if (listener == null) {
                return;
            }

            listener = this.actionListener;
        }

        listener.actionPerformed(new ActionEvent(this.getResultPanel(), actionId, labels[0]));
    }

    /**
     * Built on the first call and reused afterwards. It takes buttonSize as it is at that moment,
     * so the scaling in initComponents has to happen first for the button to match the others.
     */
    protected JButton getHistoryButton() {
        JButton button;
        button = this.historyButton;
        if (StudioFrame.flowFlag == 0) {
            if (button == null) {
                this.historyButton = new JButton(IconLoader.getIcon(labels[3]));
                this.historyButton.addActionListener(new RefreshRequestListener(this));
                this.historyButton.setToolTipText(labels[2]);
                this.historyButton.setPreferredSize(this.buttonSize);
                this.historyButton.setMaximumSize(this.buttonSize);
                this.historyButton.setMargin(new Insets(0, 0, 0, 0));
            }

            button = this.historyButton;
        }

        return button;
    }

    /**
     * Requires setResultPanel to have run; the request goes straight to the panel.
     */
    protected void showChart() {
        this.resultPanel.invokeResultSetChart();
    }

    protected void showDiff() {
        this.resultPanel.invokeResultSetDiff();
    }

    /**
     * Lazy like getHistoryButton: built once on first call with the current buttonSize, then
     * reused.
     */
    protected JButton getSaveButton() {
        JButton button;
        button = this.saveButton;
        if (StudioFrame.flowFlag == 0) {
            if (button == null) {
                this.saveButton = new JButton();
                this.saveButton.addActionListener(new SaveButtonListener(this));
                this.saveButton.setToolTipText(labels[17]);
                this.saveButton.setPreferredSize(this.buttonSize);
                this.saveButton.setMaximumSize(this.buttonSize);
                this.saveButton.setMargin(new Insets(0, 0, 0, 0));
                this.saveButton.setIcon(IconLoader.getIcon(labels[16]));
            }

            button = this.saveButton;
        }

        return button;
    }

    // First decoding step: a single-character string gets its character flipped
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);

        chars[0] = (char) (chars[0] ^ 0x71);
        return chars;
    }

    // Second decoding step: each character is XORed with a five-value rolling key
    private static String fromXorChars(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 113;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        return new String(chars).intern();
    }
}
