/*
 * Fills a Repository with details (a path, a branch and revision numbers) and three entries of two
 * content types. It then checks the description, the payloads of one type, and that the exported
 * XML holds the path and lists the entries in the order they were added.
 */
package com.alvino.sentinel.diff.repositorypojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class RepositoryTest {

	@Test
	public void aStoredDiffDocumentDescribesItselfAndExportsItsEntries() throws Exception {
		Repository repo = new Repository();
		RepositoryDetails details = new RepositoryDetails();
		details.setPath("trunk/db");
		details.setBranch("main");
		details.setRevisionNumbers(new Vector(Arrays.asList(new Integer[] {new Integer(3), new Integer(5)})));
		repo.setDetails(details);
		repo.addEntry(entry(1, "create table t"));
		repo.addEntry(entry(2, "drop view v"));
		repo.addEntry(entry(1, "alter table u"));

		// The description joins the path, the branch and the revision Vector's text "[3, 5]" with
		// single blanks.
		assertEquals("trunk/db main [3, 5]", repo.getDescription());
		// Only the type 1 payloads are returned, in the order they were added; the type 2 entry
		// between them is skipped.
		assertEquals(Arrays.asList(new Object[] {"create table t", "alter table u"}), repo.findPayloadsOfType(1));
		String xml = repo.exportXml().toString();
		// "drop view v" was added after "create table t", so it must appear later in the XML; the
		// whole XML serves as the failure message.
		assertTrue(xml, xml.indexOf("drop view v") > xml.indexOf("create table t") && xml.indexOf("trunk/db") >= 0);
	}

	private static RepositoryEntry entry(int type, String payload) {
		RepositoryEntry entry = new RepositoryEntry();
		entry.setContentType(type);
		entry.setPayload(payload);
		return entry;
	}
}
