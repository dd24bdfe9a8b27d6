/*
 * Builds paths on external storage for downloads and cache. Each path getter returns null when
 * storage is not mounted. The cache directory is created on demand by getFitMissCachePath.
 * ClearCache removes that directory recursively, and the next getFitMissCachePath call creates it
 * again.
 */
package com.pelvalia.meicun.infrastructure;

import android.os.Environment;

import java.io.File;
import java.util.Date;

public class SDCardUtils {
	private static final String cachePath = "FitMiss/cache";

	/***
	 * 获取sd卡路径 <br>
	 * 
	 * @return sd卡的路径 <br>
	 *         如果没有sd卡则返回null
	 */
	public static String getSDCardPath() {
		String baseFilePath = null;
		if (hasSdcard())
			baseFilePath = Environment.getExternalStorageDirectory()
					.toString();// 获取sd卡路径

		return baseFilePath;
	}

	/**
	 * 获取媒体文件下载路径.<br>
	 * 路径为：/sdcard/FitMiss/video/
	 * 
	 * @return 媒体下载路径 <br>
	 *         如果没有sd卡则返回null
	 */
	public static String getFitMissDownloadVedioPath() {
		String baseFilePath = null;
		if (hasSdcard())
			baseFilePath = Environment.getExternalStorageDirectory() + "/"
					+ "FitMiss/video/";
		return baseFilePath;
	}

	/**
	 * 获取媒体文件下载路径.<br>
	 * 路径为：/sdcard/FitMiss/pic/
	 * 
	 * @return 媒体下载路径 <br>
	 *         如果没有sd卡则返回null
	 */
	public static String getFitMissDownPicPath() {
		String baseFilePath = null;
		if (hasSdcard())
			baseFilePath = Environment.getExternalStorageDirectory() + "/"
					+ "FitMiss/pic/";
		return baseFilePath;
	}

	/**
	 * 获取图片缓存路径 <br>
	 * 路径为：/sdcard/FitMiss/cache<br>
	 * 会先尝试创建所有目录。
	 * 
	 * @return 图片缓存路径 <br>
	 *         如果没有sd卡则返回null
	 */
	public static String getFitMissCachePath() {
		String baseFilePath = null;
		if (hasSdcard()) {
			try {
				createFolder(cachePath);
			} catch (Exception e) {
				e.printStackTrace();
		}
		// The path is returned even if creating the folder threw, because the exception is only
		// printed.
		baseFilePath = getSDCardPath() + "/" + cachePath;
		}
	
		return baseFilePath;
	}

	/***
	 * 判断手机是否有SD卡<br>
	 * 
	 * 
	 * @return true如果有SD<br>
	 *         false如果没有SD
	 */
	public static Boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 将Date通过MD5生成随机字符串,可以用来生成jpg文件名字或视频文件名字.
	 * 
	 * @return 长度32的字符串
	 */
	public static String getRandomFileName() {
		Date date = new Date();
		// Date.toString has one-second resolution, so calls within the same second produce the
		// same name.
		return MD5.md5(date.toString(), 32);
	}

	/**
	 * 在SD卡上创建文件目录.<br>
	 * 路径相对于SD卡根目录，
	 * 如传入"FitMiss/cache"。将创建目录/sdcard/FitMiss/cache<br>
	 * 没有SD卡时什么也不做。
	 * 
	 * @param Path
	 *            路径
	 */
	public static void createFolder(String Path) throws Exception {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File descFile = new File(Environment.getExternalStorageDirectory(),
					Path);
			if (!descFile.isDirectory()) {
				descFile.mkdirs();
			}
		}

	}

	/**
	 * 删除文件，如果是目录则递归删除其中所有内容。
	 * 
	 */
	public static void DeleteFile(File file) {

		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			// File.delete fails on a non-empty directory, so children are deleted first. If
			// listFiles returns null, deleting the directory itself is still attempted.
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
			} else {
				for (File f : childFile) {
					DeleteFile(f);
				}
				file.delete();
			}
		}
	}

	public static void ClearCache() {
		String path = getFitMissCachePath();
		if (path == null)
			return;
		File baseFile = new File(path);
		DeleteFile(baseFile);

	}
}
