/*
 * Checks that FileWrapper orders files by name regardless of case, so C.txt sorts after b.txt.
 */
package com.priratia.android.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FileWrapperTest {

	@Test
	public void sortsByNameIgnoringCase() {
		List<FileWrapper> files = new ArrayList<FileWrapper>();
		for (String name : new String[] {"b.txt", "C.txt", "a.txt"})
			files.add(new FileWrapper(new File("/data", name)));
		Collections.sort(files);

		assertEquals("a.txt", files.get(0).getFile().getName());
		assertEquals("b.txt", files.get(1).getFile().getName());
		assertEquals("C.txt", files.get(2).getFile().getName());
		// Only the name is compared, so A.TXT with no parent equals /data/a.txt.
		assertEquals(0, new FileWrapper(new File("A.TXT")).compareTo(files.get(0)));
	}
}
