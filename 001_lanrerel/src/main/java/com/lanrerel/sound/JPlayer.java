/*
 * A Swing frame around a SoundPlayer: Open loads a chosen file through open, Play and Stop go
 * straight to the player, and a half-second Swing timer shows play state and position while a file
 * is loaded. The frame listens to the player, so a sound that ends is reported in the status line.
 * Subclasses pass their own title and player to the package constructor and may move the buttons
 * panel.
 */
package com.lanrerel.sound;

import com.lanrerel.io.MyFileFilter;
import com.lanrerel.util.StopWatch;
import com.lanrerel.util.gui.JMainFrame;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A window that plays a sound file: open, play, stop.
 */
public class JPlayer extends JMainFrame implements SoundPlayer.Listener {
  final SoundPlayer player;
  final JLabel info = new JLabel("no sound loaded");
  final JFileChooser chooser = new JFileChooser(".");
  /**
   * The file loaded now, or null; the timer writes the status only while it is set.
   */
  File file;
  final JPanel buttons = new JPanel();

  /**
   * Only this public constructor sets the wav, au, aiff and mid filter; the package constructor
   * leaves the chooser's filter to its caller.
   */
  public JPlayer() {
    this("Music Player", new SoundPlayer());
    MyFileFilter filter = new MyFileFilter("wav", "sound files (wav, au, aiff, mid)");
    filter.addExtension("au");
    filter.addExtension("aif");
    filter.addExtension("aiff");
    filter.addExtension("mid");
    chooser.setFileFilter(filter);
  }

  JPlayer(String title, SoundPlayer player) {
    super(title, false, true);
    this.player = player;
    player.addListener(this);
    JButton b = new JButton("Open");
    b.addActionListener(e -> {
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        open(chooser.getSelectedFile());
    });
    buttons.add(b);
    b = new JButton("Play");
    b.addActionListener(e -> player.play());
    buttons.add(b);
    b = new JButton("Stop");
    b.addActionListener(e -> player.stop());
    buttons.add(b);
    getContentPane().add(info, BorderLayout.NORTH);
    getContentPane().add(buttons, BorderLayout.CENTER);
    // The position is in microseconds; dividing by 1000 gives milliseconds, so 83,000,000 becomes
    // 83000 and shows as 0:01:23.
    new Timer(500, e -> {
      if (file != null)
        updateStatusText((player.isPlaying() ? "playing " : "stopped ")
            + StopWatch.timeAsString(player.getMicrosecondPosition() / 1000));
    }).start();
    pack();
  }

  /** loads the file; a file that is no sound shows the player's message */
  public boolean open(File f) {
    try {
      // The cast picks the load(Object) overload, which opens the File itself.
      player.load((Object) f);
      file = f;
      info.setText(f.getName() + " - " + player.getSoundTypeDescription());
      return true;
    } catch (SoundException e) {
      // Clearing file stops the timer's status updates after a failed load.
      file = null;
      info.setText("no sound loaded");
      JOptionPane.showMessageDialog(this, f.getName() + ": " + e.getMessage(), "cannot play",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  public void musicStopped(SoundPlayer p) {
    updateStatusText("end of " + file.getName());
  }
}
