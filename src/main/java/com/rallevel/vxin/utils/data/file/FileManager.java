/*
 * Centralises the app's file paths and file operations. Log, error, uploaded, zip-staging and zip
 * directories sit under AppConfig.DIRECTORY when isExternalStorageMounted is true, and otherwise
 * under the internal cache directory; each getter creates its directory on demand. The class also
 * zips folders recursively, copies files, appends log entries, measures and deletes the external
 * cache, and copies images into the public Pictures folder. isExternalStorageMounted is the switch
 * most paths depend on. getSdCardCachePath shows at most one warning toast per process, tracked by
 * a volatile flag.
 */
package com.rallevel.vxin.utils.data.file;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.PackageUtils;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileManager {
	
	/**
	 * Subdirectory names used to build the internal-storage fallback paths, for example
	 * <cacheDir>/log/error.
	 */
	private static final String ERROR = "error";
	private static final String LOG = "log";
	private static final String UPLOADED = "uploaded";
	private static final String TEMP_ZIP = "zip_log";
	private static final String ZIP = "zip";
	// 错误日志目录
    private static final String ERROR_LOG_DIR = AppConfig.DIRECTORY + "/log/error/";
    // 进行中日志目录
    private static final String LOG_DIR = AppConfig.DIRECTORY + "/log/";
    // 已上传日志目录
    private static final String uploaded_LOG_DIR = AppConfig.DIRECTORY + "/log/uploaded/";
    // 已压缩日志中间日志存放
    private static final String Temp_Zip_LOG_DIR = AppConfig.DIRECTORY + "/log/zip_log/";
    // 文件夹压缩存放目录
    private static final String Zip_LOG_DIR = AppConfig.DIRECTORY + "/log/zip/";
    
    // 图片缓存路径
    private static final String PICTURE_CACHE = "picture_cache";
    // 文本转图片路径
    private static final String TXT2PIC = "txt2pic";
    
    /**
     * Subfolder of the public Pictures directory that saveToPicDir copies images into.
     */
    private static final String ECONTACT = "kakaonew";
    
    private static final String TAG = FileManager.class.getCanonicalName();
    
    /**
     * Set the first time the external cache directory comes back null and never reset, so that
     * warning toast appears at most once per process.
     */
    private static volatile boolean cantReadBecauseOfAndroidBugPermissionProblem = false;

	/**
	 * zipFileString is a base directory ending in a separator, and fileString is the path below
	 * it, which also becomes the entry name. Files are streamed in 4 KB chunks; directories
	 * recurse into their children. For example, base "/a/b/" with "logs" yields entries like
	 * "logs/x.txt". A null stream makes the call do nothing.
	 */
	public static void ZipFiles(String zipFileString, String fileString, ZipOutputStream outputStream) throws IOException {
    	if (outputStream == null) {
    		return;
		}
        File file = new File(zipFileString + fileString);
        ZipEntry zipEntry = null;
        if (file.isFile()) {
            zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                outputStream.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.closeEntry();
            } finally {
                inputStream.close();
            }
        } else {
            String fileList[] = file.list();
            if (fileList == null) {
                // A directory that cannot be listed aborts the whole archive with an IOException.
                throw new IOException("Cannot list " + file.getPath());
            }
            //若文件夹为空，则只需在目的地zip文件中写入一个目录进入点
            if (fileList.length <= 0) {
                // The trailing separator marks the entry as a directory, so empty folders still
                // appear in the archive.
                zipEntry = new ZipEntry(fileString + File.separator);
                outputStream.putNextEntry(zipEntry);
                outputStream.closeEntry();
            }
            //如果文件夹不为空，则递归调用ZipFiles方法  
            for (int i = 0; i < fileList.length; i++) {
            	ZipFiles(zipFileString, fileString + File.separator + fileList[i], outputStream);
            }
        }
    }
    
    public static void ZipFolder(String fileList, String zipPath) throws IOException {
        final ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(zipPath));
        File file = new File(fileList);
        try {
            // Using the parent as the base makes the archive's top-level entry the folder's own
            // name rather than its absolute path.
            ZipFiles(file.getParent() + File.separator, file.getName(), outputStream);
            outputStream.finish();
        } finally {
            outputStream.close();
        }
    }
	
	/**
	 * copy file
	 * 
	 * @param source
	 * @param target
	 */
	public static void copyFile(File source, File target) throws IOException {

		// The target is opened with FileOutputStream, which truncates an existing file, so the
		// copy replaces its contents; data moves through a 5 KB buffer.
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			// 新建文件输入流并对它进行缓冲
			inBuff = new BufferedInputStream(new FileInputStream(source));
			// 新建文件输出流并对它进行缓冲
			outBuff = new BufferedOutputStream(new FileOutputStream(target));
			// 缓冲数组
			byte[] buf = new byte[1024 * 5];
			int len;
			while ((len = inBuff.read(buf)) != -1) {
				outBuff.write(buf, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
		} finally {
			// 关闭流
			if (inBuff != null)
				inBuff.close();
			if (outBuff != null)
				outBuff.close();
		}

	}

	/**
	 * 写log到文件
	 * 
	 * @param logMessage
	 */
	public static void createLogtoFile(String logMessage) {
		try {
			// The file is named after DateUtil.getCurrentTime(), so calls that return the same
			// time string append to the same file. Each entry is headed by a bracketed time with
			// the process and thread ids.
			String logFileName = DateUtil.getCurrentTime()+ ".txt";
			File logFile = new File(FileManager.getLogDir(), logFileName);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			String currentTime = DateUtil.getCurrentTime();
			StringBuffer sb = new StringBuffer();
			sb.append("[" + currentTime + "]" + " Pid:" + android.os.Process.myPid() + " Tid:" + android.os.Process.myTid() + " \r\n");
			sb.append(logMessage + " \r\n");

			InputStream is = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
			FileUtils.writeFile(logFile, is, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The caller chooses the file name inside the log directory. Each entry starts with a divider
	 * and a header of version, OS, manufacturer and model before the message.
	 */
	public static void createLogtoFile(String logFileName, String logMessage) {
        try {
            File logFile = new File(FileManager.getLogDir(), logFileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            String currentTime = DateUtil.getCurrentTime();
            StringBuffer sb = new StringBuffer();
            sb.append("------------------------------------华丽分割线------------------------------  \r\n");
            sb.append("[" + currentTime + "]" + " Pid:" + android.os.Process.myPid() + " Tid:" + android.os.Process.myTid() + " \r\n");
            sb.append("Version：" + PackageUtils.getAppVersionCode(GlobalContext.getInstance()) + "\n");
            sb.append("VersionName：" + PackageUtils.getAppVersionName(GlobalContext.getInstance()) + "\n");
            sb.append("Android：" + android.os.Build.VERSION.RELEASE + "\n");
            sb.append("Manufacturer：" + android.os.Build.MANUFACTURER + "\n");
            sb.append("Model：" + android.os.Build.MODEL + "\n");
            sb.append("AppCode：GZZSYW_ANDROID" + "\n");
            sb.append(logMessage + " \r\n");

            InputStream is = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
            FileUtils.writeFile(logFile, is, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns an existing file unchanged, and creates missing parent directories first. It returns
	 * null for an empty path, when createNewFile reports false, or on an IOException, which is
	 * logged.
	 */
	public static File createNewFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		File file = new File(filePath);
		if (file.exists()) {
			return file;
		}

		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		try {
			if (file.createNewFile()) {
				return file;
			}
		} catch (IOException e) {
			LogManager.log(TAG, "common", "createNewFile ioexception:" + e.getMessage());
		}
		return null;
	}

	/**
	 * Returns null and logs when external storage does not count as mounted.
	 */
	public static File createNewFileInSDCard(String filePath) {
		if (!isExternalStorageMounted()) {
			LogManager.log(TAG, "common", "sdcard unavailiable:" + filePath);
			return null;
		}
		return createNewFile(filePath);
	}

	/**
	 * 判断是否挂载了sdcard
	 */
	public static boolean isExternalStorageMounted() {
		// Counts as mounted when the storage root is readable and the state is neither read-only
		// nor unmounted, so any other state passes as long as canRead is true.
		boolean condition1 = Environment.getExternalStorageDirectory().canRead();
		boolean condition2 = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED_READ_ONLY);
		boolean condition3 = Environment.getExternalStorageState().equals(
				Environment.MEDIA_UNMOUNTED);
		return (condition1 && !condition2 && !condition3);
	}

	/**
	 * Returns the external cache directory's absolute path, or "" when storage is not mounted or
	 * the directory is null.
	 */
	public static String getSdCardCachePath() {
		if (isExternalStorageMounted()) {
			File pathFile = GlobalContext.getInstance().getExternalCacheDir();
			if (pathFile != null) {
				return pathFile.getAbsolutePath();
			}
			if (!cantReadBecauseOfAndroidBugPermissionProblem) {
				// The flag is set before the activity check, so even the early-return path
				// consumes the one-time warning.
				cantReadBecauseOfAndroidBugPermissionProblem = true;
				Activity activity = GlobalContext.getInstance().getCurrentActivity();
				if (activity == null || activity.isFinishing()) {
				    ToastUtils.show(GlobalContext.getInstance(), "出现异常");
					return "";
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
					    ToastUtils.show(GlobalContext.getInstance(), "无内存卡");
					}
				});
			}
		}
		return "";
	}

	public static String getDataCachePath() {
		return GlobalContext.getInstance().getCacheDir().getAbsolutePath();
	}

	/**
	 * 获取当前所有缓存数据的路径
	 * 
	 * @return 缓存数据路径
	 */
	public static List getCachePath() {
		// The list holds only the picture cache path, and only when storage is mounted; otherwise
		// it is empty.
		List cachelist = new ArrayList<String>();
		if (isExternalStorageMounted()) {
			cachelist.add(getSdCardCachePath() + File.separator + PICTURE_CACHE);
		}
		return cachelist;
	}

	/**
	 * 获取缓存文件夹的大小
	 * 
	 * @return 缓存文件夹的大小
	 */
	public static String getCacheSize() {

		String cacheSize;

		if (isExternalStorageMounted()) {
			String path = getSdCardCachePath() + File.separator;
			FileSize computeDirFileSize = new FileSize(new File(path));
			// FileSize.toString supplies the formatted size; "0MB" is returned when storage is not
			// mounted.
			cacheSize = computeDirFileSize.toString();
		} else {
			cacheSize = "0MB";
		}
		return cacheSize;
	}

	/**
	 * 删除所有缓存的数据
	 */
	public static boolean deleteCache() {
		// Returns false when there is no cache path; otherwise returns the result of deleting the
		// cache directory itself.
		String cachePath = getSdCardCachePath();
		if (TextUtils.isEmpty(cachePath)) {
			return false;
		}
		String path = cachePath + File.separator;
		boolean delete = deleteDirectory(new File(path));
		return delete;
	}

	public static boolean deletePictureCache() {
		// Returns true whatever deleteDirectory reports.
		String path = getSdCardCachePath() + File.separator + PICTURE_CACHE;
		deleteDirectory(new File(path));
		return true;
	}

	public static String getPictureCacheSize() {
		long cacheSize = 0;
		// Stays 0 when storage is not mounted, and is then formatted by convertSizeToString.
		if (isExternalStorageMounted()) {
			String path = getSdCardCachePath() + File.separator + PICTURE_CACHE;
			FileSize computeDirFileSize = new FileSize(new File(path));
			cacheSize += computeDirFileSize.getLongSize();
		}

		return FileSize.convertSizeToString(cacheSize);
	}

	/**
	 * 删除文件夹及其中的文件。
	 * 
	 * @param dir
	 *            文件夹
	 */
	public static boolean deleteDirectory(File dir) {
		// Deletes children depth first and ignores their individual results; the return value
		// reflects only the final delete of dir. When listFiles returns null, which includes the
		// case where dir is a plain file, the method returns true without deleting anything.
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files == null) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}

		return dir.delete();
	}

	public static String getErrorDir() {
		String path;
		// Like the other log-directory getters, this picks <cacheDir>/log/error when storage is
		// not mounted and ERROR_LOG_DIR otherwise. It returns the path even if mkdirs fails.
		if (!isExternalStorageMounted()) {
            path = getDataCachePath() + File.separator + LOG + File.separator + ERROR;
		} else {
			path = ERROR_LOG_DIR;
		}
		
		if (!new File(path).exists()) {
            new File(path).mkdirs();
		}
		
		return path;
	}

	/**
	 * The internal fallback is <cacheDir>/log; this is also the directory clearLogToFile prunes.
	 */
	public static String getLogDir() {
		String path;
		if (!isExternalStorageMounted()) {
            path = getDataCachePath() + File.separator + LOG;
		} else {
			path = LOG_DIR;
		}
		
		if (!new File(path).exists()) {
            new File(path).mkdirs();
		}
		
		return path;
		
	}
	
	/**
	 * Holds the ".txt" files that CrashManager trims to the newest MAX_LOG_FILES.
	 */
	public static String getUploadedLogDir() {
		String path;
		if (!isExternalStorageMounted()) {
			path = getDataCachePath()+File.separator + LOG
					+ File.separator + UPLOADED;
		} else {
			path = uploaded_LOG_DIR;
		}
		
		if (!new File(path).exists()) {
            new File(path).mkdirs();
		}
		
		return path;
	}
	
	/**
	 * The internal fallback is <cacheDir>/log/zip_log.
	 */
	public static String getTempZipLogDir() {
		String path;
		if (!isExternalStorageMounted()) {
			path = getDataCachePath()+File.separator + LOG
					+ File.separator + TEMP_ZIP;
		} else {
			path = Temp_Zip_LOG_DIR;
		}
		
		if (!new File(path).exists()) {
            new File(path).mkdirs();
		}
		
		return path;
	}
	
	/**
	 * The internal fallback is <cacheDir>/log/zip.
	 */
	public static String getZipLogDir() {
		String path;
		if (!isExternalStorageMounted()) {
			path = getDataCachePath()+File.separator + LOG
					+ File.separator + ZIP;
		} else {
			path = Zip_LOG_DIR;
			
		}
		if (!new File(path).exists()) {
            new File(path).mkdirs();
		}
		return path;
	}

	/**
	 * 文本转图片路径
	 */
	public static String getTxt2picPath() {
		// Returns "" when storage is not mounted; otherwise it returns a txt2pic folder under the
		// external cache path, created if absent.
		String path;
		if (!isExternalStorageMounted()) {
			path = "";
		} else {
			path = getSdCardCachePath() + File.separator + TXT2PIC;
			File file = new File(path);
			if (!file.exists())
				file.mkdirs();
		}
		return path;
	}

	/**
	 * save image to picture folder on sdcard
	 * 
	 * @param filePath
	 * @return 成功返回true，否则返回false.
	 */
	public static boolean saveToPicDir(String filePath) {

		// Copies the file under its own name into Pictures/kakaonew, replacing any existing copy.
		// It returns false when storage is not mounted or an IOException occurs.
		if (!isExternalStorageMounted()) {
			return false;
		}
		boolean isSaved = false;
		File file = new File(filePath);
		String fileName = file.getName();
		String newFilePath = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
				+ File.separator + ECONTACT +File.separator + fileName;
		try {
			createNewFileInSDCard(newFilePath);
			copyFile(file, new File(newFilePath));
            // Tell the media scanner about the new file so that it is immediately available to the user.
            Utility.forceRefreshSystemAlbum(newFilePath);
			isSaved = true;
		} catch (IOException e) {
			isSaved = false;
		}
		return isSaved;
	}
	
	/**
	 * Unlike the rest of the class this is an instance method. mkdirs also returns false when the
	 * folder already exists, so the log line can appear for an existing directory; the File is
	 * returned in every case.
	 */
	public File getAlbumStorageDir(String albumName) {
	    File file = new File(Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES), albumName);
	    if (!file.mkdirs()) {
	        LogManager.log(TAG, "common", "Directory not created:" + file.getPath());
	    }
	    return file;
	}

}
