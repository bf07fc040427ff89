/*
 * Builds a Repository with a file on the left and an anonymous DbObject on the right, wraps it in
 * DiffItem2, and checks both display strings. It also checks the status when both sides are set,
 * when only the right is set and when only the left is set.
 */
package com.alvino.sentinel.diff;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import com.alvino.sentinel.dbaccess.DbObject;
import com.alvino.sentinel.diff.repositorypojo.Repository;

public class DiffItem2Test {

	@Test
	public void aComparedPairShowsItsSidesAbbreviatingLongTexts() {
		String longName = "customer_orders_archive_of_the_year_two_thousand_and_nine";
		Repository compared = new Repository();
		compared.setLeft(new File("/data/exports", "orders.unl"));
		compared.setRight(new DbObject(null, "TABLE", longName) {});
		DiffItem2 item = new DiffItem2(compared);

		// The left file is displayed by its absolute path.
		assertEquals(new File("/data/exports", "orders.unl").getAbsolutePath(), item.getLeftDisplay());
		// The right object is shown as its type in lower case, a blank and its name, cut to the
		// first 50 characters because this text is longer than that.
		assertEquals(("table " + longName).substring(0, 50), item.getRightDisplay());

		assertEquals(DiffItem2.STATE_DIFFERENT, item.getStatus());

		// After one side is cleared, a new item is built from the same Repository, and its status
		// must name the side that remains.
		compared.setLeft(null);
		assertEquals(DiffItem2.STATE_RIGHT_ONLY, new DiffItem2(compared).getStatus());

		compared.setLeft(new File("/data/exports", "orders.unl"));
		compared.setRight(null);
		assertEquals(DiffItem2.STATE_LEFT_ONLY, new DiffItem2(compared).getStatus());
	}
}
