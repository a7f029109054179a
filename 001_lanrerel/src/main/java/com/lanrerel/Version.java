/*
 * Reports the release version, build number and JRE compatibility, all read through Settings.
 * getVersionString joins them into the banner that Main prints, adding a warning when the running
 * Java version sorts below the required one. checkForUpgrade compares the local build number with
 * the one in the online properties.
 */
package com.lanrerel;

import com.lanrerel.net.Spider;
import com.lanrerel.util.Settings;

import java.io.IOException;
import java.util.Properties;

public final class Version
{
	private Version()
	{
		// prevent object creation
	}

	public static void main(String[] args)
	{
		System.out.println(getVersionString());
	}

	public static String getVersionString()
	{
		String version = "Alex's Java Framework (Vendor.example), Version " + getReleaseVersion();

		// getBuildNumber throws NumberFormatException when the property is missing or not a whole
		// number, and that exception is not caught here.
		version += "\nBuild number: " + getBuildNumber();

		try
		{
			if (!checkJavaVersion())
			{
				version += "\n(warning: you may have to upgrade your JRE, this package requires version ";
				version += getRequiredJavaVersion() + " or better";

				String ver = System.getProperty("java.runtime.version");
				version += "; you are running on Java Runtime Version " + ver + ")";
			}
		}
		catch(RuntimeException ex)
		{
			// Reached when checkJavaVersion throws because the java.version property is null.
			version += "(warning: your system property java.runtime.version cannot be determined)";
		}
		version += "\n(c) 2002-2003 Vendor.example (www.vendor.example/developer)";
		return version;
	}

	public static boolean checkJavaVersion()
	{
		String javaVersion = System.getProperty("java.version");
		if (javaVersion == null)
			throw new RuntimeException("cannot determine system property java.runtime.version");

		// Plain String comparison, character by character: with 1.4.1 required, 1.4.2 sorts after
		// it and returns true.
		if (javaVersion.compareTo(getRequiredJavaVersion()) < 0)
			return false;
		return true;
	}

	public static long getBuildNumber()
	{
		return Long.parseLong(Settings.getProperty("application.version.build"));
	}

	public static boolean checkForUpgrade() throws IOException
	{
		Properties onlineProperties = Settings.getOnlineProperties();
		String version = onlineProperties.getProperty("application.version.build");
		if (version == null)
			throw new IOException("could not connect to upgrade URL");
		// True only when the online build is strictly newer; equal numbers mean no upgrade.
		return Long.parseLong(version) > getBuildNumber();
	}

	static String getRequiredJavaVersion()
	{
		return Settings.getProperty("application.required.java.version");
	}

	public static String getReleaseVersion()
	{
		return Settings.getProperty("application.version");
	}

	public static String getLicenseText()
	{
		try
		{
			return Spider.getContentAsString(
				Settings.getResource(Settings.getProperty("application.vendor.license")));
		}
		catch(IOException ex)
		{
			// An unreadable license resource is treated as fatal and rethrown as an Error that
			// wraps the IOException.
			throw new Error(ex);
		}
	}
}
