package com.lanrerel.sound;

import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays sampled sound (wav, au, aiff) and MIDI, each on its own thread. Listeners hear of a sound
 * that played to its end. Where no audio line opens, a sound plays silently at its real pace, so
 * its position and end still come.
 */
public class SoundPlayer {
  /** true when this machine has an audio line to play to */
  static final boolean AUDIO_LINE = openLine(new AudioFormat(44100, 16, 2, true, false)) != null;
  static {
    if (!AUDIO_LINE)
      nosound.SilentAudioDevice.install();
  }

  /** the File, URL or InputStream loaded */
  protected Object currentSoundSource;
  private AudioInputStream audio;
  private Sequence sequence;
  private long position; // microseconds
  /** the thread playing the sound now, null when none plays */
  private volatile Thread runner;
  private final Vector listeners = new Vector();

  /** Event of a sound that played to its end */
  public interface Listener {
    void musicStopped(SoundPlayer p);
  }

  public SoundPlayer() {
  }

  public static void beep() {
    try {
      Toolkit.getDefaultToolkit().beep();
    } catch (Throwable t) {
      // no sound here
    }
  }

  static SourceDataLine openLine(AudioFormat format) {
    try {
      SourceDataLine line = AudioSystem.getSourceDataLine(format);
      line.open(format);
      return line;
    } catch (Exception e) {
      return null;
    }
  }

  /** loads a File or URL */
  protected synchronized void load(Object o) throws SoundException {
    try {
      if (o instanceof File)
        loadStream(new java.io.BufferedInputStream(new java.io.FileInputStream((File) o)));
      else if (o instanceof URL)
        loadStream(new java.io.BufferedInputStream(((URL) o).openStream()));
      else
        throw new SoundException("cannot load " + o);
    } catch (IOException e) {
      throw new SoundException("IO error while loading sound", e);
    }
    currentSoundSource = o;
  }

  synchronized void load(InputStream is) throws SoundException {
    loadStream(is);
    currentSoundSource = is;
  }

  private void loadStream(InputStream is) throws SoundException {
    close();
    try {
      audio = AudioSystem.getAudioInputStream(is);
      return;
    } catch (UnsupportedAudioFileException e) {
      // not sampled sound; MIDI?
    } catch (IOException e) {
      throw new SoundException("IO error while loading sound", e);
    }
    try {
      sequence = MidiSystem.getSequence(is);
    } catch (InvalidMidiDataException e) {
      throw new SoundException("unsupported sound format", e);
    } catch (IOException e) {
      throw new SoundException("IO error while loading sound", e);
    }
  }

  /** plays, or goes on from where stop() left off */
  public synchronized void play() {
    if (runner != null || (audio == null && sequence == null))
      return;
    final AudioInputStream a = audio;
    final Sequence s = sequence;
    runner = new Thread("SoundPlayer") {
      public void run() {
        boolean end = a != null ? playSampled(a) : playMidi(s);
        synchronized (SoundPlayer.this) {
          if (runner != this)
            return; // stopped, or another sound was loaded
          runner = null;
        }
        if (end)
          notifyListeners();
      }
    };
    runner.start();
  }

  /** @return true at the end of the sound */
  boolean playSampled(AudioInputStream a) {
    AudioFormat f = a.getFormat();
    SourceDataLine line = AUDIO_LINE ? openLine(f) : null;
    int frameSize = Math.max(1, f.getFrameSize());
    byte[] buffer = new byte[Math.max(frameSize, (int) (f.getFrameRate() / 10) * frameSize)];
    if (line != null)
      line.start();
    try {
      while (runner == Thread.currentThread()) {
        int n = a.read(buffer);
        if (n <= 0) {
          if (line != null)
            line.drain();
          return true;
        }
        long micros = (long) (n / frameSize * 1000000L / f.getFrameRate());
        if (line != null)
          line.write(buffer, 0, n);
        else
          Thread.sleep(micros / 1000);
        position += micros;
      }
      return false;
    } catch (IOException | InterruptedException e) {
      return false;
    } finally {
      if (line != null)
        line.close();
    }
  }

  boolean playMidi(Sequence s) {
    Sequencer sequencer = null;
    try {
      sequencer = MidiSystem.getSequencer();
      sequencer.open();
      sequencer.setSequence(s);
      sequencer.setMicrosecondPosition(position);
      sequencer.start();
    } catch (Exception e) {
      sequencer = null; // no synthesizer here: the sequence plays silently
    }
    try {
      while (runner == Thread.currentThread() && position < s.getMicrosecondLength()) {
        Thread.sleep(50);
        position = sequencer != null ? sequencer.getMicrosecondPosition() : position + 50000;
        if (sequencer != null && !sequencer.isRunning())
          position = s.getMicrosecondLength();
      }
    } catch (InterruptedException e) {
      return false;
    } finally {
      if (sequencer != null)
        sequencer.close();
    }
    return runner == Thread.currentThread();
  }

  public synchronized void stop() {
    runner = null;
  }

  public synchronized void close() {
    runner = null;
    if (audio != null) {
      try {
        audio.close();
      } catch (IOException e) {
        // closing anyway
      }
    }
    audio = null;
    sequence = null;
    position = 0;
    currentSoundSource = null;
  }

  public boolean isPlaying() {
    return runner != null;
  }

  public long getMicrosecondPosition() {
    return position;
  }

  public String getSoundTypeDescription() {
    if (audio != null)
      return "sampled sound (" + audio.getFormat().getEncoding() + ")";
    if (sequence != null)
      return "MIDI";
    return "none";
  }

  public synchronized void addListener(Listener l) {
    listeners.add(l);
  }

  protected void notifyListeners() {
    for (Object l : listeners.toArray())
      ((Listener) l).musicStopped(this);
  }
}
