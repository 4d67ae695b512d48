/*
 * Does housekeeping for crash and log files. registerHandler installs CrashHandler unless it is
 * already the default handler, then schedules one background trim five seconds later. The trim
 * keeps only the newest MAX_LOG_FILES ".txt" files, by modification time, in the uploaded-log
 * directory. clearLogToFile separately prunes the log directory by the date encoded in each file
 * name.
 */
package com.rallevel.vxin.utils.crashmanager;

import android.text.TextUtils;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.data.file.FileManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class CrashManager {
    /**
     * onlyLeftTenLogFilesInStorage keeps this many files, which is 20.
     */
    private static final int MAX_LOG_FILES = 20;

    /**
     * 清除logcat到文件生成时间超过指定天数的文件
     * 
     * @param dayDiffer 比较两天之差的天数
     * */
    public static void clearLogToFile(int dayDiffer) {
        // Only names matching log_ followed by exactly eight digits are kept, and only while
        // getDiffDays between that date and today is at most dayDiffer. For example, a result of 8
        // with dayDiffer 7 deletes the file, and exactly 7 keeps it. Every other entry in the
        // directory, whatever its name, is passed to delete.
        String todayCreateDate = DateUtil.getCurrentDateString("yyyyMMdd");

        File file = new File(FileManager.getLogDir());
        File[] logFiles = file.listFiles();
        if (logFiles == null) {
            return;
        }
        for (File logfile : logFiles) {
            // 只清除此格式命名文件名: log_yyyyMMdd
            String lastCreateFileDate = logfile.getName();
            // The pattern is anchored at both ends, so a name with an extension after the digits
            // does not match and falls through to deletion.
            if (Pattern.compile("^log_[0-9]{8}$").matcher(lastCreateFileDate).find()) {
                // The text after the first underscore is the eight-digit yyyyMMdd part, which is
                // compared with today's date in the same format.
                int intervalDay = DateUtil.getDiffDays(lastCreateFileDate.substring(
                        lastCreateFileDate.indexOf("_") + 1, lastCreateFileDate.length()),
                        todayCreateDate);
                if (intervalDay > dayDiffer) {
                    logfile.delete();
                }
            } else {
                logfile.delete();
            }
        }
    }

    /**
     * The names arrive sorted newest first, so indices from MAX_LOG_FILES upward are the oldest
     * files. With 25 files, indices 20 to 24 are deleted.
     */
    static void onlyLeftTenLogFilesInStorage() {
        String[] foundFileNames = searchForStackTraces(FileManager.getUploadedLogDir());
        if (null != foundFileNames && foundFileNames.length > MAX_LOG_FILES) {
            for (int i = MAX_LOG_FILES; i < foundFileNames.length; i++) {
                new File(foundFileNames[i]).delete();
            }
        }
    }

    public static void registerHandler() {
        // Skipping init when a CrashHandler is already installed prevents it from saving itself as
        // its own fallback handler. The cleanup task is still scheduled on every call.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            CrashHandler.getInstance().init(GlobalContext.getInstance());
        }

        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.schedule(new ClearLogTask(), 5, TimeUnit.SECONDS);
        // shutdown does not cancel the delayed task, which still runs once after five seconds;
        // after that the executor's thread ends.
        service.shutdown();
    }

    /**
     * Returns the full paths of the ".txt" files in patentDir, newest first. The result is an
     * empty array when the path is empty or the directory cannot be listed.
     */
    private static String[] searchForStackTraces(String patentDir) {
        String[] result;
        if (!TextUtils.isEmpty(patentDir)) {
            File dir = new File(patentDir);
            // 只取 ".txt" 文件
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".txt");
                }
            };
            result = dir.list(filter);
            if (result == null) {
                result = new String[0];
            }
            for (int i = 0; i < result.length; i++) {
                // Each name is prefixed with the directory so the File objects in the comparator
                // and in the later delete resolve to the real files.
                result[i] = patentDir + File.separator + result[i];
            }
            Arrays.sort(result, new Comparator<String>() {
                public int compare(final String o1, final String o2) {
                    long f1 = new File(o1).lastModified();
                    long f2 = new File(o2).lastModified();
                    // Sorts by lastModified in descending order; equal timestamps compare as 0.
                    return f1 > f2 ? -1 : (f1 == f2 ? 0 : 1);// 从大到小
                }
            });
        } else {
            result = new String[0];
        }
        return result;
    }

    /**
     * Runs the storage trim on the single-thread scheduler created in registerHandler.
     */
    static class ClearLogTask implements Runnable {
        @Override
        public void run() {
            CrashManager.onlyLeftTenLogFilesInStorage();
        }
    }
}
