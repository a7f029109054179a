/*
 * Shows information about a JDBC connection in two tabs, general and data types, whose panes
 * JdbcInfoPane builds from the connection field. The File menu lets the user switch to another
 * ODBC data source by name: actionPerformed opens the new connection, rebuilds the tabs through
 * drawAll and then closes the old connection. main starts the window on the data source JavaDB.
 */
package com.lanrerel.util.gui;

import com.lanrerel.util.JDBC;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

class JdbcInfoFrame extends JFrame implements ActionListener
  {

  Connection connection;





public static void main(String args[])
  {
  try
    {
    // Without a connection the program ends without a window, telling why.
    new JdbcInfoFrame(JDBC.getODBCConnection("JavaDB")).setVisible(true);
    }
  catch(SQLException e)
    {
    System.err.println("no connection to data source JavaDB; details follow");
    e.printStackTrace();
    }
  }

public JdbcInfoFrame(Connection c)
  {
  super("JOdbcInfoFrame");
  this.connection = c;
  setTitle("ODBC Info Window");
  setDefaultCloseOperation(EXIT_ON_CLOSE);
  setJMenuBar(getMenu());
  drawAll();
  pack();
  }

/**
 * Empties the content pane first, so each call replaces the tabs instead of adding more;
 * revalidate and repaint make a visible window show the change.
 */
void drawAll()
  {
  JTabbedPane p = new JTabbedPane();
  JdbcInfoPane infopanels = new JdbcInfoPane(connection);
  String[] paneNames = {"general", "data types"};
  for(int i=0; i<paneNames.length; i++)
    p.addTab(paneNames[i], infopanels.getPane(paneNames[i]));
  getContentPane().removeAll();
  getContentPane().add(p);
  getContentPane().revalidate();
  getContentPane().repaint();
  }

  //Create the menu bar.
JMenuBar getMenu()
  {
    JMenu menu;
    JMenuItem menuItem;
    menu = new JMenu("File");
    menu.setMnemonic(KeyEvent.VK_F);
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(menu);
    //a group of menu items
    menuItem = new JMenuItem("Set new connection");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_S);
    menu.add(menuItem);
    menuItem = new JMenuItem("Exit");
    menuItem.addActionListener(this);
    menuItem.setMnemonic(KeyEvent.VK_X);
    menu.add(menuItem);
    //Creating a window menu, which contains the look and feel switcher.
    menu = new JMenu("Window");
    menu.setMnemonic(KeyEvent.VK_W);
    menu.add(Menus.createLookAndFeelMenu(this));
    menuBar.add(menu);
    menu = new JMenu("Help");
    menu.add(Menus.createAboutDialogMenuItem(this));
    menuBar.add(menu);
    return menuBar;
  }


/**
 * The menu items set no action command, so it equals their text, which these comparisons match.
 */
public void actionPerformed(ActionEvent e)
  {
    if(e.getActionCommand().equals("Exit"))
      {
      dispose();
      }
    if(e.getActionCommand().equals("Set new connection"))
      {
      String sourcename = JOptionPane.showInputDialog(this, "Enter ODBC data source name", "set new connection", JOptionPane.QUESTION_MESSAGE);
  	   // Null means the input dialog was cancelled, so nothing changes.
  	   if(sourcename != null)
 		 {
  	   try
  	 	 {
  		 Connection old = connection;
  		 // If opening the new source throws, this assignment never happens and the old connection
  		 // and tabs stay in use.
  		 connection = JDBC.getODBCConnection(sourcename);
  	     // The new connection's tabbed pane replaces the previous one, whose connection is closed.
  	     drawAll();
  	     old.close();
  		 }
  	   catch(SQLException e1)
  		 {
  		 System.err.println("new connection coudn't be set; details follow");
  		 e1.printStackTrace();
  		 }
  		}
  	  }
  }

  }
