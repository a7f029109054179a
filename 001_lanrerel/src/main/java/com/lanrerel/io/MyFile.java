/*
 * Extends File with helpers that read or write the whole content as text in the platform default
 * charset, copy it, store or load one serialized object, and list a folder tree. listFilesInTree
 * walks folders depth first through collect, sorting each folder's entries so the order is the
 * same between runs.
 */
package com.lanrerel.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * A File that reads and writes its content as text or as a serialized object.
 */
public class MyFile extends File
{
	public MyFile(File file)
	{
		super(file.getPath());
	}

	public MyFile(File dir, String name)
	{
		super(dir, name);
	}

	public String getContentAsString() throws IOException
	{
		return new String(Files.readAllBytes(toPath()));
	}

	public void writeText(String text, boolean append) throws IOException
	{
		// append true adds to the end of the file; false replaces its content.
		Writer w = new OutputStreamWriter(new FileOutputStream(this, append));
		try
		{
			w.write(text);
		}
		finally
		{
			w.close();
		}
	}

	public void copyTo(File dest) throws IOException
	{
		Files.copy(toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public Object loadObject() throws IOException, ClassNotFoundException
	{
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(this));
		try
		{
			return in.readObject();
		}
		finally
		{
			in.close();
		}
	}

	public void writeObject(Object o) throws IOException
	{
		// The file is overwritten, so it holds just this one object, which loadObject reads back.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(this));
		try
		{
			out.writeObject(o);
		}
		finally
		{
			out.close();
		}
	}

	/** the files in this folder and all folders below it that the filter accepts, or null */
	public MyFile[] listFilesInTree(FileFilter filter)
	{
		if (!isDirectory())
			return null;
		List<MyFile> found = new ArrayList<MyFile>();
		collect(this, filter, found);
		return found.toArray(new MyFile[0]);
	}

	private static void collect(File dir, FileFilter filter, List<MyFile> found)
	{
		// listFiles gives null on an I/O error; such a folder is skipped instead of failing the
		// whole walk.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		java.util.Arrays.sort(files);
		for (File f : files)
		{
			// Folders are always descended into, whatever the filter says; the filter only decides
			// which files are returned.
			if (f.isDirectory())
				collect(f, filter, found);
			else if (filter == null || filter.accept(f))
				found.add(new MyFile(f));
		}
	}
}
