/*
 * Builds absolute paths for every entry in the saved-image directory, returning null instead of an
 * empty array whenever something fails.
 */
package com.miteren.whiteboard.util;

import com.miteren.whiteboard.setting.StorageConstants;

import java.io.File;

public class ProjectUtil {



	public static String [] listSavedDrawings()
	{
		try
		{
			File file= new File(StorageConstants.SAVE_IMAGE_DIR_PATH_FULL);
			if(!file.exists())
				return null;

			String [] paths = file.list();
			// File.list returns null when the path is not a readable directory.
			if(paths == null || paths.length == 0)
				return null;
			for(int cont = 0; cont < paths.length; cont++)
			{
				paths[cont] = file.getAbsolutePath()+"/"+paths[cont];
			}
			
			return paths;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
}// end class
