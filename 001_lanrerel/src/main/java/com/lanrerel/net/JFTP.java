/*
 * FTP client window built on Apache Commons Net's FTPClient: a login row, a list of the current
 * remote folder and a column of action buttons. Each button runs one action code through a shared
 * listener: 0 connects, 1 opens the selected folder, 2 goes up, 3 downloads the selected entry and
 * 4 uploads a chosen local file. Any IOException or RuntimeException from these, such as a port
 * that is not a number, is shown in an error dialog.
 */
package com.lanrerel.net;

import com.lanrerel.util.Settings;
import com.lanrerel.util.gui.JMainFrame;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * An FTP client window: connect, list the remote folder, change folder, download and upload.
 */
public class JFTP extends JMainFrame
{
	final JTextField host = new JTextField(Settings.getProperty("com.lanrerel.net.ftp.host"), 12);
	final JTextField port = new JTextField(Settings.getProperty("com.lanrerel.net.ftp.port"), 5);
	final JTextField user = new JTextField("anonymous", 8);
	final JPasswordField password = new JPasswordField(8);
	/**
	 * Names in the current remote folder, with folders ending in "/".
	 */
	final JList<String> files = new JList<String>();
	final FTPClient ftp = new FTPClient();

	public JFTP()
	{
		super("FTP", false, true);
		JPanel login = new JPanel();
		login.add(host);
		login.add(port);
		login.add(user);
		login.add(password);
		login.add(button("Connect", 0));
		JPanel actions = new JPanel(new GridLayout(0, 1));
		actions.add(button("Open folder", 1));
		actions.add(button("Up", 2));
		actions.add(button("Download", 3));
		actions.add(button("Upload", 4));
		getContentPane().add(login, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(files), BorderLayout.CENTER);
		getContentPane().add(actions, BorderLayout.EAST);
		pack();
	}

	private JButton button(String text, final int action)
	{
		JButton b = new JButton(text);
		b.addActionListener(e -> {
			try
			{
				if (action == 0)
					connect(host.getText(), Integer.parseInt(port.getText()), user.getText(),
						new String(password.getPassword()));
				else if (action == 1 || action == 2)
					cd(action == 2 ? ".." : files.getSelectedValue());
				else
				{
					JFileChooser chooser = new JFileChooser(".");
					if (action == 3 && files.getSelectedValue() != null)
					{
						// Proposes the remote name as the local file name; with nothing selected
						// the download does nothing.
						chooser.setSelectedFile(new File(files.getSelectedValue()));
						if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
							download(files.getSelectedValue(), chooser.getSelectedFile());
					}
					else if (action == 4 && chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
						upload(chooser.getSelectedFile());
				}
			}
			catch(IOException | RuntimeException ex)
			{
				JOptionPane.showMessageDialog(this, ex.getMessage(), "FTP", JOptionPane.ERROR_MESSAGE);
			}
		});
		return b;
	}

	/**
	 * Turns a false result from FTPClient into an IOException carrying the server's last reply.
	 */
	private void check(boolean ok) throws IOException
	{
		if (!ok)
			throw new IOException(ftp.getReplyString());
	}

	public void connect(String host, int port, String user, String password) throws IOException
	{
		// A new connect drops the old session first.
		if (ftp.isConnected())
			ftp.disconnect();
		ftp.connect(host, port);
		if (!ftp.login(user, password))
		{
			String reply = ftp.getReplyString();
			// Disconnects before throwing, so a failed login leaves no open connection.
			ftp.disconnect();
			throw new IOException(reply);
		}
		// Passive mode and binary type are set after login and before the first listing, so
		// transfers copy files byte for byte.
		ftp.enterLocalPassiveMode();
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		listFolder();
	}

	public void listFolder() throws IOException
	{
		FTPFile[] remote = ftp.listFiles();
		String[] names = new String[remote.length];
		for (int i = 0; i < remote.length; i++)
			names[i] = remote[i].getName() + (remote[i].isDirectory() ? "/" : "");
		files.setListData(names);
		updateStatusText(ftp.printWorkingDirectory());
	}

	public void cd(String folder) throws IOException
	{
		if (folder == null)
			return;
		// Strips the "/" that listFolder appends to folder names: "docs/" becomes "docs".
		check(ftp.changeWorkingDirectory(folder.endsWith("/") ? folder.substring(0, folder.length() - 1) : folder));
		listFolder();
	}

	public void download(String name, File to) throws IOException
	{
		OutputStream out = new FileOutputStream(to);
		try
		{
			// The local file is opened first and closed even when the transfer fails.
			check(ftp.retrieveFile(name, out));
		}
		finally
		{
			out.close();
		}
		updateStatusText("downloaded " + name);
	}

	public void upload(File from) throws IOException
	{
		InputStream in = new FileInputStream(from);
		try
		{
			// Stored under the local file's name in the current remote folder, then the list is
			// refreshed.
			check(ftp.storeFile(from.getName(), in));
		}
		finally
		{
			in.close();
		}
		listFolder();
	}
}
