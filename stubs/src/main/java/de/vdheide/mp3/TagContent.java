/*
 * Stand-in for the de.vdheide.mp3 ID3 library's TagContent: the content of one tag frame, as
 * text or as bytes. Only the members com.lanrerel.sound.MP3FileProperties calls.
 */
package de.vdheide.mp3;

public class TagContent {
  private final String text;
  private final byte[] binary;

  TagContent(String text, byte[] binary) {
    this.text = text;
    this.binary = binary;
  }

  /** the text, or null if the tag has no such frame */
  public String getTextContent() {
    return text;
  }

  /** the raw bytes, or null if the tag has no such frame */
  public byte[] getBinaryContent() {
    return binary;
  }
}
