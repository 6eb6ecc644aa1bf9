/*
 * Map layer of the ArcGIS tiled map service that saves each tile it downloads under a cache folder
 * and serves later requests for the same tile from disk. With the one-argument constructor there
 * is no folder, and every tile comes straight from super.getTile. Tiles are stored as
 * <folder>/<level>/R<row>/C<col>.tile. Any failure while reading, fetching or writing is printed,
 * and getTile returns null.
 */
package com.priratia.android.map;

import android.annotation.SuppressLint;

import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CacheAgsTiledServiceLayer extends ArcGISTiledMapServiceLayer {
	
	File cacheFolder;
	
	public CacheAgsTiledServiceLayer(String url) {
		super(url);
		
	}
	
	public CacheAgsTiledServiceLayer(String url, File cacheDir) {
		super(url);
		
		try
		{
			cacheFolder = cacheDir;
			// Creates the folder tree up front; a failure is only printed, and cacheFolder keeps
			// the given directory.
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
    @SuppressLint("NewApi")
	@Override
    protected byte[] getTile(int level, int col, int row) throws Exception {
    	try{
    		if (cacheFolder == null)
    		{
    			return super.getTile(level, col, row);
    		}
    		else
    		{
    			StringBuffer sb= new StringBuffer();
    			// For example, level 3, row 5, column 7 gives <folder>/3/R5, and the file name
    			// built below is C7.tile.
    			sb.append(cacheFolder.getAbsolutePath()).append("/").append(level).append("/R").append(row);
    			String cacheDir = sb.toString();
    			File cacheDirFile = new File(cacheDir);
    			if( !cacheDirFile.exists()){
    				cacheDirFile.mkdirs();
    			}
    			sb = new StringBuffer();
    			sb.append("C").append(col).append(".tile");
    			String cacheName = sb.toString();
    			
    			File cacheFile = new File(cacheDirFile, cacheName);
    			// An empty file counts as a miss, so it is fetched again instead of served.
    			if(cacheFile.exists() && cacheFile.length()>0){
    				
    				FileInputStream inputStream = new FileInputStream(cacheFile); 
    				int len =0; 
    				byte[] buf = new byte[1024]; 
    				ByteArrayOutputStream out =  new ByteArrayOutputStream();
    				while((len= inputStream.read(buf)) != -1)
    					out.write(buf, 0, len);
    				inputStream.close();
    				out.close();
        			return out.toByteArray();
    			}
    			else
    			{
    				byte[] bytes = super.getTile(level, col, row);
    				// An empty tile is not written, so it is fetched from the service again on
    				// every request.
    				if (bytes.length > 0) {
    					OutputStream outStream = new FileOutputStream(cacheFile);
    					try {
    						outStream.write(bytes);
    						outStream.flush();
    					} catch (IOException e) {
    						// a partly written tile would be served from the cache later
    						cacheFile.delete();
    						throw e;
    					} finally {
    						outStream.close();
    					}
    				}
    				return bytes;
    			}
    		}
    	}
    	catch(Exception err)
    	{
    		// Callers get null instead of an exception for any failure, including a write error
    		// rethrown above.
    		err.printStackTrace();
    		return null;
    	}
	}
}
