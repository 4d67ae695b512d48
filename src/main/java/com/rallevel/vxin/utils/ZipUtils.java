/*
 * Extracts every entry of a zip archive into a target directory, creating folders as needed and
 * copying file entries through a 2048-byte buffer. Entries whose canonical path would fall outside
 * the target are skipped. An IOException stops the extraction after printing its stack trace, and
 * files already written stay in place.
 */
package com.rallevel.vxin.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils
{
	 /**
	  * 解压zip到指定的路径
	  * @param zipPath   zipfile压缩文件
	  * @param filepath  解压目标路径
	  */
	 public static void uncompressZip(String zipPath,String filepath){
		  // For zipPath "/data/x/theme.zip" this gives "theme/". The path needs a dot after its
		  // last slash, otherwise substring throws StringIndexOutOfBoundsException, which is not
		  // caught here.
		  String dirName =zipPath.substring(zipPath.lastIndexOf("/")+1,zipPath.lastIndexOf("."))+"/";
		  FileUtil.getInstance().creatCacheFolder(filepath+dirName);
		  Enumeration<?> enumeration=null;
		  try{
			   ZipFile zipFile=new ZipFile(zipPath);
			   try{
			   String basePath=new File(filepath).getCanonicalPath()+File.separator;
			   enumeration=zipFile.entries();
			   while(enumeration.hasMoreElements()){	
			    byte[] buf=new byte[2048]; 
			    ZipEntry zipEntry=(ZipEntry)enumeration.nextElement();
			    String zipEntryName=zipEntry.getName();
			    // Entry names are appended with no separator, so filepath should end with one.
			    String outPath=filepath+zipEntryName;
			    if(!new File(outPath).getCanonicalPath().startsWith(basePath)){
			     continue;
			    }
			    Log.e("info", "filename="+outPath+">>>"+"isDirectory>" + zipEntry.isDirectory());
			   if(zipEntry.isDirectory()){
				   FileUtil.getInstance().creatCacheFolder(outPath);
			   } else {
				   File file=new File(outPath);
				   File parent=file.getParentFile();
				   if(parent!=null){
				    parent.mkdirs();
				   }
				   file.createNewFile(); 
				   InputStream in=zipFile.getInputStream(zipEntry);
				   try{
				   FileOutputStream out=new FileOutputStream(file);
				   try{
				   int len=-1;  
				   while((len=in.read(buf))>-1){ 
				    out.write(buf,0,len); 
				   }
				   }finally{
				   out.close();
				   }
				   }finally{
				   in.close();
				   }
			   }
			  }
			  }finally{
			  zipFile.close();
			  }
		  }catch(IOException e) 
		  { 
			   e.printStackTrace(); 
		  }
	 }
}
