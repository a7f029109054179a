/*
 * Stand-in for the de.vdheide.mp3 ID3 library's NoMP3FrameException, one of the checked exceptions that
 * com.lanrerel.sound.MP3FileProperties catches. Reading is done by mp3agic.
 */
package de.vdheide.mp3;

public class NoMP3FrameException extends Exception {
  public NoMP3FrameException(String message, Throwable cause) {
    super(message, cause);
  }
}
