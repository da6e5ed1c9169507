package com.lorvinex.dali;

import java.io.File;

/**
 * Size of a file or of a folder tree.
 */
public class FileSizeUtil {

	/**
	 * sizeType: 1 bytes, 2 KB, 3 MB, 4 GB.
	 */
	public static double getFileOrFilesSize(String path, int sizeType) {
		double size = getSize(new File(path));
		for (int i = 1; i < sizeType; i++) {
			size /= 1024;
		}
		return size;
	}

	private static long getSize(File f) {
		if (!f.isDirectory()) {
			return f.length();
		}
		long size = 0;
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				size += getSize(c);
			}
		}
		return size;
	}
}
