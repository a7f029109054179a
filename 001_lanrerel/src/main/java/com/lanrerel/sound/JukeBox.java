package com.lanrerel.sound;

import com.lanrerel.io.Data;
import com.lanrerel.io.MyFile;
import com.lanrerel.io.MyFileFilter;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A simple Jukebox with a list of songs.
 *
 * @see MP3FileProperties
 */
public class JukeBox implements SoundPlayer.Listener, MP3 {
  MP3Player player;
  Vector playlist;
  Vector listeners;
  int index;            // index of current song (-1 <= index < size)
  MyFileFilter filter;
  boolean musicStopped = false;  // (during change from 1 song to next)

  /**
   * The filter admits mp3, au, mid, aif, rmf, wav and aiff. It is used for directory scans,
   * playlist files and song-list export.
   */
  public JukeBox() {
    try {
      player = new MP3Player();
      player.addListener(this);
    } catch(SoundException e) {
      // should never happen because cons is simple constructor (no file)
      throw new RuntimeException(e);
    }
    playlist = new Vector();
    listeners = new Vector();
    index = -1;
    filter = new MyFileFilter("mp3","mp3 files");
    filter.addExtension("au");
    filter.addExtension("mid");
    filter.addExtension("aif");
    filter.addExtension("rmf");
    filter.addExtension("wav");
    filter.addExtension("aiff");
  }

  public int size() {  return playlist.size(); }

  /** Event fired from MP3Player when a song ends.
      Loads and/or plays the next song.
   */
  public synchronized void musicStopped(SoundPlayer p) {
    // The event is ignored while the player still reports playing.
    if (player.isPlaying()) return; // DONE - song still playing (repeated event or error)
    // The flag is set around playNext. An automatic advance then fires END_OF_SONG and
    // PLAYING_NEW_SONG but no NEXT_REQUESTED.
    musicStopped = true;
    notifyListeners(Listener.END_OF_SONG);
    playNext();
    musicStopped = false;
  }

  /** Play the song specified by the given index */
  public synchronized Object play(int i) {
    // playNext increments first, so play(3) starts the entry at index 3, or the next playable one
    // after it.
    index = i - 1;
    return playNext();
  }

  /** Play the next song in the list */
  public synchronized Object playNext() {
    // Only advances requested by a caller fire NEXT_REQUESTED; see musicStopped().
    if (!musicStopped)
      notifyListeners(Listener.NEXT_REQUESTED);  //    == Event! ==
    if (playlist.size()<1) return null;  // DONE - empty list
    boolean found = false;
    // The scan starts at index+1, wraps to 0 past the end, and stops once it has tried slot j, the
    // one before the start, or when removals have emptied the list.
    int j = index-1;
    Object song = null;
    while (j!=index && !playlist.isEmpty()) {
      index++;
      try {
        song = playlist.get(index);
        // Entries that are neither File nor URL are stepped over.
        if (song instanceof File) {
          player.load( (File) song);
          found = true;
          break; // while
        }
        if (song instanceof URL) {
          player.load( (URL) song);
          found = true;
          break; // while
        } else
          ; // step over other objects
      } catch(SoundException e1) {
        // file is not a readable audio file - remove it from the playlist
        if (song!=null)
          playlist.remove(song);
        index--;
        continue; // while
      }
      catch (ArrayIndexOutOfBoundsException e3) {
        // Vector.get past the end throws ArrayIndexOutOfBoundsException. Resetting to -1 makes the
        // next increment start at 0.
        index = -1; // reaches end -> next increment starts at index zero
        continue;  // while
      }
    } // while
    //
    if (found) {
      // Listeners are told before playback starts, and getCurrentSound() already returns the new
      // song.
      notifyListeners(Listener.PLAYING_NEW_SONG);  //    == Event! ==
      player.play();
      return song;
    }
    else
      return null;
  } // play next


  /** Stop the music but keep the playlist */
  public void stop() {
    // This method is not synchronized, so it does not wait for the lock held by playNext or
    // musicStopped.
    player.stop();
  };

  /** Resume music after the last stopped position */
  public synchronized void resume() {
    player.play();
  };

  /** play the previous song in the list */
  public synchronized void playLast() {
    // Example: index 5 becomes 3, and playNext plays entry 4.
    index = index - 2;  // play next increases by 1 anyway
    playNext();
  }

