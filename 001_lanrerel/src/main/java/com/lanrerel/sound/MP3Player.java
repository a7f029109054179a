package com.lanrerel.sound;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javazoom.jl.decoder.JavaLayerException;

/**
 *  A SoundPlayer that falls back to MP3 decoding when the data
 *  is not a supported sampled/midi format.
 */
public class MP3Player extends SoundPlayer implements MP3 {
  JZPlayer mplayer;
  volatile boolean mrun = false;

  public MP3Player() throws SoundException
  {
    super();
  }

  public MP3Player(File file) throws SoundException
  {
    load((Object) file);
  }

  public MP3Player(URL url) throws SoundException
  {
    load((Object) url);
  }
  public MP3Player(InputStream is) throws SoundException
  {
    load(is);
  }

  /**
   * Overridden method {@link SoundPlayer#load(InputStream)}
   */
  synchronized void load(InputStream is) throws SoundException {
    // Sampled and MIDI formats are tried first. The stream goes to the MP3 decoder only if the
    // base class rejects it with SoundException.
    try {
      super.load(is);
    }
    catch(SoundException uae) {
      try {
        // try JZ
        mplayer = new JZPlayer(is);
        currentSoundSource = is;
      } catch(JavaLayerException e2) {
        // invalid
        throw new SoundException(
            "data found invalid even after trying mp3",e2);
      }
    }
  }

  /**
  Overridden method {@link SoundPlayer#load(Object)}
  */
  protected synchronized void load(Object o) throws SoundException {
    try {
      super.load(o);
    }
    catch(SoundException e) {
      try {
        // try as MP3 stream
        if (o instanceof File) {
          // The File is reopened as a buffered stream for the MP3 attempt.
          loadOrClose(new BufferedInputStream(new FileInputStream((File)o)));
          // This replaces the stream stored by load(InputStream), so the source stays the original
          // File or URL.
          currentSoundSource = o;
        }
        if (o instanceof URL) {
          loadOrClose(((URL)o).openStream());
          currentSoundSource = o;
        }
      } catch(IOException e3) {
        throw new SoundException("IO error while loading sound", e3);
      }
    }
  }

  /** Loads the stream opened by load(Object), closing it when it holds no playable sound. */
  private void loadOrClose(InputStream in) throws SoundException, IOException {
    try {
      load(in);
    } catch(SoundException e) {
      in.close();
      throw e;
    }
  }

  /** Overridden method from @link{SoundPlayer#getSoundTypeDescription()} */
  public String getSoundTypeDescription() {
    if (mplayer!=null) return "MP3";
    return super.getSoundTypeDescription();
  }

  /** Overridden method from @link{SoundPlayer#getMicrosecondPosition()} */
  public long getMicrosecondPosition() {
    // Milliseconds are converted to microseconds; for example, 2500 ms gives 2500000.
    if (mplayer!=null) return mplayer.getPosition()*1000;
    return super.getMicrosecondPosition();
  }

  /** @return true if the currently loaded sound is in the MP3 format. */
  public boolean isMP3() {
    return mplayer!=null;
  }

  /** Overridden method from {@link SoundPlayer#close()} */
  public synchronized void close() {
    super.close();
    if (mplayer!=null) {
      mplayer.close();
      mplayer = null;
    }
  }

  /** Overridden method from {@link SoundPlayer#play()} */
  public synchronized void play() {
    if (mplayer!=null) {

      if (isPlaying()) return;  // already playing

      final JZPlayer mp3 = mplayer;
      class Runner extends Thread {
        public void run() {
          try {
            mp3.play();
            // mrun is cleared before listeners are notified, so a listener calling isPlaying()
            // sees false. JukeBox.musicStopped depends on this.
            mrun = false;
            // Listeners hear only a natural end of stream, not stop() or close().
            if(mp3.isComplete()) {
              notifyListeners();
            }
          } catch(JavaLayerException e) {
            mrun = false;
          }
        }
      }
      // Decoding blocks, so it runs on its own thread and play() returns at once; it counts as
      // playing from here, so a second play() starts no second thread.
      mrun = true;
      new Runner().start();
    }
    else {
      super.play();
    }
  }

  public boolean isPlaying() {
    if (mplayer!=null)
      return mrun;
    else
      return super.isPlaying();
  }


  public synchronized void stop() {
    if (mplayer!=null) {
      // Playback halts within the current chunk of frames. A later play() continues from the
      // bitstream's current position.
      mplayer.stop();
    }
    else
      super.stop();
  }

  /** Overridden method from {@link SoundPlayer#finalize()} */
  protected void finalize() {
    close();
  }


}
