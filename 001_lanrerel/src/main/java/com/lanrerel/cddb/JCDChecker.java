package com.lanrerel.cddb;

import com.lanrerel.io.MyFile;
import com.lanrerel.util.Settings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Checks the CDDB entries (freedb file format) in the folder of the setting cddb.local.dir: lists
 * each disc and flags an entry whose DISCID does not match its track offsets and length.
 */
public class JCDChecker
{
	/** the report line of one entry */
	static String check(String name, String entry)
	{
		List<Integer> offsets = new ArrayList<Integer>();
		int length = 0;
		String discid = null, title = "?";
		List<String> tracks = new ArrayList<String>();
		boolean inOffsets = false;
		for (String line : entry.split("\r?\n"))
		{
			String l = line.trim();
			if (l.startsWith("# Track frame offsets"))
				inOffsets = true;
			else if (inOffsets && l.matches("#\\s*\\d+"))
				offsets.add(Integer.valueOf(l.substring(1).trim()));
			else
				inOffsets = false;
			if (l.matches("#\\s*Disc length:\\s*\\d+.*"))
				length = Integer.parseInt(l.replaceAll("\\D*(\\d+).*", "$1"));
			if (l.startsWith("DISCID="))
				discid = l.substring(7).trim().split(",")[0];
			if (l.startsWith("DTITLE="))
				title = l.substring(7);
			if (l.matches("TTITLE\\d+=.*"))
				tracks.add(l.substring(l.indexOf('=') + 1));
		}
		String computed = discId(offsets, length);
		String report = name + ": " + title + " - " + tracks.size() + " tracks: " + String.join(", ", tracks);
		return (computed.equalsIgnoreCase(discid) ? "OK    " : "WRONG ") + report
			+ (computed.equalsIgnoreCase(discid) ? "" : " (DISCID " + discid + ", computed " + computed + ")");
	}

	/** the freedb disc id of the track offsets (in frames) and the disc length (in seconds) */
	static String discId(List<Integer> offsets, int length)
	{
		int n = 0;
		for (int o : offsets)
			for (int s = o / 75; s > 0; s /= 10)
				n += s % 10;
		int t = offsets.isEmpty() ? 0 : length - offsets.get(0) / 75;
		return String.format("%08x", (n % 0xff) << 24 | t << 8 | offsets.size());
	}

	public static void main(String[] args) throws IOException
	{
		File dir = new File(Settings.getProperty("cddb.local.dir"));
		if (!dir.isDirectory())
		{
			JOptionPane.showMessageDialog(null, "CDDB folder not found: " + dir.getAbsolutePath()
				+ " (setting cddb.local.dir)", "CDDB Checker", JOptionPane.ERROR_MESSAGE);
			return;
		}
		StringBuilder report = new StringBuilder();
		MyFile[] files = new MyFile(dir).listFilesInTree(null);
		for (MyFile f : files)
			report.append(check(f.getName(), f.getContentAsString())).append('\n');
		System.out.print(report);
		JFrame frame = new JFrame("CDDB Checker - " + dir);
		frame.getContentPane().add(new JScrollPane(new JTextArea(report.toString(), 15, 80)));
		frame.pack();
		frame.setVisible(true);
	}
}
