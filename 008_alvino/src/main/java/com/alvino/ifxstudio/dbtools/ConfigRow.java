/*
 * Holds the settings of one database job in two keyed maps and a set of flags, and turns them into
 * a StoredItem. The aliases map sends a logical key to the key actually used in the values map, so
 * the catalog and table definition can be reached through one level of indirection. The usual
 * sequence is to construct the row with a mode, call setSession or prepareModel to get a
 * DatabaseContext, and pick an object with setSelection. Then call validate, and finally
 * updateModel to rebuild the item, or saveMeta to delete it. Setters raise the dirty flag when
 * they change a value, and updateModel tells the registered ActionListener through fireAction.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.hpl.editor.model.ConnectionTarget;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.explorer.ExplorerTreeUtil;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.ColumnDefinition;
import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.model.Entry;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.Preferences;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.model.Task;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.util.ModelBuilder;
import com.alvino.hpl.util.ObjectLibrary;
import com.alvino.hpl.util.TableLayouts;
import com.alvino.hpl.util.TypedMap;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.workspace.JobProcessor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Settings of a job built on a selected database object, kept in keyed maps
 * and turned into a {@link StoredItem}.
 */
public class ConfigRow {

    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;

    /** Selection kinds, see {@link #getSelectionKind()}. */
    public static final int KIND_NONE = 0;

    public static final int KIND_ONE = 1;

    public static final int KIND_TWO = 2;

