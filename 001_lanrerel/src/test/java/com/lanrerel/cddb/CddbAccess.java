package com.lanrerel.cddb;

import com.lanrerel.io.MyFile;

import java.io.File;

/** Checks one entry as JCDChecker does. */
public class CddbAccess
{
	public static String check(File f) throws Exception
	{
		return JCDChecker.check(f.getName(), new MyFile(f).getContentAsString());
	}
}
