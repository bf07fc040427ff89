package com.alvino.jedit;

/**
 * One proposal of the SQL completion: a name (its label), what it belongs to
 * (its qualifier, such as the table of a column), a detail and its kind. Its code
 * is where the caret goes once it is put in: 0 after it, a negative code that many
 * characters back from its end, a positive one that many from its start.
 */
public class CompletionItem {
	private String qualifier;
	private String label;
	private String detail;
	private String kind;
	private int code;
	private Object extra;
	private String summary;
	private String typeName;

	public CompletionItem(String label) {
		this(null, label, null, null, 0);
	}

	public CompletionItem(String label, int code) {
		this(null, label, null, null, code);
	}

	public CompletionItem(String qualifier, String label, String detail, String kind) {
		this(qualifier, label, detail, kind, 0);
	}

	public CompletionItem(String qualifier, String label, String detail, String kind, int code) {
		this.qualifier = qualifier;
		this.label = label;
		this.detail = detail;
		this.kind = kind;
		this.code = code;
	}

	public String getName() {
		return label;
	}

	public void setName(String name) {
		this.label = name;
	}

	public String getLabel() {
		return label;
	}

	public String getQualifier() {
		return qualifier;
	}

	public String getDetail() {
		return detail;
	}

	public String getKind() {
		return kind;
	}

	public int getCode() {
		return code;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/** How often c stands in the name. */
	public int count(char c) {
		int n = 0;
		for (int i = label.indexOf(c); i != -1; i = label.indexOf(c, i + 1)) {
			n++;
		}
		return n;
	}

	public String toString() {
		return label;
	}
}
