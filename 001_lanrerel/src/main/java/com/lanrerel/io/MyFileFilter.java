/*
 * Matches file names by extension, ignoring case, for both Swing file choosers and java.io file
 * listing.
 */
package com.lanrerel.io;

import java.io.File;

/**
 * A file filter by extension, for file choosers and for listing files; folders always pass.
 */
public class MyFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
{
	private final java.util.List<String> extensions = new java.util.ArrayList<String>();
	private final String description;

	public MyFileFilter(String extension, String description)
	{
		addExtension(extension);
		this.description = description;
	}

	public void addExtension(String extension)
	{
		// Kept lowercase with the dot, so "TXT" matches both "notes.txt" and "NOTES.TXT".
		extensions.add("." + extension.toLowerCase());
	}

	public boolean accept(File f)
	{
		// Folders pass so a chooser can still navigate into them.
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (String extension : extensions)
			if (name.endsWith(extension))
				return true;
		return false;
	}

	public String getDescription()
	{
		return description;
	}
}
