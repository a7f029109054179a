/*
 * Command-line build helper whose single argument chooses between writing a fresh default
 * properties file and refreshing the build stamp of the existing one. Both paths end in
 * updatePropertiesFile, which stores the current time as application.version.build, rewrites the
 * source properties file and copies it into target/classes. The updateFiles path then also
 * rewrites the jar manifest with the build value in place of its placeholder. Every path is joined
 * to the working directory, so the tool must run from the project root.
 */
package com.lanrerel;

import com.lanrerel.io.MyFile;
import com.lanrerel.util.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

// this is a utility class for build-level adjustments only

final class Build
{
	/**
	 * Resolved once from user.dir; each relative path below is joined to it.
	 */
	File baseDir = new File(System.getProperty("user.dir"));
	String manifestFile = "src/main/resources/com/lanrerel/manifest.txt";
	String propertyFile = "src/main/resources/com/lanrerel/resource/properties";
	String pclasspath = "target/classes/com/lanrerel/resource/properties";
	String title = "Vendor.example Java Framework Default Properties";

	String manifestContent = "Manifest-Version: 1.0\r\n" +
		"Main-Class: com.lanrerel.Main\r\n" +
		"\r\n" +
		"Name: com/lanrerel/\r\n" +
		"Specification-Title: Alex's Java Framework \r\n" +
		"Specification-Version: 0.5\r\n" +
		"Specification-Vendor: Vendor.example\r\n" +
		"Implementation-Title: com.lanrerel\r\n" +
		"Implementation-Version: @build@\r\n" +
		"Implementation-Vendor: Vendor.example\r\n" +
		"Implementation-Vendor-URL: http://www.vendor.example/developer/\r\n";

	/**
	 * All work happens in the constructor, and no instance is kept afterwards. An empty array or
	 * an unknown keyword throws IllegalArgumentException before any file is touched.
	 */
	private Build(String[] args) throws IOException
	{
		if (args.length < 1)
			throw new IllegalArgumentException("missing parameter");
		if (args[0].equals("createProperties"))
			createPropertiesFile();
		else if (args[0].equals("updateFiles"))
		{
			updatePropertiesFile();
			updateManifestFile();
		}
		else
			throw new IllegalArgumentException("parameter not recognized");
	}

	/**
	 * Default key and value set used by createPropertiesFile; it holds no build number, which
	 * updatePropertiesFile adds afterwards.
	 */
	Properties createProperties()
	{
		Properties p = new Properties();

		p.setProperty("application.name", "Vendor.example Java Framework");
		p.setProperty("application.author", "Alex Example");
		p.setProperty("application.version", "0.5.0 alpha");
		p.setProperty("application.required.java.version", "1.4.1");
		p.setProperty("application.online.properties.url", "com/lanrerel/resource/online.properties");
		p.setProperty("application.documentation.url", "http://www.vendor.example/developer/javadoc/index.html");

		p.setProperty("application.vendor.url", "http://www.vendor.example/developer/");
		p.setProperty("application.vendor.email", "info@vendor.example");
		p.setProperty("application.vendor.license", "com/lanrerel/resource/license.txt");
		p.setProperty("application.vendor.feedback.url", "http://www.vendor.example/developer/feedback.htm");
		p.setProperty("application.vendor.jarfile.url", "http://www.vendor.example/developer/java/vendor.jar");

		p.setProperty("application.startCommand", "cmd.exe /c start %1");
		p.setProperty("user.dir.media", "c:\\stuff\\media");

		p.setProperty("com.lanrerel.net.chat.port", "55512");
		p.setProperty("com.lanrerel.net.chat.host", "localhost");

		p.setProperty("cddb.client", "VendorJavaCDDBReader");
		p.setProperty("cddb.client.version", "0.4.0");
		p.setProperty("cddb.local.dir", "samples/cddb");

		p.setProperty("com.lanrerel.game.port", "55513");
		p.setProperty("com.lanrerel.game.host", "localhost");
		p.setProperty("com.lanrerel.net.ftp.port", "2121");
		p.setProperty("com.lanrerel.net.ftp.host", "localhost");
		p.setProperty("jdbc.odbc.callcenter", "jdbc:h2:./callcenter;MODE=MSSQLServer;INIT=RUNSCRIPT FROM 'classpath:com/lanrerel/resource/callcenter.sql'");
		p.setProperty("jdbc.odbc.JavaDB", "jdbc:h2:./callcenter;MODE=MSSQLServer;INIT=RUNSCRIPT FROM 'classpath:com/lanrerel/resource/callcenter.sql'");

		return p;
	}

	void createPropertiesFile() throws IOException
	{
		File f = new File(baseDir, propertyFile);
		// Opens the file for overwrite, so any existing file and keys added to it by hand are
		// replaced by the defaults.
		FileOutputStream out = new FileOutputStream(f);
		createProperties().store(out, title);
		out.close();
		// Stamps the build number straight away, so a freshly created file is never left without
		// application.version.build.
		updatePropertiesFile();
	}

	void updatePropertiesFile() throws IOException
	{
		Properties p = new Properties();
		MyFile f = new MyFile(new File(baseDir, propertyFile));
		FileInputStream in = new FileInputStream(f);
		p.load(in);
		in.close();
		// Milliseconds since the epoch act as a build number that grows with each run;
		// Version.getBuildNumber reads it back with Long.parseLong.
		p.setProperty("application.version.build", System.currentTimeMillis() + "");
	    FileOutputStream out = new FileOutputStream(f);
	    // Properties.store writes every key again; comments and key order from the previous file
	    // are not kept, and title becomes the header comment.
	    p.store(out, title);
	    out.close();
	    File classpathFile = new File(baseDir, pclasspath);
      	// Removes the earlier compiled copy before copyTo writes the new one into target/classes.
      	if (classpathFile.exists())
			classpathFile.delete();
		f.copyTo(classpathFile);
		System.out.println("property file updated with latest version build number");
	}

	void updateManifestFile() throws IOException
	{
		// The build value comes through Settings, not from the Properties object written a moment
		// earlier.
		String build = Settings.getProperty("application.version.build");
		// The pattern has no regex metacharacters, so it matches the token literally; a
		// digits-only timestamp carries no replacement escapes either.
		String content = manifestContent.replaceAll("@build@", build);
		new MyFile(baseDir, manifestFile).writeText(content, false);
		System.out.println("manifest file updated with latest version build number");
	}

	/**
	 * Entry point for the command line and for AntTask; expects createProperties or updateFiles as
	 * the first argument.
	 */
	public static void main(String[] args) throws IOException
	{
		new Build(args);
	}
}
