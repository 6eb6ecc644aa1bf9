/*
 * Wraps a File so that lists of them sort by file name, ignoring case; compareTo casts its
 * argument to FileWrapper and returns -1, 0 or 1.
 */
package com.priratia.android.core;

import java.io.File;

public class FileWrapper implements Comparable {

	public File getFile() {
		return file;
	}

	public FileWrapper(File file) {
		this.file = file;
	}

	private File file;

	@Override
	public int compareTo(Object obj) {
		FileWrapper fw = (FileWrapper) obj;
		if (file.getName().compareToIgnoreCase(fw.getFile().getName()) > 0)
			return 1;
		else if (file.getName().compareToIgnoreCase(fw.getFile().getName()) < 0)
			return -1;
		else
			return 0;
	}
}
