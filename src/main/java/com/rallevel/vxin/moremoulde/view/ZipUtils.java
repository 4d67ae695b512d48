/*
 * Packs files and folders into zip archives and unpacks archives onto disk. zipFile opens the
 * output stream and passes the item to the recursive addToZip, which names entries relative to the
 * item's parent folder. unzipFile and extractZip both walk the entries, create the folders they
 * need and copy each file's bytes. Each entry's destination is checked with resolveEntry before
 * anything is written. Extraction errors are printed rather than thrown, while zipping errors
 * propagate to the caller.
 */
package com.rallevel.vxin.moremoulde.view;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

class ZipUtils
{
    /** 将文件或文件夹压缩到 outputFileName 指定的 zip 文件中
     */
    public static void zipFile(String inputFileName, String  outputFileName) throws IOException{
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outputFileName));
        try {
            File file = new File(inputFileName);
            // Splitting the path into a parent prefix and a name makes entry names start at the
            // item itself, e.g. /sdcard/a/logs is stored as logs/..., not with its full path.
            ZipUtils.addToZip(file.getParent() + File.separator, file.getName(),zos);
            // finish writes the archive's central directory. The finally still closes the stream
            // if adding entries throws.
            zos.finish();
        } finally {
            zos.close();
        }
    }
    /** 将 path 下的 srcFile 写入 zip，文件夹则递归写入其内容
     * @param path
     * @param srcFile
     * @param zipOut
     * @throws IOException
     */
    private static void addToZip(String path, String srcFile, ZipOutputStream zipOut) throws IOException 
    {
        // A null stream makes the call do nothing.
        if (zipOut != null) { 
            File file = new File(path + srcFile);//input file
            if (file.isFile()) { 
                // The entry name is the relative name built up by the recursion, e.g.
                // logs/sub/x.txt, so the folder structure is kept inside the archive.
                ZipEntry zipEntry = new ZipEntry(srcFile);
                FileInputStream fis = new FileInputStream(file);
                try {
                    // The entry is opened inside the try so the input file is closed even if
                    // writing fails. closeEntry runs only after a complete copy.
                    zipOut.putNextEntry(zipEntry);
                    // define the bytes array byte[] 
                    byte[] bs = new byte[100000];
                    // read the bytes from the input stream
                    int len;
                    while ((len = fis.read(bs)) != -1){
                        // write the compressed bytes into the output stream
                        zipOut.write(bs, 0, len);      
                    }
                } finally {
                    fis.close();
                }
                zipOut.closeEntry();
            }else{
                // Anything that is not a regular file is treated as a folder and listed.
                String fileList[] = file.list();
                // if the folder is empty
                if (fileList.length <= 0) {
                    // An empty folder still gets an entry whose name ends with the separator, so
                    // it comes back as a directory on unpacking.
                    zipOut.putNextEntry(new ZipEntry(srcFile + File.separator));
                    zipOut.closeEntry();
                } else {
                    for (int i = 0; i < fileList.length; i++) {
                        // Each child keeps the same base path and extends the relative name, so
                        // every entry stays relative to the original parent.
                        ZipUtils.addToZip(path, srcFile + File.separator
                                + fileList[i], zipOut);
                    }
                }
            }
        }
    }
    
    public static void unzipFile(String zipFileString, String outPathString){
        try {
            File zipFile = new File(zipFileString);
            ZipFile zipFile2 = new ZipFile(zipFile);
            // Entries are read in order through a ZipInputStream, but each entry's bytes are
            // copied through the separate ZipFile opened on the same archive. Both are closed in
            // the finally.
            ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
            try {
                ZipEntry zipEntry;
                String szName = "";

                while ((zipEntry = inZip.getNextEntry()) != null) {
                    szName = zipEntry.getName();

                    // The output folder is joined with a separator, so outPathString names the
                    // folder itself. If resolveEntry rejects an entry, the throw ends the whole
                    // extraction through the catch below.
                    File temp = resolveEntry(outPathString + File.separator, szName);
                    if (zipEntry.isDirectory()) {
                        temp.mkdirs();
                        continue;
                    }
                    // An archive need not contain separate directory entries, so each file's
                    // parent folders are created on demand.
                    if (!temp.getParentFile().exists()) {
                        temp.getParentFile().mkdirs();
                    }

                    if (!temp.exists()) {
                        temp.createNewFile();
                    }

                    InputStream input = zipFile2.getInputStream(zipEntry);// 压缩条目的输入流

                    FileOutputStream output = new FileOutputStream(temp);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = input.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }

                    input.close();
                    output.close();
                }
            } finally {
                inZip.close();
                zipFile2.close();
            }

        } catch (Exception e) {
        	// Any failure, including a rejected entry, is only printed. The caller gets no signal,
        	// and files written before the failure stay on disk.
        	e.printStackTrace();
        }
    }

    
    /**
     * Unlike unzipFile, path is joined to entry names directly, so it should end with a separator.
     * With prefix /a/b and entry x, the target is /a/bx, and resolveEntry checks it against /a
     * instead.
     */
    public static void extractZip(File zipFile, String path) { 
		try { 
			ZipFile zf = new ZipFile(zipFile); 
			try {
				for(Enumeration<?> entries = zf.entries();entries.hasMoreElements();){ 
					ZipEntry entry = ((ZipEntry)entries.nextElement()); 
					String zipEntryName = entry.getName(); 
					// Each target is checked before any folder or file is created for it.
					File target = resolveEntry(path, zipEntryName);
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					File parent = target.getParentFile();
					// getParentFile returns null only for a bare relative name with no folder, so
					// folder creation is skipped in that case.
					if (parent != null) {
						parent.mkdirs();
					}
					InputStream in = zf.getInputStream(entry); 
					// The nested try blocks close both the output and the input stream even when
					// copying throws.
					try {
						OutputStream out = new FileOutputStream(target); 
						try {
							byte[] buf = new byte[1024];
							int len;
							while((len=in.read(buf)) > 0) {
								out.write(buf, 0, len);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				}
			} finally {
				zf.close();
			}
		} catch (IOException e) { 
			e.printStackTrace(); 
		} 
	} 

	/**
	 * Returns prefix + entryName as a File after checking that its canonical path equals the base
	 * directory or lies beneath it. Canonical paths resolve "..", so the entry ../x under prefix
	 * /data/out/ resolves to /data/x and is rejected with an IOException.
	 */
	private static File resolveEntry(String prefix, String entryName) throws IOException {
		File target = new File(prefix + entryName);
		// An empty prefix means the current directory, and a prefix ending with a separator is
		// itself the base. Otherwise the prefix ends in a partial file name, e.g. /data/out, and
		// the base becomes its parent /data.
		File base = new File(prefix.length() == 0 ? "." : prefix);
		if (prefix.length() != 0 && !prefix.endsWith(File.separator) && !prefix.endsWith("/")) {
			base = base.getAbsoluteFile().getParentFile();
		}
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Adding a trailing separator to the base stops sibling paths that share its name from
		// passing the check, e.g. /data/out2 is not accepted as lying inside /data/out.
		String baseDir = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(baseDir)) {
			throw new IOException("Zip entry outside target directory: " + entryName);
		}
		return target;
	}
}
