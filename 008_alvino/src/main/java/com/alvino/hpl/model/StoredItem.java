package com.alvino.hpl.model;

import com.alvino.hpl.explorer.DatabaseContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class StoredItem extends Entity implements Labeled {

	public static final String DEFAULT_TITLE = "";
	
	public static final String DEFAULT_SUBTITLE = "";

	public static final String DEFAULT_PREFIX = "";

	public static final String DEFAULT_SUFFIX = "";
	
	public static int NEW_ID = -1;
	
	public static final char CODE_USER = 'U';

	public static final char CODE_NEW = 'N';

	public static final char CODE_SYSTEM = 'S';

	public static final char CODE_RECORD = 'R';

	public static final char CODE_CUSTOM = 'C';

	public static final char CODE_SHARED = 'S';

	public static final char CODE_NONE = '\u0000';

	static final String SEPARATOR = "";

	public static final int FLAG_ONE = 1;

	public static final int FLAG_TWO = 2;

	public static final int FLAG_FOUR = 4;

	char typeCode = CODE_USER;

	boolean checked;

	boolean visible;

	int rowId;

	String label;

	char mode;

	String location;

	String primaryName;

	String secondaryName;

	String tertiaryName;

	String description;

	String comment;

	String tag;

	String format;

	String extension;

	String summary;

	int groupId;

	int position;

	boolean hidden;

	int level;

	boolean locked;

	int rank;

	int offset;

	int limit = 4;

	int maxLength;

	int minLength;

	int depth;

	int counter;

	int style = 130;

	int kindId;

	int gridX;

	int gridY;

	int spanX;

	int spanY;
	
    Batch group;
	
	Session owner;
	
	DbRecord script;
	
	TableDefinition template;
	
	Catalog reference;
	
    private Record theme;
    
    boolean dirty;
	
	public static final String PLACEHOLDER_1 = "";
	
	public static final String PLACEHOLDER_2 = "";
	
	public static final String PLACEHOLDER_3 = "";
	
	public static final String PLACEHOLDER_4 = "";
	
	public static final Object[] TABLE_HEADERS = new Object[] {
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString("") };
	
	public static final Object[] MENU_LABELS = new Object[] {
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString("") };

	public StoredItem(int rowId) {
		this.rowId = rowId;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public String kindLabel() {
		if (kindId == FLAG_ONE) {
			return decodeString("");
		} else {
			return decodeString("");
		}
	}

	public String modeLabel() {
		switch (mode) {
		case CODE_CUSTOM:
			return decodeString("");
		case CODE_RECORD:
			return decodeString("");
		case CODE_SYSTEM:
			return decodeString("");
		case CODE_USER:
		default:
			return decodeString("");
		}
	}
	
	public char getTypeCode() {
		return typeCode;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public boolean isVisible() {
		return visible;
	}

	public int getRowId() {
		return rowId;
	}

	public char getMode() {
		return mode;
	}

	public String getLocation() {
		return location;
	}

	public String getPrimaryName() {
		return primaryName;
	}

	public String getSecondaryName() {
		return secondaryName;
	}

	public String getTertiaryName() {
		return tertiaryName;
	}

	public String getDescription() {
		if (template != null) {
			if (template.database != null) {
				return template.database;
			}
		}
		
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getComment() {
		return comment;
	}

	public String getTag() {
		return tag;
	}

	public String getFormat() {
		return format;
	}

	public String getExtension() {
		return extension;
	}

	public String getSummary() {
		return summary;
	}

	public boolean hasSummary() {
		return summary != null && summary.length() > 0;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getPosition() {
		return position;
	}

	public boolean isHidden() {
		return hidden;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;		
	}

	public boolean isLocked() {
		return locked;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public int getRank() {
		return rank;
	}

	public int getOffset() {
		return offset;
	}

	public int getLimit() {
		return limit;
	}
	
	public int getMaxLength() {
		return maxLength;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;		
	}
	
	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public int getCounter() {
		return counter;
	}
	
	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getKindId() {
		return kindId;
	}

	public final boolean isKindOne() {
		return kindId == FLAG_ONE;
	}

	public final boolean isKindTwo() {
		return kindId == FLAG_TWO;
	}
	
	public int getGridX() {
		return gridX;
	}

	public int getGridY() {
		return gridY;
	}

	public int getSpanX() {
		return spanX;
	}

	public int getSpanY() {
		return spanY;
	}
	
	public void setSpanY(int spanY) {
		this.spanY = spanY;
	}
	
	public Batch getGroup() {
		return group;
	}
	
	public void setGroup(Batch group) {
		this.group = group;
		if (group != null && group.getState() >= 0) {
			this.groupId = group.getState();
		}
	}
	
	public String getGroupName() {
		if (group != null) {
			return group.getLabel();
		}
		return DEFAULT_PREFIX;
	}
	
	public void save(Connection connection) throws SQLException {
		int flag;

		PreparedStatement statement;

		if (rowId == NEW_ID || isDirty()) {
			flag = 1;
			statement = connection.prepareStatement(decodeString(""));
		} else {
			flag = 0;
			statement = connection.prepareStatement(decodeString(""));
		}

		statement.setString(1, "" + typeCode);

		if (checked) {
			statement.setString(2, "");
		} else {
			statement.setNull(2, Types.CHAR);
		}

		statement.setString(3, visible ? "" : "");
		statement.setString(4, label);

		if (mode != CODE_NONE) {
			statement.setString(5, String.valueOf(mode));
		} else {
			statement.setNull(5, Types.CHAR);
		}

		statement.setString(6, location);

		if (primaryName != null) {
			statement.setString(7, primaryName);
		} else {
			statement.setNull(7, Types.CHAR);
		}

		if (secondaryName != null) {
			statement.setString(8, secondaryName);
		} else {
			statement.setNull(8, Types.VARCHAR);
		}

		if (tertiaryName != null) {
			statement.setString(9, tertiaryName);
		} else {
			statement.setNull(9, Types.VARCHAR);
		}

		if (description != null) {
			statement.setString(10, description);
		} else {
			statement.setNull(10, Types.VARCHAR);
		}

		if (comment != null) {
			statement.setString(11, comment);
		} else {
			statement.setNull(11, Types.CHAR);
		}

		if (tag != null) {
			statement.setString(12, tag);
		} else {
			statement.setNull(12, Types.CHAR);
		}

		if (format != null) {
			statement.setString(13, format);
		} else {
			statement.setNull(13, Types.CHAR);
		}

		if (extension != null) {
			statement.setString(14, extension);
		} else {
			statement.setNull(14, Types.CHAR);
		}
		
		if (summary != null) {
			statement.setString(15, summary);
		} else {
			statement.setNull(15, Types.CHAR);
		}

		statement.setInt(16, groupId);
		statement.setInt(17, position);
		statement.setInt(18, hidden ? 1 : 0);
		statement.setInt(19, level);
		statement.setInt(20, locked ? 1 : 0);
		statement.setInt(21, rank);
		statement.setInt(22, offset);
		statement.setInt(23, limit);
		statement.setInt(24, maxLength);
		statement.setInt(25, minLength);
		statement.setInt(26, depth);
		statement.setInt(27, counter);
		statement.setInt(28, style);
		statement.setInt(29, kindId);
		statement.setInt(30, gridX);
		statement.setInt(31, gridY);
		statement.setInt(32, spanX);
		statement.setInt(33, spanY);

		if (flag == 0) {
			statement.setInt(34, rowId);
		}

		if (rowId == NEW_ID) {
			statement.execute();
		} else {
			statement.executeUpdate();
		}

		if (flag != 0) {
			Statement statement2 = connection.createStatement();
			try {
				ResultSet rs = statement2.executeQuery(decodeString(""));
				if (rs != null) {
					if (rs.next()) {
						rowId = rs.getInt(1);
					}
				}
			} finally {
				statement2.close();
			}
		}

		dirty = false;
	}

	public void load(Connection connection) throws SQLException {
		PreparedStatement statement = connection
				.prepareStatement(decodeString(""));
		ResultSet rs = null;
		try {

			statement.setInt(1, rowId);
			rs = statement.executeQuery();

			if (rs == null || !rs.next()) {
				throw new SQLException(
						decodeString("")
								+ rowId
								+ decodeString(""));
			}
			readFrom(rs);
		} finally {

			if (rs != null) {
				rs.close();
			}

			statement.close();
		}
	}

	public void delete(Connection connection) throws SQLException {

		PreparedStatement statement = connection
				.prepareStatement(decodeString(""));

		try {
			statement.setInt(1, rowId);
			statement.executeUpdate();
			statement.close();

			statement = connection.prepareStatement(decodeString(""));

			statement.setInt(1, rowId);
			statement.executeUpdate();
		} finally {
			statement.close();
			dirty = true;
		}

	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	void readFrom(ResultSet rs) throws SQLException {

		this.typeCode = JdbcUtil.getChar(rs, 1);
		this.checked = JdbcUtil.getChar(rs, 2) == 'A';
		this.visible = JdbcUtil.getChar(rs, 3) == 'Y';
		this.label = JdbcUtil.getTrimmedString(rs, 4);
		this.mode = JdbcUtil.getChar(rs, 5);
		this.location = JdbcUtil.getTrimmedString(rs, 6);
		this.primaryName = JdbcUtil.getTrimmedString(rs, 7);
		this.secondaryName = JdbcUtil.getTrimmedString(rs, 8);
		this.tertiaryName = JdbcUtil.getTrimmedString(rs, 9);
		this.description = JdbcUtil.getTrimmedString(rs, 10);
		this.comment = JdbcUtil.getTrimmedString(rs, 11);
		this.tag = JdbcUtil.getTrimmedString(rs, 12);
		this.format = JdbcUtil.getTrimmedString(rs, 13);
		this.extension = JdbcUtil.getTrimmedString(rs, 14);
		this.summary = JdbcUtil.getTrimmedString(rs, 15);
		this.groupId = rs.getInt(16);
		this.position = rs.getInt(17);
		this.hidden = rs.getInt(18) != 0;
		this.level = rs.getInt(19);
		this.locked = rs.getInt(20) != 0;
		this.rank = rs.getInt(21);
		this.offset = rs.getInt(22);
		this.limit = rs.getInt(23);
		this.maxLength = rs.getInt(24);
		this.minLength = rs.getInt(25);
		this.depth = rs.getInt(26);
		this.counter = rs.getInt(27);
		this.style = rs.getInt(28);
		this.kindId = rs.getInt(29);
		this.gridX = rs.getInt(30);
		this.gridY = rs.getInt(31);
		this.spanX = rs.getInt(32);
		this.spanY = rs.getInt(33);
	}

	public void setOwner(Session owner) {
		this.owner = owner;
	}
	
	public Session getOwner() {
		return owner;
	}

	public void setScript(DbRecord script) {
		this.script = script;
	}	
	
	public DbRecord getScript() {
		if (script != null) {
			return script;
		}
		if (template != null) {
			script = template.getQueryDefinition();
			return script;
		}
		return null;
	}
	
	public String getScriptName() {
		DbRecord script = getScript();
		if (script == null) {
			if (!isKindOne()) {
				if (isChecked()) {
					return primaryName;
				}
			}
		}
		return (script != null ? script.getLabel() : null);
	}

	public void setTemplate(TableDefinition template) {
		this.template = template;
	}
	
	public TableDefinition getTemplate() {
		return template;
	}
	
	public String getTemplateName() {
		if (template != null && template.tableName != null) {
			return template.tableName;
		}
		return DEFAULT_PREFIX;
	}
	
	public String resolveScriptText(DatabaseContext base) throws SQLException {
		if (this.isChecked()) {
			String ref = this.primaryName;
			DbRecord record = base.loadModel().findCategory(ref);
			if (record != null) {
				return record.getNotes();
			}
		} else {
			if (template != null && template.queryDefinition != null) {
				if (template.queryDefinition.notes != null) {
					return template.queryDefinition.notes;
				}
			}
		}
		return DEFAULT_PREFIX;
	}
	
	public String getTemplateTitle() {
		if (template != null) {
			return (template.sourceRef != null ? template.sourceRef.region : DEFAULT_PREFIX);
		}
		return DEFAULT_PREFIX;
	}

	public Record resolveTheme() {
		if (template != null) {
			return template.sourceRef;
		}
		return theme;
	}

	public void setReference(Catalog reference) {
		this.reference = reference;
	}
	
	public Catalog getReference() {
		return reference;
	}

	public static String getKindLabel(int kind, boolean full) {
		if (!full) {
			switch (kind) {
			case 7:
				return decodeString("");
			case 129:
				return decodeString("");
			case 130:
				return decodeString("");
			case 386:
				return decodeString("");
			default:
				return decodeString("");
			}
		}
		switch (kind) {
		case 129:
			return decodeString("");
		case 130:
			return decodeString("");
		case 131:
			return decodeString("");
		case 132:
			return decodeString("");
		default:
			return decodeString("");
		}
	}
	
	public boolean isStyleAllowed() {
		switch (getStyle()) {
			case 386:
				return false;
			default:
				return true;
		}
	}

	public boolean isVisibleFlag() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMode(char mode) {
		this.mode = mode;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPrimaryName(String primaryName) {
		this.primaryName = primaryName;
	}

	public void setSecondaryName(String secondaryName) {
		this.secondaryName = secondaryName;
	}

	public void setTertiaryName(String tertiaryName) {
		this.tertiaryName = tertiaryName;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getSummaryText() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getPositionValue() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLimitValue() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getMaxLengthValue() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void resetDepth(int depth) {
		this.depth = depth;
	}

	public int getCounterValue() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public void setKindId(int kindId) {
		this.kindId = kindId;
	}

	public int getGridXValue() {
		return gridX;
	}

	public void setGridX(int gridX) {
		this.gridX = gridX;
	}

	public void setGridY(int gridY) {
		this.gridY = gridY;
	}

	public int getSpanXValue() {
		return spanX;
	}

	public void setSpanX(int spanX) {
		this.spanX = spanX;
	}

	public void assignSpanY(int spanY) {
		this.spanY = spanY;
	}

	public void assignTemplate(TableDefinition template) {
		this.template = template;
	}

	public Record getTheme() {
		return theme;
	}

	public void setTheme(Record theme) {
		this.theme = theme;
	}

	public static int parseKindCode(Object value) {
		String kindCode = (String) value;
		if (decodeString("").equals(kindCode)) {
			return 130;
		}
		if (decodeString("").equals(kindCode)) {
			return 129;
		}
		if (decodeString("").equals(kindCode)) {
			return 131;
		}
		if (decodeString("").equals(kindCode)) {
			return 132;
		}
		if (decodeString("").equals(kindCode)) {
			return 130;
		}
		if (decodeString("").equals(kindCode)) {
			return 386;
		}
		if (decodeString("").equals(kindCode)) {
			return 7;
		}
		if (decodeString("").equals(kindCode)) {
			return 129;
		}
		return -1;
	}

	public int getKindIdValue() {
		return kindId;
	}

	public String buildDescriptor(DatabaseContext context) {
		final StringBuffer output = new StringBuffer(decodeString(""));
		if (groupId != 0) {
			if (group == null && context != null) {
				group = context.getModel().findState(groupId);
			}
			if (group != null && !group.isSaved()) {
				output.append(decodeString("")).append(group.getLabel()).append("");
			}
		}
		boolean multisite = (context != null && context.isServerDifferent());
		if (multisite) {
			output.append(decodeString("")).append(context.getServerName());
			output.append(decodeString("")).append(rowId);
		}
		output.append(decodeString("")).append("" + label + "");
		if (this.isKindOne()) {
			output.append(decodeString(""));
		} else {
			output.append(decodeString(""));
		}
		if (this.isChecked()) {
			if (this.isKindOne()) {
				output.append(decodeString(""));
			}
		}
		return output.toString();
	}

	public boolean loadAssociations(final DatabaseContext context) throws SQLException {
		try {
			final Connection connection = context.getConnection();
			if (connection == null) {
				return false;
			}
			ModelRepository modelInstance = context.loadModel();
			// resolve script
			String scriptId = getScriptName();
			if (scriptId != null) {
				script = modelInstance.loadCategory(connection, scriptId);
			}
			// resolve template
			String schemaRef = getPrimaryName();
			if (schemaRef != null) {
				template = modelInstance.loadItemByKey(
						connection, schemaRef, isKindOne());
			}
			// resolve group
			String path = (reference != null ? reference.getLabel() : null);
			if (path != null) {
				reference = modelInstance.loadGroup(connection, path);
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public DbRecord ensureScript(String name, String content) {
		DbRecord script = this.script;
		if (script == null) {
			script = new DbRecord();
			this.script = script;
		}
		script.setNotes(content);
		script.setCode(name);
		return script;
	}
	
	private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;

        // XOR each character with a rotating five-value key
        while (i < chars.length) {

            int modifier;

            switch (i % 5) {

            case 0:
                modifier = 'l';
                break;

            case 1:
                modifier = ' ';
                break;

            case 2:
                modifier = 20;
                break;

            case 3:
                modifier = 'y';
                break;

            default:
                modifier = '(';
                break;
            }

            chars[i] = (char) (chars[i] ^ modifier);

            i++;

        }

        return new String(chars);
    }

}
