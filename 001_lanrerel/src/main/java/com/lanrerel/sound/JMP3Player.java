package com.lanrerel.sound;

import com.lanrerel.io.MyFileFilter;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The music player for MP3 files too, showing the tag properties of an MP3 file.
 */
public class JMP3Player extends JPlayer implements MP3 {
  final JTextArea properties = new JTextArea(10, 30);

  public JMP3Player() {
    super("MP3 Player", newPlayer());
    chooser.setFileFilter(new MyFileFilter("mp3", "mp3 files"));
    properties.setEditable(false);
    // the tag lines join the buttons in the centre, so the status line keeps the bottom
    JPanel center = new JPanel(new BorderLayout());
    center.add(buttons, BorderLayout.NORTH);
    center.add(new JScrollPane(properties), BorderLayout.CENTER);
    getContentPane().add(center, BorderLayout.CENTER);
    pack();
  }

  private static MP3Player newPlayer() {
    try {
      return new MP3Player();
    } catch (SoundException e) {
      throw new IllegalStateException(e);
    }
  }

  public boolean open(File f) {
    properties.setText("");
    if (!super.open(f) || !((MP3Player) player).isMP3())
      return false;
    try {
      Properties p = new MP3FileProperties(f).getProperties();
      for (String key : new TreeSet<String>(p.stringPropertyNames()))
        properties.append(key + ": " + p.getProperty(key) + "\n");
    } catch (SoundException e) {
      properties.setText("no MP3 properties: " + e.getMessage());
    }
    return true;
  }
}
