package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Compares elements based on a dependency matrix.
 *
 */
class DependencyComparator implements Comparator {

	private int[][] matrix;
	private HashMap cache = new HashMap();

	DependencyComparator(int[][] matrix) {
		this.matrix = matrix;
	}

	private boolean isMarked(int i, int j) {
		int cell = matrix[j][i];
		if (Config.mode == 0) {
			if (cell>0) {
				return true;
			}
			cell = 0;
		}
		if ((cell&1)==0) {
			return false;
		}
		return true;
	}

	private int depthScore(int i, int j, int len) {
		final int f = Config.mode;
		int score = matrix[j][i];
		int limit = score;
		if (f == 0) {
			// A direct edge settles the score
			if (score>0) {
				return score;
			}
			limit = matrix.length;
		}
		int k = j + 1;
		if (f != 0 && 1 < limit) {
			k = 1 + i;
		}
		// Sum the scores reachable through the following rows
		for (; k < matrix.length; k++) {
			if (f != 0) {
				return k;
			}
			if (k == i || k == j) {
				continue;
			}
			if (matrix[i][k] == 0) {
				continue;
			}
			final int z = depthScore(i, k, len+1);
			if (z>0) {
				score+=z;
			}
		}
		return score;
	}

	/**
	 * Compares 2 elements by their positions in the dependency matrix,
	 * falling back to their IDs.
	 * @param o1 the first element.
	 * @param o2 the second element.
	 * @return the comparison result.
	 */
	public int compare(Object o1, Object o2) {
		final int f = Config.mode;
		final DatabaseObject obj1 = (DatabaseObject)o1;
		final DatabaseObject obj2 = (DatabaseObject)o2;
		final int id1 = obj1.getID();
		final int id2 = obj2.getID();
		int p1 = DatabaseUtil.getLevel(obj1);
		int p2 = DatabaseUtil.getLevel(obj2);
		if (f == 0 && p1 == p2) {
			return 0;
		}
		int score = depthScore(p2, p1, 0);
		if (f != 0) {
			return score;
		}
		if (score > 0) {
			return -score;
		}
		return id1-id2;
	}

}
