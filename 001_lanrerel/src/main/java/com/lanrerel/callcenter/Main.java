/*
 * Starts the call-center application by locating a settings file, reading four file paths from it
 * and passing them to a new JCallCenter frame before showing it. The settings come from args[0] if
 * given, otherwise from propertyFileName in the platform's default user directory. Any failure
 * ends in one handler that reports it and exits with status 1.
 */
package com.lanrerel.callcenter;

import com.lanrerel.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

/**
 * Main entry point.
 */
public class Main {
  public static String propertyFileName = "callcenter.ini";
	/**
	 * Load all required properties and start the main frame.
	 */
	public static void main(String[] args) {
    try {
			File prospectFile = null;
			File profileFile = null;
			File scriptFile = null;
			File exchangeFile = null;
			File propertiesFile = new File(FileSystemView.getFileSystemView().
        getDefaultDirectory(), propertyFileName);
      // Only the first argument is read.
      if(args.length > 0) {
        propertiesFile = new File(args[0]);
      }
      Properties sys = new Properties();

      try {
        FileInputStream in = new FileInputStream(propertiesFile);
        try {
          sys.load(in);
        }
        finally {
          in.close();
        }
      }
      catch(IOException e) {
        // Only reached when the default or given file could not be read; cancelling the chooser
        // exits with status 0, while an IOException from the chosen file escapes to the outer
        // handler.
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("select property file");
        if(chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
          FileInputStream in = new FileInputStream(chooser.getSelectedFile());
          try {
            sys.load(in);
          }
          finally {
            in.close();
          }
        }
        else {
          System.exit(0);
        }
      }
      
			// Each of the four keys is optional: a missing one leaves its File null, and that null
			// is passed to JCallCenter unchanged.
			String prospectFileName = sys.getProperty("prospectFile");
			if(prospectFileName != null) {
				prospectFile = new File(prospectFileName);
			}
			String profileFileName = sys.getProperty("profileFile");
			if(profileFileName != null) {
				profileFile = new File(profileFileName);
			}
			String scriptFileName = sys.getProperty("scriptFile");
			if(scriptFileName != null) {
				scriptFile = new File(scriptFileName);
			}
			// This local shadows the static propertyFileName, which stays unchanged.
			String propertyFileName = sys.getProperty("exchangePropertiesFile");
			if(propertyFileName != null) {
				exchangeFile = new File(propertyFileName);
			}
			
			JCallCenter main = new JCallCenter(prospectFile, profileFile, scriptFile, 
        exchangeFile);
			main.setVisible(true);
		}
    catch(Throwable t) {
			Debug.printToTempFile(t);
			t.printStackTrace();
			JOptionPane.showMessageDialog(null, t.getMessage(), t.getClass().getName(),
        JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
}
