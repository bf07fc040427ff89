package com.alvino.monitor;

/**
 * The page a history record belongs to: its id, name and title, the first three tokens of a recorded value.
 */
public class Page {

	private Integer id;
	private String name;
	private String title;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The page's key in its series: id, name and title. */
	public String toString() {
		return id + " " + name + " " + title;
	}
}
