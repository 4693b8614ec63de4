/*
 * Tests paths, deletes a file or directory tree, and sums the size of a tree in megabytes,
 * recursing through directories in both.
 */
package com.valdelia.util;

import java.io.File;

public class FileUtil {

	/**判断文件是否存在*/
	public static final boolean isExists(String pathFile){
		return new File(pathFile).exists();
	}
	
	/**判断是否是文件*/
	public static final boolean isFile(String filePath){
		return new File(filePath).isFile();
	}
	
	
	/**
	 * Children are deleted first because File.delete fails on a non-empty directory.
	 */
	public static final void deleteFile(File file){
		if (file.isDirectory()) {
			File[] files=file.listFiles();
			for (File ifile : files) {
				deleteFile(ifile);
			}
			
		}
		file.delete();
	}

	/*
	 * 清除缓存文件
	 */
	public static final void clearFiles(String pathCache) {
		File file = new File(pathCache);

		if (file.exists()) {
			deleteFile(file);
		}
	}
	
	/**
	 * 计算缓存，单位MB
	 */
	public static final double countCache(File file){
		double countSize=0.0;
		if (file.exists()) {
			if (file.isDirectory()) {
				File files[]=file.listFiles();
				for (File file2 : files) {
					countSize+=countCache(file2);
				}
			}else{
				// Bytes divided by 1024 twice: 1,572,864 bytes counts as 1.5; a missing path
				// contributes 0.0.
				countSize+=file.length()/1024.0/1024.0;
			}
		}
		return countSize;
	}
}
