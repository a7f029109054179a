/*
 * Stand-in for the de.vdheide.mp3 ID3 library's MP3File, written over mp3agic: the MPEG frame
 * data and the ID3v2 (or else ID3v1) tag are really read from the file. Only the members
 * com.lanrerel.sound.MP3FileProperties calls.
 */
package de.vdheide.mp3;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.ID3v2Frame;
import com.mpatric.mp3agic.ID3v2FrameSet;
import com.mpatric.mp3agic.ID3v2TextFrameData;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3File {
  private final Mp3File mp3;
  private final boolean copyright;

  public MP3File(String path) throws IOException, NoMP3FrameException, ID3v2WrongCRCException,
      ID3v2IllegalVersionException, ID3v2DecompressionException {
    try {
      mp3 = new Mp3File(path);
    } catch (UnsupportedTagException e) {
      throw new ID3v2IllegalVersionException(e.getMessage(), e);
    } catch (InvalidDataException e) {
      throw new NoMP3FrameException(e.getMessage(), e);
    }
    RandomAccessFile f = new RandomAccessFile(path, "r");
    try {
      // the copyright bit is bit 3 of the fourth byte of an MPEG frame header
      f.seek(mp3.getStartOffset() + 3);
      copyright = (f.read() & 0x08) != 0;
    } finally {
      f.close();
    }
  }

  public int getBitrate() {
    return mp3.getBitrate();
  }

  public int getSamplerate() {
    return mp3.getSampleRate();
  }

  public boolean getCopyright() {
    return copyright;
  }

  /** the MPEG version: 1 or 2 (2 also for MPEG 2.5) */
  public int getMPEGLevel() {
    return (int) Float.parseFloat(mp3.getVersion());
  }

  /** the length in seconds */
  public long getLength() {
    return mp3.getLengthInSeconds();
  }

  private TagContent frame(String id, String v1) throws FrameDamagedException {
    if (mp3.hasId3v2Tag()) {
      ID3v2FrameSet set = mp3.getId3v2Tag().getFrameSets().get(id);
      if (set != null && !set.getFrames().isEmpty()) {
        ID3v2Frame frame = set.getFrames().get(0);
        if (!id.startsWith("T"))
          return new TagContent(null, frame.getData());
        try {
          ID3v2TextFrameData data = new ID3v2TextFrameData(frame.hasUnsynchronisation(), frame.getData());
          return new TagContent(data.getText() == null ? null : data.getText().toString(), frame.getData());
        } catch (InvalidDataException e) {
          throw new FrameDamagedException(e.getMessage(), e);
        }
      }
    }
    return new TagContent(v1, v1 == null ? null : v1.getBytes());
  }

  private ID3v1 v1() {
    return mp3.hasId3v1Tag() ? mp3.getId3v1Tag() : null;
  }

  public TagContent getTitle() throws FrameDamagedException {
    return frame("TIT2", v1() == null ? null : v1().getTitle());
  }

  public TagContent getAlbum() throws FrameDamagedException {
    return frame("TALB", v1() == null ? null : v1().getAlbum());
  }

  public TagContent getArtist() throws FrameDamagedException {
    return frame("TPE1", v1() == null ? null : v1().getArtist());
  }

  public TagContent getGenre() throws FrameDamagedException {
    return frame("TCON", v1() == null ? null : v1().getGenreDescription());
  }

  public TagContent getTrack() throws FrameDamagedException {
    return frame("TRCK", v1() == null ? null : v1().getTrack());
  }

  public TagContent getYear() throws FrameDamagedException {
    return frame(mp3.hasId3v2Tag() && mp3.getId3v2Tag().getVersion().startsWith("4") ? "TDRC" : "TYER",
        v1() == null ? null : v1().getYear());
  }

  public TagContent getBand() throws FrameDamagedException {
    return frame("TPE2", null);
  }

  public TagContent getSubtitle() throws FrameDamagedException {
    return frame("TIT3", null);
  }

  public TagContent getCopyrightText() throws FrameDamagedException {
    return frame("TCOP", null);
  }

  public TagContent getComposer() throws FrameDamagedException {
    return frame("TCOM", null);
  }

  public TagContent getConductor() throws FrameDamagedException {
    return frame("TPE3", null);
  }

  public TagContent getBPM() throws FrameDamagedException {
    return frame("TBPM", null);
  }

  public TagContent getEncodedBy() throws FrameDamagedException {
    return frame("TENC", null);
  }

  public TagContent getFileOwner() throws FrameDamagedException {
    return frame("TOWN", null);
  }

  public TagContent getCDIdentifier() throws FrameDamagedException {
    return frame("MCDI", null);
  }
}
