/*
 * Checks the singleton extension table: a known extension with its leading dot gives its MIME type
 * and the parent wildcard type, while a missing dot, an unknown extension or null throws from both
 * lookups.
 */
package com.priratia.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MIMEMapTableTest {

	private final MIMEMapTable table = MIMEMapTable.getInstance();

	@Test
	public void givesTheTypeAndItsParent() throws Exception {
		assertEquals("image/png", table.getMIMEType(".png"));
		assertEquals("video/*", table.getParentMIMEType(".mp4"));
		assertEquals("image/*", table.getParentMIMEType(".gif"));
	}

	@Test
	public void unknownExtensionThrows() {
		// A lookup without the leading dot counts as unknown.
		for (String extension : new String[] {"png", ".xyz", null}) {
			try {
				table.getMIMEType(extension);
				fail(extension);
			} catch (Exception expected) {
			}
			try {
				table.getParentMIMEType(extension);
				fail(extension);
			} catch (Exception expected) {
			}
		}
	}
}
