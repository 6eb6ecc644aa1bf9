/*
 * Maps dotted file extensions to MIME type strings through one lazily created shared instance.
 * getInstance builds the table on first use under a lock. After that, getMIMEType returns the
 * stored type, and getParentMIMEType turns it into a wildcard over its top-level type. The map is
 * filled only in the private constructor and only read afterwards. Both lookups throw a plain
 * Exception when an extension has no entry.
 */
package com.priratia.android.media;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MIMEMapTable {
	
	/**
	 * Volatile, so a thread that sees it non-null in the unlocked first check also sees the fully
	 * built table.
	 */
	private static volatile MIMEMapTable instance;  
	private static Lock instanceLock = new ReentrantLock();  
	
    /**
     * Double-checked: the unlocked test skips the lock once the instance exists. The second test
     * inside the lock stops two threads that both saw null from each building one.
     */
    public static MIMEMapTable getInstance(){ 
        if (instance == null) {  
        	instanceLock.lock();
            try {  
            	if (instance == null) {
            		instance = new MIMEMapTable();  
            	}
            } catch (Exception e) {  
            } finally 
            {  // 释放资源  
            	// Unlocking in finally releases the lock even when construction throws.
            	instanceLock.unlock();  
            }  
        }  
        return instance;  
    }  
	
	/**
	 * Keys include the leading dot and are matched exactly, so "jpg" or ".JPG" find nothing. Many
	 * unrelated extensions share text/plain.
	 */
	HashMap<String,String> mapTable = new HashMap<String,String>();
	
	private MIMEMapTable() {
		mapTable.put(".3gp", "video/3gpp");
		mapTable.put(".apk", "application/vnd.android.package-archive");
		mapTable.put(".asf", "video/x-ms-asf");
		mapTable.put(".avi", "video/x-msvideo");
		mapTable.put(".bin", "application/octet-stream");
		mapTable.put(".bmp", "image/bmp");
		mapTable.put(".c", "text/plain");
		mapTable.put(".class", "text/plain");
		mapTable.put(".conf", "text/plain");
		mapTable.put(".cpp", "text/plain");
		mapTable.put(".doc", "text/plain");
		mapTable.put(".docx", "text/plain");
		mapTable.put(".xls", "text/plain");
		mapTable.put(".xlsx", "text/plain");
		mapTable.put(".exe", "text/plain");
		mapTable.put(".gif", "image/gif");
		mapTable.put(".gtar", "text/plain");
		mapTable.put(".gz", "application/x-gzip");
		mapTable.put(".h", "text/plain");
		mapTable.put(".htm", "text/html");
		mapTable.put(".html", "text/html");
		mapTable.put(".jar", "application/java-archive");
		mapTable.put(".java", "text/plain");
		mapTable.put(".jpeg", "image/jpeg");
		mapTable.put(".jpg", "image/jpeg");
		mapTable.put(".js", "application/x-javascript");
		mapTable.put(".log", "text/plain");
		mapTable.put(".m3u", "audio/x-mpegurl");
		mapTable.put(".m4a", "audio/mp4a-latm");
		mapTable.put(".m4b", "audio/mp4a-latm");
		mapTable.put(".m4p", "audio/mp4a-latm");
		mapTable.put(".m4u", "video/vnd.mpegurl");
		mapTable.put(".m4v", "video/x-m4v");
		mapTable.put(".mov", "video/quicktime");
		mapTable.put(".amr", "audio/amr");
		mapTable.put(".mp2", "audio/x-mpeg");
		mapTable.put(".mp3", "audio/x-mpeg");
		mapTable.put(".mp4", "video/mp4");
		mapTable.put(".mpc", "application/vnd.mpohun.certificate");
		mapTable.put(".mpe", "video/mpeg");
		mapTable.put(".mpeg", "video/mpeg");
		mapTable.put(".mpg", "video/mpeg");
		mapTable.put(".mpg4", "video/mp4");
		mapTable.put(".mpga", "audio/mpeg");
		mapTable.put(".msg", "application/vnd.ms-outlook");
		mapTable.put(".ogg", "audio/ogg");
		mapTable.put(".pdf", "application/pdf");
		mapTable.put(".png", "image/png");
		mapTable.put(".pps", "application/vnd.ms-powerpoint");
		mapTable.put(".ppt", "application/vnd.ms-powerpoint");
		mapTable.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		mapTable.put(".prop", "text/plain");
		mapTable.put(".rc", "text/plain");
		mapTable.put(".rmvb", "audio/x-pn-realaudio");
		mapTable.put(".rtf", "application/rtf");
		mapTable.put(".sh", "text/plain");
		mapTable.put(".tar", "application/x-tar");
		mapTable.put(".tgz", "application/x-compressed");
		mapTable.put(".txt", "text/plain");
		mapTable.put(".wav", "audio/x-wav");
		mapTable.put(".wma", "audio/x-ms-wma");
		mapTable.put(".wmv", "audio/x-ms-wmv");
		mapTable.put(".wps", "application/vnd.ms-works");
		mapTable.put(".xml", "text/plain");
		mapTable.put(".z", "application/x-compress");
		mapTable.put(".zip", "application/x-zip-compressed");
	}
	
	public String getMIMEType(String extension) throws Exception 
	{
		try {
			// A null or unmatched extension yields null here, which becomes the unknown-extension
			// exception; the catch below rethrows it unchanged.
			String m = mapTable.get(extension);
			if(m==null||m.equals(""))
				throw new Exception("unknown extension");
			else
				return m;
		} catch (Exception e) {
			throw e;
		}
	}
	
	public String getParentMIMEType(String extension) throws Exception 
	{
		try {
			String mt = mapTable.get(extension);
			if(mt==null||mt.equals(""))
				throw new Exception("unknown extension");
			
			String mtSub = mt.substring(0, mt.indexOf("/"));
			
			return mtSub + "/*";
		} catch (Exception e) {
			throw e;
		}
	}
}