    /** Job modes, see {@link #getMode()}. */
    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    /**
     * Decodes an obfuscated string by XOR-ing each character with a rotating key.
     */
    private static String decodeString(String s1) {
        // Works on a copy of the characters, so the argument string is left unchanged; the key for
        // each character depends only on its position modulo 5.
        char[] carr = s1.toCharArray();
        int length = carr.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 14;
                    break;
            }
            carr[index] = (char) (carr[index] ^ key);
            index++;
        }
        return new String(carr);
    }

    /**
     * First and second object references, chosen by mode in setSelection; their getters fall back
     * to wrapping the catalog when the field is null.
     */
    private SelectedItem firstRef;

    private SelectedItem secondRef;

    private PreferenceStore preferences;

    private ColumnMappingTableModel mappingModel;

    /**
     * Holds MODE_ONE or MODE_TWO; the constructor overwrites this default with its jobType
     * argument.
     */
    private int mode = MODE_ONE;

    private boolean enabled;

    private boolean readOnly;

    /**
     * Starts as an unsaved item with NEW_ID; updateModel replaces it with whatever the
     * ModelBuilder call returns, passing the old row id along.
     */
    private StoredItem item = new StoredItem(StoredItem.NEW_ID);

    private ConnectionTarget[] targets;

    private Task firstTask = new Task();

    public static final String TEXT_A = "";
    /**
     * aliases maps a logical key to a key in values; getAliasedValue and putAliasedValue go
     * through both maps in turn.
     */
    private Map aliases = new HashMap();
    private Map values = new HashMap();
    private Batch batch;
    private TypedMap properties = new TypedMap();
    /**
     * Set by most setters when a value changes by reference or content, and by setSelection and
     * setTask; this class never clears it except through setDirty.
     */
    private boolean dirty;
    private boolean newRow;
    private boolean started;
    private boolean rerun;
    private boolean pendingRemoval;

    private JobProcessor processor;
    private String lastNote;

    private ActionListener listener;

    /**
     * Picks the task used by getTask and setTask: 1 means firstTask, 2 means secondTask, and the
     * default 0 means neither.
     */
    private int activeSlot;

    private DatabaseContext context;
    private String databaseName;

    private Task secondTask;

    public static final String TEXT_W = "";
    public static final String TEXT_X = "";
    public static final String TEXT_Y = "";
    public static final String TEXT_Z = "";

    public static final String TEXT_E = "";
    public static final String TEXT_D = "";
    public static final String TEXT_C = "";
    public static final String TEXT_B = "";
    public static final String TEXT_V = "";
    public static final String TEXT_U = "";
    /**
     * Fills a fresh row with its starting model: a blank DbRecord, a catalog with one new Entry,
     * aliases for the catalog slot, and an empty target array. Example: jobType KIND_ONE (1) gives
     * kind id 2, and any other value gives kind id 1.
     */
    private static void resetModel(ConfigRow cr, int jobType) 
    {
        cr.putAlias(decodeString(""), decodeString(""));
        cr.getItem().setKindId(jobType == KIND_ONE ? 2 : 1);
        DbRecord record = new DbRecord();
        record.setName(decodeString(""));
        cr.putValue(decodeString(""), record);

        // The id -1 marks the catalog as not yet stored, which validateCatalog treats as needing a
        // non-empty label.
        Catalog catalog = new Catalog(-1);
        catalog.setName(decodeString(""));
        catalog.addItem(new Entry(-1));
        cr.putAlias(decodeString(""), decodeString(""));
        cr.putAliasedValue(decodeString(""), catalog);
        cr.putAlias(decodeString(""), decodeString(""));
        // An empty array rather than null, so buildTableFromTargets builds a table with no columns
        // instead of returning early.
        cr.targets = new ConnectionTarget[0];

        applyMode(jobType, cr);
    }
    /**
     * Compares jobType with KIND_ONE, so a mode value also works here: MODE_ONE and KIND_ONE are
     * both 1 and take the first branch.
     */
    private static void applyMode(int jobType, ConfigRow cr) 
    {
        if (jobType == KIND_ONE) {
            cr.getProperties().putIntA(StoredItem.parseKindCode(decodeString("")));
        } else {
            cr.getProperties().putIntA(StoredItem.parseKindCode(decodeString("")));
        }
    }
    public void setListener(ActionListener ls) 
    {
        this.listener = ls;
    }

    /**
     * jobType is stored as the mode, so it should be MODE_ONE or MODE_TWO; resetModel then
     * interprets the same number as a selection kind.
     */
    public ConfigRow(int jobType) {
        item.setLabel(decodeString(""));

        this.mode = jobType;

        firstTask.setTitle(decodeString(""));

        resetModel(this, jobType);
    }

    public void putAlias(Object key, Object value) {
        aliases.put(key, value);
    }

    public Object getAlias(Object key) {
        return aliases.get(key);
    }

    public Object getValue(Object key) {
        return values.get(key);
    }

    public void putValue(Object key, Object value) {
        values.put(key, value);
    }

    /**
     * If the alias is missing, the lookup goes to the null key of the HashMap, which HashMap
     * allows, so an unaliased get or put does not throw.
     */
    public Object getAliasedValue(Object key) {
        return values.get(aliases.get(key));
    }

    public void putAliasedValue(Object key, Object value) {
        values.put(aliases.get(key), value);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabase(String databaseName) {
        this.databaseName = databaseName;
    }

    public boolean isModeOne() {
        return mode == MODE_ONE;
    }

    public void setTitle(String s) {
        putValue(decodeString(""), s);
    }

    public String getTitle() {
        return (String) getValue(decodeString(""));
    }

    public void setFirstRef(SelectedItem ref) {
        this.firstRef = ref;
    }

    public void setSecondRef(SelectedItem ref) {
        this.secondRef = ref;
    }

    public void setMappingModel(ColumnMappingTableModel mappingModel) {
        this.mappingModel = mappingModel;
    }

    /**
     * In MODE_TWO with no explicit reference, this wraps the current catalog in a new SelectedItem
     * on every call; the wrapper is not cached. The result is null when there is no reference and
     * the mode is MODE_ONE.
     */
    public SelectedItem getFirstRef() {
        if (firstRef != null) {
            return firstRef;
        }

        if (getMode() == MODE_TWO) {
            return new SelectedItem(getCatalog());

        }

        return null;
    }

    /**
     * Mirror of getFirstRef: the catalog fallback applies only in MODE_ONE.
     */
    public SelectedItem getSecondRef() {

        if (secondRef != null) {
            return secondRef;
        }

        if (getMode() == MODE_ONE) {
            return new SelectedItem(getCatalog());

        }

        return null;
    }

    public ColumnMappingTableModel getMappingModel() {
        return mappingModel;
    }

    /**
     * Creates the store lazily on first access and reuses it afterwards.
     */
    public PreferenceStore getPreferences() {

        if (preferences == null) {
            preferences = new PreferenceStore();
        }

        return preferences;
    }

    /**
     * Unlike updateModel(), the no-argument form does not refresh the explorers.
     */
    public void saveMeta() throws SQLException {
        saveMeta(false);
    }

    /**
     * Deletes the stored item and, for an unchecked item, cascades deletion to its table
     * definition, source record, attached task and query record. Each of those goes only when
     * collectLinked finds nothing else in the model still pointing at it. Needs a context from
     * setSession or prepareModel; bool asks for an explorer refresh at the end.
     */
    public void saveMeta(boolean bool) 
            throws SQLException {
        Connection connection = getDatabaseContext().getConnection();

        ModelRepository set = getDatabaseContext().loadModel();

        // Remove the item from the model.
        set.removePage(item);

        // The item is taken out of the in-memory model first and then deleted through the
        // connection; the link counts below run only after both steps.
        item.delete(connection);

        // Resetting to NEW_ID lets a later updateModel store the item again as a new row.
        item.setRowId(StoredItem.NEW_ID);

        if (!item.isChecked()) {

            // If the table definition is no longer referenced,
            // remove it and its related entities from the model.
            TableDefinition definition = getTableDefinition();

            if (definition != null && set.collectLinked(definition).size() == 0) {

                definition.delete(connection);
                set.removeItem(definition);

                // Clean up any dangling Record.
                Record rawRecord = definition.getSourceRef();

                // The source record is checked only after its table definition is gone, so that
                // definition no longer counts as a link to it.
                if (rawRecord != null && set.collectLinked(rawRecord).size() == 0) {

                    rawRecord.delete(connection);
                    // Remove the raw data item from the model as well.
                    set.removeBranch(rawRecord);

                    Task task = rawRecord.getAttachment();

                    if (task != null && set.collectLinked(task).size() == 0) {
                        task.delete(connection);
                        set.removeSection(task);
                    }

                }

                // Now the DbRecord.
                DbRecord dbRecord = definition.getQueryDefinition();

                if (dbRecord != null && set.collectLinked(dbRecord).size() == 0) {
                    dbRecord.delete(connection);
                    set.removeCategory(dbRecord);
                }

            }

        }

        if (bool) {
            // Refresh all explorers.
            ExplorerTreeUtil.refreshExplorers(getDatabaseContext(), -1);
        }
    }

    /**
     * Updates the definition model for this item.
     *
     * @throws Exception
     */
    public void updateModel() throws Exception {
        updateModel(true);
    }

    /**
     * Updates the definition model for this item.
     *
     * @param bool whether the explorers are refreshed afterwards
     * @throws Exception
     */
    public void updateModel(boolean bool) throws Exception {

        // Rebuilds the item from the current settings and stores the result in item. Checked items
        // go through buildLinkedModel after saving the catalog; unchecked ones go through
        // buildFullModel or buildObjectModel. getFirstRef must be non-null here even in MODE_TWO,
        // where its catalog fallback supplies it.
        Connection connection = getDatabaseContext().getConnection();
        Catalog catalog = this.getCatalog();

        DatabaseObject selectedObject = this.getFirstRef().getDatabaseObject();

        if (item.isChecked()) {

            if (catalog != null) {
                catalog.save(connection);
            }

            if (mode == MODE_ONE) {

                if (getSelectionKind() == KIND_ONE) {

                    DbRecord tempRecord = (DbRecord) getValue(decodeString(""));

                    if (tempRecord != null) {
                        tempRecord.save(connection);
                    }

                    // When no record is stored, an empty label and the row title are passed in
                    // place of the record's label and code.
                    item = ModelBuilder.buildLinkedModel(getDatabaseContext(),
                            this.getBatch(),
                            getItemLabel(),
                            catalog,
                            tempRecord != null ? tempRecord.getLabel() : "",
                            tempRecord != null ? tempRecord.getCode() : getTitle(),
                            getProperties(),
                            item.getRowId(),
                            false,
                            null);

                } else {

                    DbRecord tempRecord = (DbRecord) getValue(decodeString(""));

                    if (tempRecord != null) {
                        // Replaces the stored record with a new model derived from its label and
                        // the selected object; only that new record is saved.
                        tempRecord = ModelBuilder.newModelForObject(tempRecord.getLabel(), selectedObject);
                        if (tempRecord != null) {
                            tempRecord.save(connection);
                        }
                    }

                    item = ModelBuilder.buildLinkedModel(getDatabaseContext(),
                            getBatch(),
                            getItemLabel(),
                            catalog,
                            tempRecord.getLabel(),
                            getTitle(),
                            this.getProperties(),
                            item.getRowId(),
                            false,
                            selectedObject.getName());
                }
            } else {
                // In the second mode the target object's name is passed twice, as the model name
                // and as the last argument, and its database fills the code position.
                String objectName = getSecondRef().getDatabaseObject().getName();
                item = ModelBuilder.buildLinkedModel(getDatabaseContext(),
                        getBatch(),
                        getItemLabel(),
                        catalog,
                        objectName,
                        getSecondRef().getDatabaseObject().getDatabase(),
                        getProperties(),
                        item.getRowId(),
                        true,
                        objectName);

            };

            if (bool) {
                // Refresh all explorers.
                ExplorerTreeUtil.refreshExplorers(getDatabaseContext(), -1);
            }

            // Listeners are told only after the new item is in place, so the event carries the
            // rebuilt item.
            fireAction();

            // Returning here keeps the checked path from also running the unchecked builders
            // below.
            return;
        }

        if (mode == MODE_ONE) {

            if (getSelectionKind() == KIND_ONE) {
                item = ModelBuilder.buildFullModel(getDatabaseContext(),
                        this.getItemLabel(),
                        this.getCatalog(),
                        this.getDbRecord(),
                        this.getTableDefinition(),
                        this.getBatch(),
                        this.getProperties(),
                        item.getRowId(),
                        null);

            } else {

                // Builds the script text from the selected object's owner and name, joined by
                // fixed strings, for the object's database.
                item.ensureScript(selectedObject.getDatabase(), new StringBuffer().
                        append(decodeString("")).append(selectedObject.getOwner())
                        .append(decodeString("")).append(selectedObject.getName()).toString());

                DbRecord tempRecord = getDbRecord();
                if (tempRecord != null) {
                    // The record's code is set to the object's database before buildFullModel
                    // reads the record.
                    tempRecord.setCode(selectedObject.getDatabase());
                }

                item = ModelBuilder.buildFullModel(getDatabaseContext(),
                        this.getItemLabel(),
                        this.getCatalog(),
                        this.getDbRecord(),
                        this.getTableDefinition(),
                        this.getBatch(),
                        this.getProperties(),
                        item.getRowId(),
                        selectedObject.getName());
            }

        } else {

            DatabaseObject selectedObject2 = getSecondRef().getDatabaseObject();

            // getTask depends on activeSlot, so the task passed in here is null unless the slot is
            // 1 or 2.
            item = ModelBuilder.buildObjectModel(getDatabaseContext(),
                    this.getItemLabel(),
                    this.getCatalog(),
                    getSecondRef().getDatabaseObject(),
                    this.getTableDefinition(),
                    this.getTask(),
                    this.getBatch(),
                    this.getProperties(),
                    item.getRowId(),
                    selectedObject2.getName());

        };

        if (bool) {
            // Refresh all explorers.
            ExplorerTreeUtil.refreshExplorers(getDatabaseContext(), -1);
        }

        fireAction();
    }

    /**
     * MODE_ONE fills the first reference and any other mode the second, and the row is always
     * marked dirty.
     */
    public void setSelection(DatabaseObject obj) {
        if (mode == MODE_ONE) {
            this.setFirstRef(new SelectedItem(obj));
        } else {
            this.setSecondRef(new SelectedItem(obj));
        }

        setDirty(true);
    }

    /**
     * Sends an event whose source is the wrapped item, with id 0 and an empty command. Any
     * exception from wrapping or from the listener is printed and not rethrown, so updateModel
     * still completes.
     */
    private void fireAction() {
        if (this.listener != null) {
            try {
                ActionEvent event = new ActionEvent(ObjectLibrary.wrapObject(this.getItem()), 0, "");
                this.listener.actionPerformed(event);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored item that holds the settings of this job.
     *
     * @return the stored item
     */
    public StoredItem getItem() {
        return item;
    }

    public int getSelectionKind() {
        // Yields only KIND_NONE or KIND_ONE, never KIND_TWO. The result depends on whether the
        // alias stored under a fixed key equals a fixed string.
        return decodeString("").equals(getAlias(decodeString(""))) ? KIND_NONE : KIND_ONE;
    }

    public void setSession(DatabaseSession session) {
        try {
            // On failure the exception is printed and context keeps its earlier value, which is
            // null if it was never set; ensureContext checks for that.
            context = DatabaseContext.getOrCreateContext(session);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public DatabaseContext getDatabaseContext() {
        return context;
    }

    public void setTargets(ConnectionTarget[] targets) {
        this.targets = targets;
    }

    public ConnectionTarget[] getTargets() {
        return targets;
    }

    /**
     * Returns null when no context has been set.
     */
    public ModelRepository getModel() {
        return context == null ? null : context.getModel();
    }

    /**
     * Turns the targets into a new table definition plus a source record holding one Preferences
     * entry per target. Example: targets named A and B give columns with ordinals 0 and 1, whose
     * default value and data type are both the name, and entries with identifiers 0 and 1. Null
     * targets leave the values untouched.
     */
    public void buildTableFromTargets() {
        if (targets == null) {
            return;
        }

        int n = 0;

        TableDefinition tableDefinition = new TableDefinition(-1);
        Record dataTable = new Record(-1);

        tableDefinition.setName(decodeString(""));
        dataTable.setLabel(decodeString(""));
        dataTable.clearNames();
        tableDefinition.setSourceRef(dataTable);

        for (; n < targets.length; n++) {

            ConnectionTarget target = this.targets[n];

            ColumnDefinition definition = new ColumnDefinition();

            definition.setOrdinal(n);
            definition.setDefaultValue(target.getName());
            definition.setDataType(target.getName());

            Preferences columnMeta = new Preferences();

            columnMeta.setLabel(target.getName());
            columnMeta.setIdentifier(n);

            dataTable.getItems().add(columnMeta);

            tableDefinition.addColumn(definition);
        }

        // The definition is stored before its name is set again at the end; the map holds the same
        // object, so it sees the final name.
        this.putValue(decodeString(""), tableDefinition);

        // A second, empty table definition is stored alongside under its own key.
        TableDefinition extraDefinition = new TableDefinition();
        extraDefinition.setName(decodeString(""));
        this.putValue(decodeString(""), extraDefinition);

        tableDefinition.setName(decodeString(""));
    }

    public void applySourceName(Object obj) {
        // The argument must be a String, and a table definition with a source record must already
        // exist.
        this.getTableDefinition().getSourceRef().setPrimaryName((String) obj);
    }

    public TableDefinition getTableDefinition() {
        return (TableDefinition) this.getAliasedValue(decodeString(""));
    }

    /**
     * Returns the host of the first target with exactly this name, lower-cased, or null when none
     * matches; targets must not be null.
     */
    public String findHostLowerCase(String str) {
        int n = 0;
        for (; n < targets.length; n++) {
            if (targets[n].getName().equals(str)) {
                return targets[n].getHost().toLowerCase();
            }
        }
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Clears the stored value and rewrites the alias, which can change the result of
     * getSelectionKind.
     */
    public void resetMappings() {
        this.putValue(decodeString(""), null);
        putAlias(decodeString(""), decodeString(""));
    }

    public void setItem(StoredItem item) {
        this.item = item;
    }

    public int getActiveSlot() {
        return activeSlot;
    }

    public void setActiveSlot(int activeSlot) {
        this.activeSlot = activeSlot;
    }

    /**
     * Returns null for any slot other than 1 or 2, including the default 0.
     */
    public Task getTask() {

        if (getActiveSlot() == 2) {
            return secondTask;
        }

        if (getActiveSlot() == 1) {
            return firstTask;
        }

        return null;
    }

    /**
     * Always marks the row dirty, even when the slot is neither 1 nor 2 and the task is not
     * stored.
     */
    public void setTask(Task task) {
        this.dirty = true;

        if (getActiveSlot() == 2) {
            this.secondTask = task;
        } else if (getActiveSlot() == 1) {
            this.firstTask = task;
        };

    }

    public String getDbRecordNotes() {
        DbRecord dbRecord = (DbRecord) getValue(decodeString(""));
        // If the record has not been initialized yet, return null.
        if (dbRecord != null) {
            return dbRecord.getNotes();
        }

        return null;
    }

    public void setDbRecordNotes(String notes) {
        DbRecord dbRecord = (DbRecord) this.getValue(decodeString(""));

        // Only a change away from existing non-null notes flags dirty; setting notes where there
        // were none does not. The notes are written only if a record exists.
        if (this.getDbRecordNotes() != null && !this.getDbRecordNotes().equals(notes)) {
            this.dirty = true;
        }

        if (dbRecord != null) {
            dbRecord.setNotes(notes);
        }
    }

    public void setItemLabel(String str) {
        // A null label never flags dirty but is still written to the item.
        if (str != null && !str.equals(this.getItemLabel())) {
            this.dirty = true;
        }

        item.setLabel(str);
    }

    public String getItemLabel() {
        return item.getLabel();
    }

    public void setTableDefinition(TableDefinition def) {
        // Compared by reference, so passing an equal but different object still marks the row
        // dirty.
        if (this.getTableDefinition() != def) {
            this.dirty = true;
        }

        this.putAliasedValue(decodeString(""), def);
    }

    public Batch getBatch() {
        return batch;
    }

    public void setBatch(Batch batch) {
        try {
            // Flag as dirty if the batch state changed.
            if (this.batch != null
                    && batch != null && this.batch.getState() != batch.getState()) {
                this.dirty = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.batch = batch;

        // Also update the item group as well.
        if (item != null) {
            // The item's group follows the batch, null included.
            item.setGroup(batch);
        }
    }

    public int getBatchState() {
        if (this.batch != null) {
            return batch.getState();
        }

        // -1 means no batch is set.
        return -1;
    }

    public void setDbRecord(DbRecord record) {
        if (this.getDbRecord() != record) {
            this.dirty = true;
        }
        this.putValue(decodeString(""), record);
    }

    public DbRecord getDbRecord() {
        return (DbRecord) this.getValue(decodeString(""));
    }

    public void setCatalog(Catalog catalog) {

        if (this.getCatalog() != catalog) {
            this.dirty = true;
        }
        this.putAliasedValue(decodeString(""), catalog);
    }

    public Catalog getCatalog() {
        return (Catalog) this.getAliasedValue(decodeString(""));
    }

    public TypedMap getProperties() {
        return properties;
    }

    public void setProperties(TypedMap properties) {
        this.properties = properties;
    }

    /**
     * The argument is the inverse of the checked state. true unchecks the item and reapplies the
     * mode's kind code through applyMode, using the mode as a kind (MODE_ONE 1 matches KIND_ONE).
     * false checks it and writes the code 2.
     */
    public void applyCheckedState(boolean bool) {
        boolean checked = !bool;

        if (item.isChecked() != checked) {
            this.dirty = true;
        }
        item.setChecked(checked);

        if (bool) {
            applyMode(this.mode, this);

        } else {
            this.getProperties().putIntA(2);

        }

    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Validation here covers only the catalog.
     */
    public void validate() throws Exception {
        this.validateCatalog();
    }

    public void setJobProcessor(JobProcessor processor) {
        this.processor = processor;
    }

    public JobProcessor getJobProcessor() {
        return this.processor;
    }

    /**
     * Does nothing until the reference for the current mode is present. loadTargetColumns runs
     * before ensureContext because, in MODE_TWO, ensureContext reads the source record of the
     * table definition.
     */
    public void prepareModel() {

        if ((this.isModeOne() && this.getFirstRef() == null)
                || (!this.isModeOne() && this.getSecondRef() == null)) {
            return;
        }
        this.loadTargetColumns();
        this.ensureContext();

    }

    public void validateCatalog() throws Exception {
        Catalog catalog = this.getCatalog();
        Set labelSet = new HashSet();

        // Ensure a catalog has been assigned.
        if (catalog == null) {
            throw new Exception(decodeString(""));
        }

        // A stored catalog (id other than -1) may keep any label; only a new one needs a non-empty
        // label. A catalog with no items always fails.
        if (catalog.getId() == -1 && (catalog.getLabel().equals(decodeString("")) || catalog.getLabel().equals(""))) {
            throw new Exception(decodeString(""));
        } else if (catalog.getItemCount() == 0) {
            throw new Exception(decodeString(""));
        }

        int xv = 0;
        Entry root = null;

        // Each entry needs a non-empty display label that no earlier entry used. Example: entries
        // labelled "a", "b", "a" fail on the third.
        for (; xv < catalog.getItemCount(); xv++) {

            root = catalog.getItem(xv);

            if (root.getDisplayLabel() == null
                    || "".equals(root.getDisplayLabel())) {
                throw new Exception(decodeString(""));
            }

            if (labelSet.contains(root.getDisplayLabel())) {
                throw new Exception(decodeString(""));
            }

            labelSet.add(root.getDisplayLabel());

            // Only entries with this particular status must also have a weight and a priority
            // above zero.
            if (root.getStatus().equals(decodeString(""))) {

                if (root.getWeight() <= 0) {
                    throw new Exception(decodeString(""));
                }

                if (root.getPriority() <= 0) {
                    throw new Exception(decodeString(""));
                }

            }

        }

    }

    /**
     * Loads the metadata for the selected table so that mapping definitions can
     * be applied by users.
     *
     */
    private void loadTargetColumns() {
        // Runs only when no value is stored yet, so an existing table is kept. Column metadata of
        // the selected table becomes ConnectionTarget entries holding name, type definition,
        // generic type code and length. Any exception is printed and swallowed, leaving earlier
        // targets in place.
        ConfigRow eh = this;
        try {
            Object obj = eh.getValue(decodeString(""));

            if (eh.getMode() == MODE_ONE && obj == null) {

                // In MODE_ONE, targets are read from the table only for KIND_NONE; for KIND_ONE
                // the existing targets are kept, which after the constructor is an empty array
                // giving a table with no columns.
                if (eh.getSelectionKind() == KIND_NONE) {

                    DatabaseObject selectedObject = eh.getFirstRef().getDatabaseObject();

                    TEColumn[] arr = selectedObject.getAccessor().getTableMetaData(selectedObject).getColumnList();
                    ConnectionTarget[] targets = new ConnectionTarget[arr.length];

                    int vx = 0;
                    for (; vx < targets.length; vx++) {
                        DataType columnType = arr[vx].getColumnType();
                        targets[vx] = new ConnectionTarget(arr[vx].getName(),
                                columnType.getTypeDefinition(),
                                columnType.getGenericTypeCode(),
                                columnType.getLength());
                    }

                    eh.setTargets(targets);
                }

            } else if (obj == null) {

                DatabaseObject selectedObject = eh.getSecondRef().getDatabaseObject();

                // Only the second-mode branch checks the object for null before reading its
                // metadata.
                if (selectedObject != null) {
                    TEColumn[] arr = selectedObject.getAccessor().getTableMetaData(selectedObject).getColumnList();
                    ConnectionTarget[] targets = new ConnectionTarget[arr.length];

                    int vx = 0;
                    for (; vx < targets.length; vx++) {
                        DataType columnType = arr[vx].getColumnType();
                        targets[vx] = new ConnectionTarget(arr[vx].getName(),
                                columnType.getTypeDefinition(),
                                columnType.getGenericTypeCode(),
                                columnType.getLength());
                    }

                    eh.setTargets(targets);
                }

            }

            if (obj == null) {
                // Now convert these arrays to a table of columns.
                eh.buildTableFromTargets();

                // The flag layout is applied to the freshly built table using the same targets.
                TableLayouts.assignFlagLayout((TableDefinition) eh.getValue(decodeString("")), eh.getTargets());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setLastNote(String str) {
        this.lastNote = str;
    }

    public String getLastNote() {
        return this.lastNote;
    }

    public boolean isNewRow() {
        return newRow;
    }

    public void setNew(boolean newRow) {
        this.newRow = newRow;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setRerun(boolean rerun) {
        this.rerun = rerun;
    }

    public void setPendingRemoval(boolean pendingRemoval) {
        this.pendingRemoval = pendingRemoval;
    }

    /**
     * A row runs once it was started or marked for a rerun, unless it waits to be removed.
     */
    public boolean isRunnable() {
        return (started || rerun) && !pendingRemoval;
    }

    /**
     * Creates a context from the selected object's session when none exists, and stops if that
     * still fails. In MODE_TWO it then makes sure the table definition's source record has a Task
     * attached.
     */
    private void ensureContext() {
        ConfigRow eh = this;
        DatabaseContext context = eh.getDatabaseContext();

        if (context == null) {
            DatabaseObject selectedObject = null;

            if (eh.getMode() == MODE_ONE) {
                selectedObject = (DatabaseObject) eh.getFirstRef().getProperty(SelectedItem.OBJECT_KEY);
            } else {
                selectedObject = (DatabaseObject) eh.getSecondRef().getProperty(SelectedItem.OBJECT_KEY);

            }

            eh.setSession(selectedObject.getAccessor().getSession());
            context = eh.getDatabaseContext();

        }

        if (context == null) {
            return;
        }

        if (eh.getMode() == MODE_TWO) {
            Record rawData = eh.getTableDefinition().getSourceRef();
            if (rawData.getAttachment() == null) {
                rawData.setAttachment(new Task());
            }
        };

    }
}
