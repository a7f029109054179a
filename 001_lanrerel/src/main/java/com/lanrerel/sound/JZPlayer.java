package com.lanrerel.sound;

import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.FactoryRegistry;

/**
 * A simple MP3 player.
 * Used by com.lanrerel.sound.MP3Player for low-level MP3 commands. 
 * Based on the JLayer library from www.javazoom.net
 */
class JZPlayer implements MP3 {

  /** The MPEG audio bitstream. */
  private Bitstream bitstream;

  /** The MPEG audio decoder. */
  private Decoder decoder;

  /** The AudioDevice where audio samples are written to. */
  private AudioDevice audio;

  /** The MP3 frame number */
  private int frame = 0;

  /** Status variable */
  private boolean closed = false;

  /** Status variable */
  private boolean complete = false;

  /** Status variable */
  private int lastPosition = 0;

  /** Pause status */
  volatile boolean paused = false;

  /**
   * Creates a new <code>JZPlayer</code> instance. 
   * 
   * @param stream The InputStream the underlying bitstream will read from.
   * 
   * @exception  JavaLayerException  if the was a problem creating the player.
   */
  public JZPlayer(InputStream stream) throws JavaLayerException {
    this (stream, null);
  }

  /**
   * Creates a new <code>JZPlayer</code> instance.
   *
   * @param stream The InputStream the underlying bitstream will read from.
   * @param device The AudioDevice the audio samples will be written to.
   * 
   * @exception  JavaLayerException  if the was a problem creating the player.
   */
  public JZPlayer(InputStream stream, AudioDevice device) throws JavaLayerException {
    // The bitstream reads from the caller's stream, and close() closes the bitstream along with
    // the device.
    bitstream = new Bitstream(stream);
    decoder = new Decoder();
    // A null device means the system registry's default audio device.
    if (device!=null)
    	audio = device;
    else
    	audio = FactoryRegistry.systemRegistry().createAudioDevice();
    // The device is opened with the decoder before any frame is written to it.
    audio.open(decoder);
  }


  /** Starts playback (resumes if paused). */
  public void play() throws JavaLayerException {
    paused = false;
    // Frames are played in chunks of 10, so stop() takes effect within at most 10 frames.
    while (!paused)
    	this.play(10);
  }


	public void stop() {
		paused = true;
	}
  
	/**
	 * Plays a number of MP3 frames.
	 * 
	 * @param frames
	 *            The number of frames to play.
	 * @return true if all requested frames were played and there may be
	 *         more frames, or false if the end was reached.
	 */
	public boolean play(int frames) throws JavaLayerException {
		boolean ret = true;
		// The loop ends early at end of stream, or when stop() sets paused between frames.
		while (frames-- > 0 && ret && !paused)
			ret = decodeFrame();
		if (!ret) {
			paused = true;
			AudioDevice out = audio;
			if (out != null) {
				out.flush();
				// complete is true only if the stream ran out before close() was called. close()
				// sets closed first, so an explicit close leaves complete false.
				synchronized (this) {
					complete = !closed;
					close();
				}
			}
		}
		return ret;
	}
  
  
  /**
   * Closes this player. Any audio currently playing is stopped
   * immediately.
   */
  public synchronized void close() {
    AudioDevice out = audio;
    if (out!=null) {
      closed = true;
      // audio is cleared under the lock before the device is closed. A decodeFrame waiting on this
      // lock then sees null and skips the write.
      audio = null;
      out.close();
      // This keeps getPosition() answering after the device is gone.
      lastPosition = out.getPosition();
      try {
        bitstream.close();
      } catch(BitstreamException e) {}
    }
  }

  /**
   * Returns true if the player completed playing before a call to
   * method <code>close()</code> was issued. 
   */
  public synchronized boolean isComplete() {    
    return complete;
  }

  /**
   * Retrieves the position in milliseconds of the current audio
   * sample being played. This method delegates to the <code>
   * AudioDevice</code> that is used by this player to sound
   * the decoded audio samples.
   */
  public int getPosition() {
    int position = lastPosition;
    AudioDevice out = audio;
    if (out!=null)
      position = out.getPosition();
    return position;
  }


  /**
   * Decodes a single frame.
   * 
   * @return true if a frame was decoded, false if there are no more frames to decode.
   */
  protected boolean decodeFrame() throws JavaLayerException {    
    try {
      AudioDevice out = audio;
      if (out==null)
	return false;      
      Header h = bitstream.readFrame();
      if (h==null) return false;
      // sample buffer set when JLayer decodes audio
      SampleBuffer output = (SampleBuffer) decoder.decodeFrame(h, bitstream);
      synchronized (this) {
	// audio is read again under the lock because close() may have run while the frame was being
	// decoded.
	out = audio;
	if (out!=null) {
	  out.write(output.getBuffer(), 0, output.getBufferLength());
	}
      }
      // The frame is released once per frame, after its samples are written.
      bitstream.closeFrame();
    } catch (RuntimeException ex) {
      // Runtime errors from the library are wrapped, so callers handle one checked type.
      throw new JavaLayerException("Exception decoding audio frame", ex);
    }
    return true;
  }

} // class JZPlayer