  /** play the current song from the beginning (default: play next song) */
  public synchronized void playCurrentSongFromStart() {
    // Example: index 5 becomes 4, and playNext reloads entry 5 from the start.
    index = index - 1;
    playNext();
  }

  /** restart the list */
  public synchronized void restart() {
    index = -1;  // play next song increases by 1 anyway!
    playNext();
  }

  public synchronized void shuffle() {
    // This only reorders the list; nothing plays until playNext or restart.
    Collections.shuffle(playlist);
    index = -1; // play next increases -> start with index = 0
  }

  /**
   * Get the play list
   * @return the list of songs (immutable)
   */
  public List getPlayList() { return Collections.unmodifiableList(playlist); }


  /**
   * Retrieve the song at the current index.
   * The result is either a file or a URL or null.
   */
  public synchronized Object getCurrentSound() {
    if (index==-1)
      return null;
    // After removals or clearList, index may point past the end.
    if (index >= playlist.size())
      return null;
    return playlist.get(index);
  }

  /** delete ALL songs from the list */
  public void clearList() { playlist.clear(); }

  /** Add all sound files found in the given directory tree */
  public synchronized void addFromDirectory(File dir) {
    MyFile[] files = new MyFile(dir).listFilesInTree(filter);
    if (files!=null)
      addAll(files);
  }

