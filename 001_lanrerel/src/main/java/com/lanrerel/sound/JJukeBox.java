/*
 * A Swing front end to a JukeBox: the buttons call the jukebox to add a folder's files, play,
 * stop, skip, shuffle or remove songs, and refresh then redraws the list from the jukebox's play
 * list. The frame registers as a jukebox listener, so a new song gets its entry selected and its
 * name shown in the status line.
 */
package com.lanrerel.sound;

import com.lanrerel.util.gui.JMainFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A window over a JukeBox: add the sound files of a folder, play, next, last, shuffle, remove.
 */
public class JJukeBox extends JMainFrame implements JukeBox.Listener, MP3 {
  final JukeBox jukebox = new JukeBox();
  final JList list = new JList();

  public JJukeBox() {
    super("JukeBox", false, true);
    jukebox.addListener(this);
    JPanel buttons = new JPanel();
    buttons.add(button("Add folder", e -> {
      JFileChooser chooser = new JFileChooser(".");
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        addFolder(chooser.getSelectedFile());
    }));
    // Plays the selected entry, or the first one when nothing is selected, since getSelectedIndex
    // gives -1 then; an empty jukebox is left alone.
    buttons.add(button("Play", e -> {
      if (jukebox.size() > 0)
        jukebox.play(list.getSelectedIndex() < 0 ? 0 : list.getSelectedIndex());
    }));
    buttons.add(button("Stop", e -> jukebox.stop()));
    buttons.add(button("Next", e -> {
      if (jukebox.size() > 0)
        jukebox.playNext();
    }));
    buttons.add(button("Last", e -> {
      if (jukebox.size() > 0)
        jukebox.playLast();
    }));
    buttons.add(button("Shuffle", e -> {
      jukebox.shuffle();
      refresh();
    }));
    // All selected songs are removed before a single refresh redraws the list.
    buttons.add(button("Remove", e -> {
      for (Object song : list.getSelectedValuesList())
        jukebox.remove(song);
      refresh();
    }));
    getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.NORTH);
    pack();
  }

  private static JButton button(String text, ActionListener l) {
    JButton b = new JButton(text);
    b.addActionListener(l);
    return b;
  }

  public void addFolder(File dir) {
    jukebox.addFromDirectory(dir);
    refresh();
    updateStatusText(jukebox.size() + " songs");
  }

  void refresh() {
    list.setListData(jukebox.getPlayList().toArray());
  }

  public void stateChange(JukeBox source, int eventType) {
    if (eventType == JukeBox.Listener.PLAYING_NEW_SONG) {
      // The current sound is read at once, and the list update runs later on the Swing event
      // thread through invokeLater.
      final Object song = source.getCurrentSound();
      SwingUtilities.invokeLater(() -> {
        refresh();
        // refresh rebuilds the list data first, so the selection is set on the new contents and
        // scrolled into view.
        list.setSelectedValue(song, true);
        updateStatusText("playing " + song);
      });
    }
  }
}
