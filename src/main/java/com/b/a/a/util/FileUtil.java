/*
 * Writes input streams to files, creating missing parent directories first, and copies files along
 * the same path. copyFile opens the source and calls the two-argument writeStream, which goes
 * through the String variant to the File variant. That variant calls makeDirs, which uses
 * getParentPath to find the directory to create. I/O failures are rethrown as RuntimeException
 * rather than returned as false.
 */
package com.b.a.a.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作类
 */
public class FileUtil {

    /**
     * @param path 文件路径
     * @return 返回上一级路径名
     */
    public static String getParentPath(String path) {
        if (!TextUtil.isNullOrEmpty(path)) {
            // For "/a/b/c.txt" the last separator gives "/a/b"; "c.txt" has no separator and gives
            // "", and "/c.txt" also gives "" because the separator is at index 0.
            int index = path.lastIndexOf(File.separator);
            if (index == -1) {
                path = "";
            } else {
                path = path.substring(0, index);
            }
        }

        return path;
    }

    /**
     * 将inputStream写入file,isOverwrite为true时追加到已有内容之后
     *
     * @param file
     * @param inStream
     * @param isOverwrite
     * @return
     */
    public static boolean writeStream(File file, InputStream inStream,
                                      boolean isOverwrite) {

        OutputStream os = null;
        try {
            // Passing the file path makes makeDirs create its parent directory. Its false result
            // is ignored, so a failure shows up as the FileNotFoundException from opening the
            // stream.
            FileUtil.makeDirs(file.getAbsolutePath());

            // The second argument is FileOutputStream's append flag: true keeps existing content
            // and writes after it.
            os = new FileOutputStream(file, isOverwrite);
            byte[] buf = new byte[1024];
            int length;
            while ((length = inStream.read(buf)) != -1) {
                os.write(buf, 0, length);
            }
            os.flush();
        } catch (FileNotFoundException fe) {
            throw new RuntimeException("FileNotFoundException occurred. ", fe);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            // Both streams are closed only when the output stream was opened; inStream stays open
            // if opening the file failed.
            if (os != null) {
                try {
                    os.close();
                    inStream.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
        return true;
    }

    /**
     * 将inputStream写入path,并覆盖已存在的文件
     *
     * @param path
     * @param inStream
     * @return
     */
    public static boolean writeStream(String path, InputStream inStream) {
        // Passes false, so an existing file is truncated and replaced.
        return FileUtil.writeStream(path, inStream, false);
    }

    /**
     * 将inputStream写入path,isOverwrite为true时追加到已存在的文件之后
     *
     * @param path
     * @param inStream
     * @param isOverwrite
     * @return
     */
    public static boolean writeStream(String path, InputStream inStream,
                                      boolean isOverwrite) {
        File file = path != null ? new File(path) : null;
        return FileUtil.writeStream(file, inStream, isOverwrite);
    }

    /**
     * 创建路径所有上级目录
     *
     * @param path
     * @return
     */
    public static boolean makeDirs(String path) {
        path = getParentPath(path);

        // A path with no parent part, such as "c.txt" or "/c.txt", yields false and creates
        // nothing.
        if (TextUtil.isNullOrEmpty(path)) {
            return false;
        }

        File file = new File(path);

        if (file.exists() && file.isDirectory()) {
            return true;
        }

        return file.mkdirs();
    }

    /**
     * 将sourcePath中的文件拷贝到targetPath中
     *
     * @param sourcePath
     * @param targetPath
     * @return
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        try {
            // A missing source is wrapped in RuntimeException, the same way as the write failures.
            InputStream inputStream = new FileInputStream(sourcePath);
            try {
                return FileUtil.writeStream(targetPath, inputStream);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // already closed by writeStream, or an earlier error is propagating
                }
            }
        } catch (FileNotFoundException fe) {
            throw new RuntimeException("FileNotFoundException occurred. ", fe);
        }
    }
}
