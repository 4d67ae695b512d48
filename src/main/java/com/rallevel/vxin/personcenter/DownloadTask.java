/*
 * Downloads one URL into a file under external storage, resuming from a byte offset with an HTTP
 * Range request. start() marks the task running and hands a DownloadRunnable to the thread pool,
 * which calls download(); pause() sets a flag the download loop checks after each chunk. Progress
 * goes to the table through DownloadDao.updateByUrl and out as a broadcast with the URL, sizes and
 * status.
 */
package com.rallevel.vxin.personcenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
    // 1 等待, 2 下载中, 3 暂停, 4 失败, 5 完成
    private volatile int status = 1;
    private Context context;
    private long totalSize;
    private long downloadedSize;
    private String url;
    private String storageDir;
    private DownloadDao dao;
    private String fileName;
    /**
     * synchronized so two start calls cannot both submit a runnable; from 2 or 5 it does nothing.
     */
    public synchronized void start() {
		if(status==1 || status==3
				|| status==4){
			status = 2;
			ThreadPoolManager.getInstance().addTask(new DownloadRunnable(this));
		}
	}

    /**
     * status is volatile, so the worker sees this on its next pass and stops after saving the
     * current chunk.
     */
    public void pause() {
        status = 3;
    }

    public void download() {
	    status = 2;
	    broadcastStatus();
	    HttpURLConnection connection = null;
	    InputStream in = null;
	    RandomAccessFile raf = null;
	    try {
	        ContentValues values;
	        connection = (HttpURLConnection) new URL(url).openConnection();
	        connection.setDoInput(true);
	        connection.setDoOutput(false);
	        connection.setReadTimeout(6000);
	        // Asks only for bytes not yet stored: with 1000 of 5000 saved this sends
	        // bytes=1000-5000.
	        connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-" + totalSize);
	        connection.setRequestProperty("Charset", "UTF-8");
	        connection.setRequestProperty("Connection", "Keep-Alive");
	        File downloadDir = new File(storageDir);
	        if (!downloadDir.exists()) {
	            downloadDir.mkdirs();
	        }
	        File downloadFile = new File(storageDir+"/"+fileName);
	        // Rejects a file name that resolves outside the storage directory, such as one
	        // containing ../.
	        if (!isInsideDir(downloadDir, downloadFile)) {
	            throw new IOException("Invalid file name: " + fileName);
	        }
	        if (!downloadFile.exists()) {
	           downloadFile.createNewFile();
	        }
	        // rwd writes content to the device synchronously; the seek places new bytes after
	        // those already saved.
	        raf = new RandomAccessFile(storageDir+"/"+fileName,"rwd");
	        raf.seek(downloadedSize);
	        in = connection.getInputStream();
	        // A server that ignores Range answers without 206 and sends the whole file, so the
	        // partial file is emptied and writing restarts at zero.
	        if (downloadedSize > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
	        	downloadedSize = 0;
	        	raf.setLength(0);
	        	raf.seek(0);
	        }
	        int count = 0;
	        byte[] buffer = new byte[40960];
	        while ((count=in.read(buffer))!= -1) {
	        	raf.write(buffer, 0, count);
	        	downloadedSize += count;
	        	values = new ContentValues();
	        	values.put("downloaded_size", downloadedSize);
	        	values.put("file_path", storageDir+"/"+fileName);
	        	values.put("download_status","3");
	        	dao.updateByUrl(url, values);
	        	broadcastStatus();
	        	// A pause ends the loop after the current chunk is saved, and the row is marked
	        	// "6".
	        	if (status == 3) {
	        		values = new ContentValues();
	        		values.put("download_status", "6");
	        		dao.updateByUrl(url, values);
	                break;
	            }
	        }
	        // A pause, an early end of stream or a totalSize of -1 all land in the else branch and
	        // leave the task paused.
	        if (downloadedSize == totalSize) {
	        	values = new ContentValues();
	        	values.put("downloaded_size", downloadedSize);
	        	values.put("file_path", storageDir+"/"+fileName);
	        	values.put("download_status","5");
	        	dao.updateByUrl(url, values);
	        	status = 5;
	        	broadcastStatus();
	        } else {
	        	status = 3;
	            broadcastStatus();
	        }
	    }catch (Exception e) {
	        e.printStackTrace();
	        // Any failure ends here with status 4, including a null storageDir, which makes new
	        // File throw.
	        ContentValues values = new ContentValues();
        	values.put("downloaded_size", downloadedSize);
        	values.put("download_status", "6");
        	dao.updateByUrl(url, values);
        	
        	status = 4;
        	broadcastStatus();
	    } finally {
	        try {
	        	if (in != null) {
	        		in.close();
	        	}
	        	if (raf != null) {
	        		raf.close();
	        	}
	        	if (connection != null) {
	        		connection.disconnect();
	        	}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// The separator keeps a sibling such as /sdcard2 from passing as inside /sdcard.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	public DownloadTask(Context context, long totalSize, long downloadedSize, String url, String fileName) {
		super();
		this.context = context;
		this.storageDir =getStorageDir();
		this.dao = new DownloadDao(context);
		this.totalSize = totalSize;
		this.downloadedSize = downloadedSize;
		this.url = url;
		this.fileName = fileName;
	}

	public String getStorageDir() {
        String dir;
        // Returns null when external storage is not mounted.
        boolean sdCardExist = Environment.getExternalStorageState().equals("mounted");
        if (sdCardExist) {
            dir = Environment.getExternalStorageDirectory().toString();
        } else {
            dir = null;
        }
        return dir;
    }
    
	/**
	 * Sent on start, after each chunk and at the end, with status as the task's int code.
	 */
	public void broadcastStatus() {
        Intent intent = new Intent("com.callarix.downloader.broadcast");
        intent.putExtra("do_url", url);
        intent.putExtra("fileSize", totalSize);
        intent.putExtra("compeleteSize", downloadedSize);
        intent.putExtra("downloader_status", status);
        context.sendBroadcast(intent);
    }
}
