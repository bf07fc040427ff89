package com.alvino.diff;

import java.util.ArrayList;
import java.util.List;

/**
 * The line diff of two texts, laid out side by side: unchanged lines face each other,
 * a run of removed lines faces the run of added lines that replaced it (changed),
 * and what is left over faces an empty line (removed or added).
 */
public class DiffResult {
	public static boolean flag;
	private final List leftRows = new ArrayList();
	private final List rightRows = new ArrayList();
	private final List entries = new ArrayList();

	public DiffResult(String leftText, String rightText, int startLine) {
		String[] left = leftText.split("\n", -1);
		String[] right = rightText.split("\n", -1);
		int[][] common = new int[left.length + 1][right.length + 1];
		for (int i = left.length - 1; i >= 0; i--) {
			for (int j = right.length - 1; j >= 0; j--) {
				common[i][j] = left[i].equals(right[j]) ? common[i + 1][j + 1] + 1
						: Math.max(common[i + 1][j], common[i][j + 1]);
			}
		}
		int i = 0;
		int j = 0;
		while (i < left.length || j < right.length) {
			if (i < left.length && j < right.length && left[i].equals(right[j])) {
				addRow(new DiffLine(this, left[i], i), new DiffLine(this, right[j], j), DiffEntry.UNCHANGED_MARK, startLine);
				i++;
				j++;
				continue;
			}
			DiffSpan removed = new DiffSpan(this, i, i);
			while (removed.end < left.length && (j >= right.length || common[removed.end + 1][j] >= common[removed.end][j + 1])
					&& !(j < right.length && left[removed.end].equals(right[j]))) {
				removed.end++;
			}
			DiffSpan added = new DiffSpan(this, j, j);
			while (added.end < right.length && (removed.end >= left.length || !left[removed.end].equals(right[added.end]))) {
				added.end++;
			}
			for (int k = 0; k < Math.max(removed.end - removed.start, added.end - added.start); k++) {
				boolean hasLeft = removed.start + k < removed.end;
				boolean hasRight = added.start + k < added.end;
				char marker = hasLeft && hasRight ? DiffEntry.CHANGED_MARK : hasLeft ? DiffEntry.REMOVED_MARK : DiffEntry.ADDED_MARK;
				addRow(hasLeft ? new DiffLine(this, left[removed.start + k], removed.start + k) : null,
						hasRight ? new DiffLine(this, right[added.start + k], added.start + k) : null, marker, startLine);
			}
			i = removed.end;
			j = added.end;
		}
	}

	private void addRow(DiffLine left, DiffLine right, char marker, int startLine) {
		int row = entries.size();
		leftRows.add(left);
		rightRows.add(right);
		entries.add(marker == DiffEntry.UNCHANGED_MARK ? null : new DiffEntry(startLine + row, marker));
	}

	/** The left text with an empty line where the right side has a line of its own. */
	public String leftLines() {
		return join(leftRows);
	}

	public String rightLines() {
		return join(rightRows);
	}

	/** One entry a row; null for a row whose two lines are the same. */
	public List entries() {
		return entries;
	}

	public DiffEntry entry(int row) {
		return (DiffEntry) entries.get(row);
	}

	private static String join(List rows) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < rows.size(); i++) {
			if (i > 0) {
				text.append('\n');
			}
			DiffLine line = (DiffLine) rows.get(i);
			if (line != null) {
				text.append(line.text);
			}
		}
		return text.toString();
	}
}
