/*
 * Stand-in for the de.vdheide.mp3 ID3 library's FrameDamagedException, one of the checked exceptions that
 * com.lanrerel.sound.MP3FileProperties catches. Reading is done by mp3agic.
 */
package de.vdheide.mp3;

public class FrameDamagedException extends Exception {
  public FrameDamagedException(String message, Throwable cause) {
    super(message, cause);
  }
}
