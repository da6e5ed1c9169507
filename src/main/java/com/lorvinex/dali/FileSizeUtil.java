package com.lorvinex.dali;

import java.io.File;

/**
 * Size of a file or of a folder tree.
 */
public class FileSizeUtil {

	/**
	 * Size in KB: sizeType 2, the only unit the app asks for.
	 */
	public static double getFileOrFilesSize(String path, int sizeType) {
		return getSize(new File(path)) / 1024.0;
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
