/*
 * Launcher for the framework's desktop applications. It prints the version banner and shows a
 * warning dialog when the running JRE compares below the required version. It then picks an
 * application from the first command-line argument or, with none, from a selection dialog. Each
 * branch opens one window, server or dialog and returns; open windows keep the process running
 * after main ends, while the branches that only show a dialog call System.exit themselves. Any
 * Throwable that escapes a branch is written to a temp file, announced with a beep and an error
 * dialog, and ends the process with status 1.
 */
package com.lanrerel;

import com.lanrerel.cddb.JCDChecker;
import com.lanrerel.game.GameServer;
import com.lanrerel.game.GameUtilities;
import com.lanrerel.game.JGameFrame;
import com.lanrerel.game.JPlayerClient;
import com.lanrerel.net.ChatServer;
import com.lanrerel.net.JChat;
import com.lanrerel.net.JFTP;
import com.lanrerel.net.JMessenger;
import com.lanrerel.net.JWebBrowser;
import com.lanrerel.sound.JJukeBox;
import com.lanrerel.sound.JMP3Player;
import com.lanrerel.sound.JPlayer;
import com.lanrerel.sound.SoundPlayer;
import com.lanrerel.util.Debug;
import com.lanrerel.util.Settings;
import com.lanrerel.util.gui.FontViewer;
import com.lanrerel.util.gui.JAlarmClock;
import com.lanrerel.util.gui.Menus;
import com.lanrerel.util.logging.ConsoleLog;
import com.lanrerel.util.logging.Logger;

import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;

public class Main
{
	/**
	 * Holds the raw command-line arguments for this run; it is set before anything else in main,
	 * so other code can read them.
	 */
	public static String[] args;

	private Main() { } // prevent object creation

