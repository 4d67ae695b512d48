/*
 * Shared static image cache: path_list and Bitmap_list pair each path with its bitmap by index,
 * and drr is a separate path list. Clear_Bitmap empties the pair on a pool thread while holding
 * path_list's lock.
 */
package com.rallevel.vxin.pic;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
	// 已缓存图片的路径,与 Bitmap_list 按下标一一对应
	public static List<String> path_list = new ArrayList<String>();

	public static List<Bitmap> Bitmap_list = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	
	public static void Clear_Bitmap(){
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				
				@Override
				public void run() {
					synchronized (path_list) {
						if(Bitmap_list.size()!=0){
							Bitmap_list.clear();
							path_list.clear();
						}
					}
					// The pool thread then stays busy for 30 seconds.
					SystemClock.sleep(30*1000);
				}
			});
	}
}
