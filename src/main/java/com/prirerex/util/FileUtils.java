/*
 * Static helpers for text files, asset copying, storage sizes, size labels and recursive deletion.
 * I/O errors are logged or swallowed and show up as null, false, an empty string or zero rather
 * than as exceptions. Text is read line by line and the lines are joined with the platform line
 * separator, so read and copied text ends with one separator and original line endings are
 * normalized. CacheUtils relies on getExternalPackagePath for its root, on readTextFile and
 * writeTextFile for entries, and on deleteAllFiles for clearing.
 */
package com.prirerex.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
	public final static String LINE_SEPARATOR = System.getProperty("line.separator");

	public static String readTextFile(String filePath) {
		return readTextFile(new File(filePath));
	}

	/**
	 * Returns null when the file is null, missing or unreadable, and an empty string for an empty
	 * file; bytes are decoded with the platform default charset, matching what writeTextFile's
	 * FileWriter produces.
	 */
	public static String readTextFile(File textFile) {
		String data = null;
		try {
			if (textFile != null && textFile.exists()) {
				StringBuilder text = new StringBuilder();
				FileInputStream inputStream = new FileInputStream(textFile);
				String line;
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
					while ((line = reader.readLine()) != null) {
						text.append(line).append(LINE_SEPARATOR);
					}
				}
				data = text.toString();
			}
		} catch (IOException e) {
			LogUtils.e("readTextFile IOException", e);
		}
		return data;
	}

	public static boolean writeTextFile(String content, String filePath) {
		return writeTextFile(content, new File(filePath));
	}

	/**
	 * An existing file is deleted and recreated so that the new content fully replaces it, while a
	 * missing file gets its parent folders created first. Returns true only after the write
	 * finishes without an IOException.
	 */
	public static boolean writeTextFile(String content, File file) {
		boolean ret = false;
		try {
			if (!file.exists()) {
				file.getAbsoluteFile().getParentFile().mkdirs();
			} else {
				file.delete();
			}
			file.createNewFile();
			LogUtils.d("writeTextFile : " + file.getAbsolutePath());
			try (FileWriter mFileWriter = new FileWriter(file)) {
				mFileWriter.write(content);
			}
			ret = true;
		} catch (IOException e) {
			LogUtils.e("writeTextFile IOException", e);
		}
		return ret;
	}

	/**
	 * Unlike readTextFile, this decodes UTF-8 and never returns null: a missing asset yields an
	 * empty string, and a failure midway yields the lines read so far.
	 */
	public static String readAssetFile(final Context mContext, final String filePath) {
		StringBuilder text = new StringBuilder();
		try {
			InputStream inputStream = mContext.getAssets().open(filePath);
			String l = null;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
				while ((l = reader.readLine()) != null) {
					text.append(l).append(LINE_SEPARATOR);
				}
			}
		} catch (IOException e) {
			LogUtils.e("readAssetFile IOException", e);
		}
		return text.toString();
	}

	public static boolean copyAssetFile(final Context mContext, final String fromFileName, final String toFilePath) {
		return copyAssetFile(mContext, fromFileName, toFilePath, false);
	}

	public static boolean copyAssetFile(final Context mContext, final String fromFileName, final String toFilePath,
			final boolean formart) {
		try {
			File copy = new File(toFilePath);
			if (!copy.exists()) {
				copy.getAbsoluteFile().getParentFile().mkdirs();
			} else {
				copy.delete();
			}
			copy.createNewFile();
			InputStream inputStream = mContext.getAssets().open(fromFileName);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
					FileWriter mFileWriter = new FileWriter(copy)) {
				String mCurrentLine = "";
				// Formatting trims each line, indents it with two full-width spaces and turns
				// every <br/> into a line break followed by the same indent, so "a<br/>b" becomes
				// two indented lines, "a" and "b".
				if (formart) {
					while ((mCurrentLine = reader.readLine()) != null) {
						mFileWriter.write("　　" + mCurrentLine.trim().replace("<br/>", LINE_SEPARATOR + "　　") + LINE_SEPARATOR);
					}
				} else {
					while ((mCurrentLine = reader.readLine()) != null) {
						mFileWriter.write(mCurrentLine + LINE_SEPARATOR);
					}
				}
				mFileWriter.flush();
			}
			return true;
		} catch (IOException e) {
			LogUtils.e("copyAssetFile IOException", e);
		}
		return false;
	}

	/**
	 * Keeps two decimals by cutting the float's text instead of rounding. For 1536 bytes the value
	 * is 1.5 with the dot at index 1, and "1.5000" cut to 4 characters gives "1.50KB"; 1500 bytes
	 * gives 1.4648438 and "1.46KB". The "000" padding supplies the missing digits, and values
	 * below 1024 are shown whole, e.g. "512B".
	 */
	public static String getFileSizeDesc(long bytes) {
		String fileSizeString = "";
		if (bytes >= 1024 * 1024 * 1024) { // GB
			int sub_index = String.valueOf(((float) bytes / (1024 * 1024 * 1024))).indexOf(".");
			fileSizeString = ((float) bytes / (1024 * 1024 * 1024) + "000").substring(0,
					sub_index + 3)
					+ "GB";
		} else if (bytes >= 1024 * 1024) { // MB
			int sub_index = String.valueOf((bytes / (1024.0f * 1024))).indexOf(".");
			fileSizeString = (bytes / (1024.0f * 1024) + "000").substring(0, sub_index + 3) + "MB";
		} else if (bytes >= 1024) { // KB
			int sub_index = String.valueOf((bytes / (1024.0f))).indexOf(".");
			fileSizeString = (bytes / (1024.0f) + "000").substring(0, sub_index + 3) + "KB";
		} else if (bytes < 1024) {
			fileSizeString = String.valueOf(bytes) + "B";
		}
		return fileSizeString;
	}

	public static boolean hasExternalStorage() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * @param num 0 for the total size, anything else for the available size
	 */
	public static long getExternalStorageSize(int num) {
		long size = 0;
		// The size is block size times the total block count, or times the available block count;
		// any exception from StatFs leaves the result at 0.
		File sdcardDir = Environment.getExternalStorageDirectory();
		if (sdcardDir.exists()) {
			try {
				StatFs sf = new StatFs(sdcardDir.getAbsolutePath());
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();
				if (num == 0) {
					size = blockSize * blockCount;
				} else {
					size = blockSize * availCount;
				}
			} catch (Exception e) {
			}
		}
		return size;

	}

	/**
	 * @param num 0 for the total size, anything else for the available size
	 */
	public static long getSystemSize(int num) {
		long size = 0;
		// Same computation as getExternalStorageSize, applied to the system root directory.
		File sdcardDir = Environment.getRootDirectory();
		if (sdcardDir.exists()) {
			try {
				StatFs sf = new StatFs(sdcardDir.getAbsolutePath());
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();
				if (num == 0) {
					size = blockSize * blockCount;
				} else {
					size = blockSize * availCount;
				}
			} catch (Exception e) {
			}
		}
		return size;

	}

	/**
	 * Sums file lengths recursively, and a plain file returns its own length. An exception while
	 * listing a folder keeps whatever that folder had summed so far.
	 */
	public static long getFileFonderSize(File f) {
		long size = 0;
		if (f != null && f.exists()) {
			if (f.isFile()) {
				size = f.length();
			} else {
				try {
					File flist[] = f.listFiles();
					for (int i = 0; i < flist.length; i++) {
						if (flist[i].isDirectory()) {
							size = size + getFileFonderSize(flist[i]);
						} else {
							size = size + flist[i].length();
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return size;
	}

	/**
	 * Null or empty paths are logged and reported as absent.
	 */
	public static boolean isFileExist(final String path) {
		if (TextUtils.isEmpty(path)) {
			LogUtils.e("Argument 'path' is null or empty at isFileExist(String)");
			return false;
		}
		try {
			File file = new File(path);
			return file.exists();
		} catch (Exception e) {
			LogUtils.e("isFileExist Exception path=" + path, e);
		}
		return false;
	}

	public static String getExternalPackagePath(Context mContext) {
		return getExternalPackagePath(mContext, mContext.getApplicationInfo().packageName);
	}

	/**
	 * Builds "<external storage root>/<packageName>" and creates it if needed; this is the default
	 * CacheUtils root.
	 */
	public static String getExternalPackagePath(Context mContext, String packageName) {
		final String externalDirName = "%s/%s";
		final String externalPath = String.format(externalDirName, Environment.getExternalStorageDirectory()
				.getAbsolutePath(), packageName);

		File dir = new File(externalPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir.getAbsolutePath();
	}

	/**
	 * Deletes children before their folder, because a folder must be empty before it can be
	 * deleted. Each entry is first renamed with the current time in milliseconds appended, and the
	 * renamed entry is then deleted; if the rename fails, the original name is deleted instead.
	 * Each recursive call catches its own exceptions, so one failing entry does not stop its
	 * siblings.
	 */
	public static void deleteAllFiles(File fileDir) {
		try {
			if (fileDir != null && fileDir.exists()) {
				if (fileDir.isFile()) {
					// rename first, then delete the renamed entry
					File renamed = new File(fileDir.getAbsolutePath() + "." + System.currentTimeMillis());
					if (!fileDir.renameTo(renamed))
						renamed = fileDir;
					renamed.delete();
				} else if (fileDir.isDirectory()) {
					File[] childFile = fileDir.listFiles();
					if (childFile == null || childFile.length == 0) {
						File renamed = new File(fileDir.getAbsolutePath() + "." + System.currentTimeMillis());
						if (!fileDir.renameTo(renamed))
							renamed = fileDir;
						renamed.delete();
					} else {
						for (int i = 0; i < childFile.length; i++) {
							deleteAllFiles(childFile[i]);
						}
						File renamed = new File(fileDir.getAbsolutePath() + "." + System.currentTimeMillis());
						if (!fileDir.renameTo(renamed))
							renamed = fileDir;
						renamed.delete();
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
