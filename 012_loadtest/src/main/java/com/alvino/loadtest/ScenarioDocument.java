package com.alvino.loadtest;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The load test scenario: its scripts in a table with their run statistics, the
 * selected script's settings below, and the run, which executes each active script's
 * statements on as many sessions of the source database as the script's level, each
 * as many times as its count.
 */
public class ScenarioDocument extends PanelDocument {

    LoadRecord record = new LoadRecord();
    StatsTableModel statsModel = new StatsTableModel(record);
    JTable table = new JTable(statsModel);
    LoadTestPanel scriptPanel = new LoadTestPanel();
    JButton addButton = new JButton("");
    JButton removeButton = new JButton("");
    JButton runButton = new JButton("");
    JButton stopButton = new JButton("");
    JButton saveButton = new JButton("");

    private String fileName;
    private String arguments;
    private String sourceID;
    private String targetID;
    private DatabaseObject sourceObject;
    private DatabaseObject targetObject;
    private boolean modified;
    private LoadTestScript selected;
    private boolean populating;
    private Vector runners = new Vector();
    volatile boolean stopRequested;

    public ScenarioDocument() {
        setLayout(new BorderLayout());
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(addButton);
        toolBar.add(removeButton);
        toolBar.add(runButton);
        toolBar.add(stopButton);
        toolBar.add(saveButton);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(1).setCellRenderer(new StatusIconRenderer());
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), scriptPanel);
        split.setResizeWeight(0.5);
        add(toolBar, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        populate();
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                selected = row < 0 ? null : record.getItem(row);
                populate();
            }
        });
        scriptPanel.setChangeListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (selected != null && !isRunning() && !populating) {
                    scriptPanel.applySettings(selected);
                    statsModel.fireTableRowsUpdated(0, record.getItemCount() - 1);
                    setModified(true);
                }
            }
        });
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addScript(new LoadTestScript());
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if (row >= 0 && !isRunning()) {
                    record.removeItem(row);
                    statsModel.fireTableDataChanged();
                    setModified(true);
                }
            }
        });
        runButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                run();
            }
        });
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopRequested = true;
            }
        });
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                File file = fileName != null ? new File(fileName) : LoadTestModule.browseScenarioOpen();
                if (file != null) {
                    try {
                        save(file.getAbsolutePath());
                    } catch (IOException ex) {
                        javax.swing.JOptionPane.showMessageDialog(ScenarioDocument.this, ex.getMessage());
                    }
                }
            }
        });
    }

    void addScript(LoadTestScript script) {
        record.addItem(script);
        statsModel.fireTableDataChanged();
        setModified(true);
        int row = record.getItemCount() - 1;
        table.getSelectionModel().setSelectionInterval(row, row);
    }

    void setModified(boolean b) {
        modified = b;
        fireDocumentChange();
    }

    /**
     * Shows the selected script's settings, editable while no run is going on.
     */
    void populate() {
        populating = true;
        try {
            scriptPanel.populate(selected, isRunning());
        } finally {
            populating = false;
        }
    }

    public boolean isModified() {
        return modified;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTabTitle() {
        return fileName == null ? record.getTitle() : new File(fileName).getName();
    }

    /**
     * Reads the scenario from the given file.
     */
    public void load(String path) throws Exception {
        if (!record.loadFromXml(ServerStudioUtils.readString(new File(path)))) {
            throw new IOException(path);
        }
        fileName = path;
        statsModel.fireTableDataChanged();
        setModified(false);
    }

    public void loadFromFile(String path) throws Exception {
        load(path);
    }

    /**
     * Opens the given scenario file for the given arguments; a file that cannot be read leaves a new scenario.
     */
    public void open(String fileName, String arguments) {
        this.arguments = arguments;
        if (fileName != null) {
            try {
                load(fileName);
            } catch (Exception e) {
                this.fileName = fileName;
            }
        }
    }

    public void save(String path) throws IOException {
        PrintStream ps = new PrintStream(new FileOutputStream(path));
        ps.print(record.toXml());
        ps.close();
        fileName = path;
        setModified(false);
    }

    /**
     * Whether this document was opened for the given arguments.
     */
    public boolean matches(String appID, String moduleID, String arguments) {
        return this.arguments == null ? arguments == null : this.arguments.equals(arguments);
    }

    public String getSourceID() {
        return sourceID;
    }

    public String getTargetID() {
        return targetID;
    }

    public void setSourceAndTargetIDs(String sourceID, String targetID) {
        this.sourceID = sourceID;
        this.targetID = targetID;
    }

    public void setSourceObject(DatabaseObject o) {
        sourceObject = o;
    }

    public void setTargetObject(DatabaseObject o) {
        targetObject = o;
    }

    boolean isRunning() {
        return !runners.isEmpty();
    }

    /**
     * Starts the active scripts: each on as many sessions as its level.
     */
    void run() {
        if (isRunning() || sourceObject == null) {
            return;
        }
        stopRequested = false;
        record.resetItems();
        for (int i = 0; i < record.getItemCount(); i++) {
            LoadTestScript script = record.getItem(i);
            if (!script.getActive()) {
                continue;
            }
            for (int t = 0; t < script.getLevel(); t++) {
                Thread thread = new Thread(new ScriptRunner(script));
                runners.add(thread);
                thread.start();
            }
        }
        populate();
    }

    /**
     * Runs one script on a session of its own and keeps its statistics:
     * runs done (index), seconds (duration), runs a second (rate),
     * longest run in seconds (limit) and failed statements (repeat).
     */
    class ScriptRunner implements Runnable {
        LoadTestScript script;

        ScriptRunner(LoadTestScript script) {
            this.script = script;
        }

        public void run() {
            DatabaseSession session = null;
            try {
                session = ConnectionManager.cloneSession(sourceObject.getAccessor().getSession());
                DatabaseAccessor accessor = session.createAccessor(sourceObject.getDatabase());
                ScriptStatement[] statements = ScriptParser.parseStatements(script.getText());
                long begin = System.currentTimeMillis();
                script.setEnabled(true);
                for (int loop = 0; loop < script.getCount() && !stopRequested; loop++) {
                    long start = System.currentTimeMillis();
                    int failed = 0;
                    for (int i = 0; i < statements.length && !stopRequested; i++) {
                        if (new RandomLineReader().parse(statements[i].getText())) {
                            continue;
                        }
                        try {
                            accessor.executeImmediate(statements[i].getText());
                        } catch (SQLException e) {
                            failed++;
                        }
                    }
                    long now = System.currentTimeMillis();
                    synchronized (script.getLock()) {
                        script.setIndex(script.getIndex() + 1);
                        script.setDuration((now - begin) / 1000.0);
                        script.setRate(script.getDuration() > 0 ? script.getIndex() / script.getDuration() : 0);
                        script.setLimit(Math.max(script.getLimit(), (now - start) / 1000.0));
                        script.setRepeat(script.getRepeat() + failed);
                    }
                    refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (session != null) {
                    ConnectionManager.recycleSession(session);
                }
                runners.remove(Thread.currentThread());
                script.setEnabled(false);
                refresh();
            }
        }
    }

    private void refresh() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                statsModel.fireTableRowsUpdated(0, Math.max(0, record.getItemCount() - 1));
                if (!isRunning()) {
                    populate();
                }
            }
        });
    }
}
