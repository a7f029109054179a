package com.lanrerel.sound;

/**
 * A sound could not be loaded or played.
 */
public class SoundException extends Exception {
  public SoundException(String message) {
    super(message);
  }

  public SoundException(String message, Throwable cause) {
    super(message, cause);
  }
}
