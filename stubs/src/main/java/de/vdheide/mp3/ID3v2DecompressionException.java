/*
 * Stand-in for the de.vdheide.mp3 ID3 library's ID3v2DecompressionException, one of the checked exceptions that
 * com.lanrerel.sound.MP3FileProperties catches. Reading is done by mp3agic.
 */
package de.vdheide.mp3;

public class ID3v2DecompressionException extends Exception {
  public ID3v2DecompressionException(String message, Throwable cause) {
    super(message, cause);
  }
}