	public static void main(String[] arguments)
	{
		args = arguments;
		try
		{
			System.out.println(Version.getVersionString());
			// Only a warning: the launch goes on once the dialog is dismissed.
			if (!Version.checkJavaVersion())
				JOptionPane.showMessageDialog(null, "you may have to upgrade your Java Runtime; this app requires JRE " +
				Settings.getProperty("application.required.java.version"),
				"JRE version warning", JOptionPane.WARNING_MESSAGE);

			// The command-line keywords cover a subset of the dialog choices: CDDB Checker,
			// Messenger and Show Properties can only be reached through selectTask. Matching is
			// case-sensitive, so "Chat" prints selection unknown.
			if (args.length < 1)
				selectTask();
			else if (args[0].equals("about"))
				about();
			else if (args[0].equals("callcenter"))
				callcenter();
			else if (args[0].equals("chat"))
				chat();
			else if (args[0].equals("font"))
				font();
			else if (args[0].equals("ftp"))
				ftp();
			else if (args[0].equals("jukebox"))
				jukebox();
			else if (args[0].equals("mp3"))
				mp3music();
			else if (args[0].equals("music"))
				music();
			else if (args[0].equals("play"))
				play();
			else if (args[0].equals("surf"))
				surf();
			else if (args[0].equals("watch"))
				stopWatch();
			else
				System.out.println("selection unknown");
		}
		catch(Throwable ex)
		{
			// The trace is saved before the modal dialog blocks, so the record exists even if the
			// user never closes the dialog.
			Debug.printToTempFile(ex);
			SoundPlayer.beep();
			JOptionPane.showMessageDialog(null, ex.getMessage(), ex.getClass().getName(), JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			System.exit(1);
		}
	}

	public static void selectTask() throws Exception
	{
		System.out.println("Locate pop-up dialog window and make a selection to continue ..");
		String[] options = {
			"About",
			"Callcenter",
			"Chat",
			"CDDB Checker",
			"Font",
			"FTP",
			"Games",
			"JukeBox",
			"MP3 Player",
			"Messenger",
			"Music Player",
			"Show Properties",
			"StopWatch",
			"Web Browser"
		};
		// Returns the chosen option string, or null when the user cancels or closes the dialog.
		String reply =
			(String)JOptionPane.showInputDialog(null, "What's your pick?", "select an application",
			JOptionPane.PLAIN_MESSAGE, null, options, null);
		// Cancelling ends the process with status 0 instead of returning to main.
		if (reply == null)
		{
			System.out.println("Selection cancelled");
			System.exit(0);
		}
		else if (reply.equals("About"))
			about();
		else if (reply.equals("Callcenter"))
			callcenter();
		else if (reply.equals("Chat"))
			chat();
		else if (reply.equals("CDDB Checker"))
			cddbChecker();
		else if (reply.equals("Font"))
			font();
		else if (reply.equals("FTP"))
			ftp();
		else if (reply.equals("JukeBox"))
			jukebox();
		else if (reply.equals("Games"))
			play();
		else if (reply.equals("Music Player"))
			music();
		else if (reply.equals("MP3 Player"))
			mp3music();
		else if (reply.equals("Web Browser"))
			surf();
		else if (reply.equals("Messenger"))
			messenger();
		else if (reply.equals("StopWatch"))
			stopWatch();
		else if (reply.equals("Show Properties"))
			showProperties();
		else
		{
			System.out.println("Selection not recognized");
			System.exit(0);
		}
	}

	public static void callcenter()
	{
		com.lanrerel.callcenter.Main.main(new String[0]);
	}

	public static void cddbChecker() throws Exception
	{
		JCDChecker.main(new String[0]);
	}

	public static void showProperties()
	{
		Properties p = new Properties();
		// Settings entries are added second, so for a key present in both, including one also set
		// with -D, the Settings value is shown.
		p.putAll(System.getProperties());
		p.putAll(Settings.getProperties());

		Menus.showPropertiesDialog("Application and System Properties", p, null, true);
		// Exits once the dialog call returns, so the launcher does not keep running after the
		// properties view.
		System.exit(0);
	}

	public static void about()
	{
		Menus.showAboutDialog(null);
		System.exit(0);
	}

	public static void ftp()
	{
		new JFTP().setVisible(true);
		System.out.println("starting JFTP ..");
	}

	public static void font()
	{
		new FontViewer().setVisible(true);
	}

	public static void jukebox()
	{
		new JJukeBox().setVisible(true);
		System.out.println("starting JJukeBox ...");
	}

	public static void music()
	{
		new JPlayer().setVisible(true);
		System.out.println("starting JPlayer ..");
	}

	public static void mp3music()
	{
		try
		{
			// NoClassDefFoundError surfaces here when the MP3 decoding library is missing from the
			// classpath; catching it replaces a crash with two explanatory dialogs and exit status
			// 1.
			new JMP3Player().setVisible(true);
		}
		catch(NoClassDefFoundError e)
		{
			JOptionPane.showMessageDialog(null, "could not find JavaLayer package from JavaZOOM ..",
				"required package not accessible", JOptionPane.ERROR_MESSAGE);
			JOptionPane.showMessageDialog(null, "<html>you can download the required jar file from " +
				"www.javazoom.net/javalayer/javalayer.html<br>" +
				"(it's free under GNU licensing)<br>" +
				"and make sure it's in your classpath",
				"suggestion", JOptionPane.PLAIN_MESSAGE);
			System.exit(1);
		}
	}

	public static void chat()
	{
		String[] items = {
			"client",
			"server"
		};
		String reply =
			(String)JOptionPane.showInputDialog(null, "Select Server or Client",
			"Chat options", JOptionPane.PLAIN_MESSAGE, null, items, null);
		// System.exit does not return, so the equals calls below never see a null reply.
		if (reply == null)
		{
			System.out.println("Selection cancelled");
			System.exit(0);
		}
		// Two separate checks; at most one matches because the reply is one of the two listed
		// items.
		if (reply.equals("client"))
		{
			new JChat().setVisible(true);
			System.out.println("starting JChat ..");
		}
		if (reply.equals("server"))
		{
			try{
				// The server is given a Logger built on ConsoleLog, so its log output goes to the
				// console.
				ChatServer.startServerWithGUI(new Logger(new ConsoleLog()));
			}
			catch(IOException e){
				// A server that fails to start prints its trace and exits with status 1 here
				// instead of reaching the error dialog in main.
				e.printStackTrace();
				System.exit(1);
			}
		}
	}

	public static void messenger()
	{
		try{
			new JMessenger().setVisible(true);
		}
		catch(IOException ex){
			// Failure to open the messenger is only reported in a dialog; no System.exit call
			// follows.
			JOptionPane.showMessageDialog(null, ex.getMessage(), "JMessenger", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void surf()
	{
		new JWebBrowser().setVisible(true);
		System.out.println("starting JWebBrowser ..");
	}

	public static void stopWatch()
	{
		new JAlarmClock().setVisible(true);
		System.out.println("starting JAlarmClock ..");
	}

	public static void play()
	{
		String[] items = {
			"local",
			"network client",
			"host a game server"
		};
		String reply =
		        (String)JOptionPane.showInputDialog(null, "choose how you want to play",
		        "select network option", JOptionPane.PLAIN_MESSAGE, null, items, null);
		if (reply == null)
		{
			System.out.println("Selection cancelled");
			System.exit(0);
		}
		if (reply.equals("local"))
		{
			// GameUtilities.selectJGamePlay supplies the game to run, both for local play here and
			// for the network client below.
			new JGameFrame(GameUtilities.selectJGamePlay()).setVisible(true);
			System.out.println("starting JGameFrame ..");
		}
		else if (reply.equals("network client"))
		{
			new JPlayerClient(GameUtilities.selectJGamePlay()).setVisible(true);
			System.out.println("starting JPlayerClient ..");
		}
		else if (reply.equals("host a game server"))
		{
			try{
				GameServer.startServerWithGUI(new Logger(new ConsoleLog()));
			}
			catch(IOException e){
				e.printStackTrace();
				// Here a server that fails to start ends the process with status 0.
				System.exit(0);
			}
		}
		else
		{
			System.err.println("selection not recognized");
			System.exit(0);
		}
	}
}
