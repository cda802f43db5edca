package com.miteren.whiteboard.util;

import com.miteren.whiteboard.setting.StorageConstants;

import java.io.File;

public class ProjectUtil {



	/**
	 * Returns the absolute path of each entry in the save directory. Returns null when the
	 * directory is missing, empty or unreadable, or when any exception occurs.
	 */
	public static String [] listSavedDrawings()
	{
		try
		{
			File file= new File(StorageConstants.SAVE_IMAGE_DIR_PATH_FULL);
			if(!file.exists())
				return null;

			String [] str = file.list();
			if(str == null || str.length == 0)
				return null;
			for(int cont = 0; cont < str.length; cont++)
			{
				str[cont] = file.getAbsolutePath()+"/"+str[cont];
			}
			
			return str;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
}// end class