  /** Load a playlist from a file - either an URL or a file path on each line */
  public synchronized void addFromFile(File file) throws IOException {
    String csv = new MyFile(file).getContentAsString();
    // Tokens are split on CR and LF, so empty lines never appear. Lines starting with # are
    // skipped as comments.
    StringTokenizer st = new StringTokenizer(csv,"\r\n");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (token.length()<1 || token.substring(0,1).equals("#"))
        continue; // while
      // Each line is tried as a URL first. Text that is not a valid URL is taken as a file path,
      // added only if the file exists and passes the filter. Duplicates are kept.
      try {  // token as URL
        URL url = new URL(token);
        add(url);
      } catch(MalformedURLException e) {
        File f = new File(token);
        if (f.exists() && filter.accept(f))
          add(f);
      }
    } // while
  }

  public void addAll(URL[] a) { playlist.addAll(Arrays.asList(a)); };
  public void addAll(File[] a) { playlist.addAll(Arrays.asList(a)); };
  public void add(URL url) { playlist.add(url); };
  public void add(File file) { playlist.add(file); };

  /** @param i add song before position i */
  public void add(int i, File file) {
    // Vector.add throws for i outside 0..size.
    playlist.add(i,file);
  }

  /** Add URL to the list
   * @param i add URL before position i
   */
  public void add(int i, URL url) {
    playlist.add(i,url);
  }

  /** Remove a song from the list
   *  @return true if song is in list and is removed
   */
  public synchronized boolean remove(Object song) {
    return playlist.remove(song);
  }

  //=================================================

  public static interface Listener extends EventListener {
    /** Event - next song requested */
    public final static int NEXT_REQUESTED = 1;
    /** Event - end of song has been reached */
    public final static int END_OF_SONG = 2;
    /** Event - next song is playing */
    public final static int PLAYING_NEW_SONG = 3;

    public void stateChange(JukeBox source, int eventType);

  }

  /** Add a listener for jukebox events
   * @see Listener
   */
  public synchronized void addListener(Listener l) {
    listeners.add(l);
  }

  /**
   * Most callers are synchronized, so listeners usually run while this JukeBox's lock is held.
   * Unknown types throw IllegalArgumentException.
   */
  void notifyListeners(int type) {
    switch (type) {
    case Listener.END_OF_SONG:
    case Listener.NEXT_REQUESTED:
    case Listener.PLAYING_NEW_SONG:
      for (Listener l : (Vector<Listener>) listeners)
        l.stateChange(this,type);
      break;
    default:
      throw new IllegalArgumentException("wrong type: "+type);
    }
  }

  //=================================================

  /**
   * Export the song list to a file
   * @param append - true if the list should be appended at the end of the specified file
   */
  public void createSongList(File dir, File file, boolean append) throws IOException {
    String nl = System.getProperty("line.separator");
    MyFile[] songs = new MyFile(dir).listFilesInTree(filter);
    MyFile songList = new MyFile(file);
    String s = "";
    // Each path goes on its own line with the platform line separator. With append, the text is
    // added after the file's existing content.
    for (int i=0; i<songs.length; i++)
      s += songs[i].toString()+nl;
    songList.writeText(s, append);
  }

  //=================================================



  /**
   * Demo app
   */
  public static void main(String[] args) throws IOException {
    File inputFromDir = null;
    File inputFromFile = null;
    // process cmdl options ..
    if (args.length<1) {
      System.out.println("usage: \"java com.lanrerel.sound.JukeBox <dir [or: @file]>\"");
      return;
    }
    // An argument starting with @ names a playlist file; anything else is a directory to scan.
    if (args[0].indexOf("@")==0) {
      inputFromFile = new File(args[0].substring(1,args[0].length()));
      System.out.println("playing songs from file: "+inputFromFile);
    }
    else {
      inputFromDir = new File(args[0]);
      System.out.println("playing songs from directory: "+inputFromDir);
    }
    // create a simple jukebox ..
    JukeBox jbox = new JukeBox();
    // add listener to display what's going on
    jbox.addListener(new JukeBox.Listener() {
      public void stateChange(JukeBox box, int type) {
        switch (type) {
        case NEXT_REQUESTED:
          System.out.println("next song requested ..");
          break;
        case END_OF_SONG:
          System.out.println("song ended ..");
          break;
        case PLAYING_NEW_SONG:
          System.out.println("playing song: "+box.getCurrentSound());
          break;
        }
      }
    });
    // load it ..
    if (inputFromFile!=null)
      jbox.addFromFile(inputFromFile);
    else
      jbox.addFromDirectory(inputFromDir);
    System.out.println("Songs in list: "+jbox.getPlayList().size());
    if (args.length>1)
      if ("shuffle".equals(args[1])) {
      jbox.shuffle();
      System.out.println("(list shuffled)");
    }

    System.out.println("Press enter to skip to the next song.");
    System.out.println("Enter \"help\" for command line options while running");
    //
    jbox.restart();
    // read input from console
    while (true) {
      String command = Data.getConsoleInput();
      if ("stop".equals(command) || "s".equals(command)) {
        jbox.stop();
        System.out.println("music stopped");
      }
      else if ("resume".equals(command) || "r".equals(command)) {
        jbox.resume();
        System.out.println("music resumed");
      }
      else if ("shuffle".equals(command)) {
        jbox.shuffle();
        System.out.println("List (re-)shuffled (songs in list: "+jbox.getPlayList().size()+")");
      }
      else if ("restart".equals(command)) {
        jbox.restart();
        System.out.println("List restarted (songs in list: "+jbox.getPlayList().size()+")");
      }
      else if ("back".equals(command) || "b".equals(command)) {
        System.out.println("back requested");
        jbox.playCurrentSongFromStart();
      }
      else if ("last".equals(command) || "l".equals(command)) {
        System.out.println("last requested");
        jbox.playLast();
      }
      else if ("info".equals(command) || "i".equals(command)) {
        System.out.println("Song info:");
        try {
          // The cast fails for URL entries, which are reported as n/a like an unreadable file.
          MP3FileProperties props =
              new MP3FileProperties((File)jbox.getCurrentSound());
          System.out.println("MP3 File Properties:");
          System.out.println(props.getPropertiesAsString());
          System.out.println("currently playing: "+jbox.getCurrentSound());
        } catch(SoundException e) {
          System.out.println("n/a");
        } catch(ClassCastException e) {
          System.out.println("n/a");
        }
      }
      else if ("quit".equals(command) || "exit".equals(command)) {
        System.out.println("Exiting JukeBox app ..");
        System.exit(0);
      } else if ("help".equals(command) || "h".equals(command)) {
        System.out.println("Help requested; the following commands are allowed:");
        System.out.println("enter \"help\" or \"h\" for this message");
        System.out.println("enter \"quit\" or \"exit\" to quit");
        System.out.println("enter \"info\" or \"i\" to display song info");
        System.out.println("enter \"last\" or \"l\" to play the last song");
        System.out.println("enter \"back\" or \"b\" to play replay current song");
        System.out.println("enter \"stop\" or \"s\" to stop the music");
        System.out.println("enter \"resume\" or \"r\" to resume the music");
        System.out.println("enter \"shuffle\" to (re-)shuffle the list");
        System.out.println("enter \"restart\" to restart the list");
        System.out.println("enter \"help\" or \"h\" for this message");
        System.out.println("press 'enter' to advance to the next song");
        System.out.println("currently playing: "+jbox.getCurrentSound());
      }
      else
        jbox.playNext();
    } // while, read cmdln input
  }



}
