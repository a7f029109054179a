package com.lanrerel.sound;

import com.lanrerel.util.StopWatch;

import de.vdheide.mp3.FrameDamagedException;
import de.vdheide.mp3.ID3v2DecompressionException;
import de.vdheide.mp3.ID3v2IllegalVersionException;
import de.vdheide.mp3.ID3v2WrongCRCException;
import de.vdheide.mp3.MP3File;
import de.vdheide.mp3.NoMP3FrameException;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

/**
 * Extract information from an MP3 file using the de.vdheide.mp3 library.
 * <p>
 * Unsupported MP3 File methods:
 * <ul>
 * getAudioContent
 * getPrivate
 * getRawId3tag
 * getPlayCounter
 * getPurchaseRestrictions
 * getTermsOfUse
 * getParserVersion
 * getContentTypeDescription
 * getVerboseContentTypeDescription
 * </ul>
 * <p>
 * Example:
 * <pre>
 *  MP3FileProperties props =
 *         new MP3FileProperties(new File("c:\\Songs\\sample.mp3"));
 *  System.out.println(""+props.getPropertiesAsString());
 * </pre>
 */
public class MP3FileProperties implements MP3 {
  MP3File mp3file;

  /**
   * The five checked exceptions from the library are rethrown as SoundException with the same
   * message and the original as cause, so callers catch one type.
   */
  public MP3FileProperties(File mp3) throws SoundException  {
    try {
      mp3file = new MP3File(mp3.getPath());
    } catch(IOException e){
      throw new SoundException(e.getMessage(), e);
    } catch(NoMP3FrameException e){
      throw new SoundException(e.getMessage(), e);
    } catch (ID3v2WrongCRCException e){
      throw new SoundException(e.getMessage(), e);
    } catch (ID3v2IllegalVersionException e){
      throw new SoundException(e.getMessage(), e);
    } catch (ID3v2DecompressionException e){
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** @return the properties of this mp3 file as a {@link Properties} object */
  public Properties getProperties() {
    // Stream header values are always put. The tag values below are added only when they can be
    // read.
    Properties p = new Properties();
    p.put("Bitrate",""+getBitrate());
    p.put("Samplerate",""+getSamplerate());
    p.put("Copyright", getCopyright() ? "true" : "false");
    p.put("MPEG Level",""+getMPEGLevel());
    // The length in milliseconds is formatted as text by StopWatch.
    p.put("length",StopWatch.timeAsString(getLength()));
    // Each tag has its own try, so a damaged frame drops only that key and the rest are still
    // collected.
    try {
      String s = getTitle(); if (s!=null) p.put("Title", s);  } catch(SoundException e) {}
    try {
      String s = getAlbum(); if (s!=null) p.put("Album", s);  } catch(SoundException e) {}
    try {
      String s = getArtist();  if (s!=null) p.put("Artist", s);  } catch(SoundException e) {}
    try {
      String s = getGenre();  if (s!=null) p.put("Genre", s);  } catch(SoundException e) {}
    try {
      String s = getBand();  if (s!=null) p.put("Band", s);  } catch(SoundException e) {}
    try {
      String s = getSubtitle();  if (s!=null) p.put("Subtitle", s);  } catch(SoundException e) {}
    try {
      // Track is stored even when it is -1 because its text was not numeric.
      int i = getTrack(); p.put("Track",""+i); } catch(SoundException e) {}
    try {
      String s = getCopyrightText();  if (s!=null) p.put("Copyright Text", s);  } catch(SoundException e) {}
    try {
      String s = getComposer();  if (s!=null) p.put("Composer", s);  } catch(SoundException e) {}
    try {
      String s = getConductor();  if (s!=null) p.put("Conductor", s);  } catch(SoundException e) {}
    try {
      String s = getBPM();  if (s!=null) p.put("Beats Per Minute", s);  } catch(SoundException e) {}
    try {
      String s = getEncodedBy();  if (s!=null) p.put("Encoded By", s);  } catch(SoundException e) {}
    try {
      String s = getFileOwner();  if (s!=null) p.put("File Owner", s);  } catch(SoundException e) {}
    try {
      // Year is stored only when positive, so the -1 from unparsable text is left out.
      int i = getYear(); if (i>0) p.put("Year",""+i); } catch(SoundException e) {}
    return p;
  }

  /**
   * @return all properties of this file as a string (separated by \n characters)
   */
  public String getPropertiesAsString() {
    Properties p = getProperties();
    // Key order follows the Properties hash table, not the order of the put calls above.
    Iterator it = p.keySet().iterator();
    String s = "";
    while (it.hasNext()) {
      String k = (String) it.next();
      s += k+": "+p.get(k);
      // A newline goes only between entries, so the result has no trailing newline.
      if (it.hasNext())
        s += "\n";
    }
    return s;
  }


  /** Returns the bitrate of the MPEG stream. */
  public int getBitrate() { return mp3file.getBitrate(); };

  /** Returns the sampling rate of the MPEG stream. */
  public int getSamplerate(){ return mp3file.getSamplerate(); };

  /** Returns the copyright flag of the MPEG stream. */
  public boolean getCopyright() { return mp3file.getCopyright(); };

  /** Returns the MPEG version level flag of the MPEG stream. */
  public int getMPEGLevel() { return mp3file.getMPEGLevel(); };

  /** Returns the length of the MP3 in milliseconds. */
  public long getLength() { return mp3file.getLength()*1000L;  };

  /**  Returns the Title of the MP3 file. */
  public String getTitle()  throws SoundException {
    try {
      return mp3file.getTitle().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the Album of the mp3 file.

  @Returns the Album of the MP3 file. */
  public String getAlbum() throws SoundException {
    try {
      return mp3file.getAlbum().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the leading Artist of the MP3 file.

  @Returns the leading Artist of the MP3 file. */
  public String getArtist() throws SoundException {
    try {
      return mp3file.getArtist().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns Genre of the MP3 file.

  @Returns the Genre of the MP3 file. */
  public String getGenre() throws SoundException {
    try {
      return mp3file.getGenre().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the band of the MP3 file.

  @Returns the band of the MP3 file. */
  public String getBand() throws SoundException {
    try {
      return mp3file.getBand().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the Subtitle of the MP3 file.

  @Returns the Subtitle of the MP3 file. */
  public String getSubtitle() throws SoundException {
    try {
      return mp3file.getSubtitle().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the Track Number of the MP3 file.

  @Returns the Track Number of the MP3 file. */
  public int getTrack() throws SoundException {
    try {
      // Integer.parseInt throws NumberFormatException for null or non-numeric text such as "3/12",
      // and both cases yield -1.
      return Integer.parseInt(mp3file.getTrack().getTextContent());
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /** Returns the Year of the MP3 file. */
  public int getYear() throws SoundException {
    try {
      // Unparsable or missing text gives -1 here as well; "1999" gives 1999.
      return Integer.parseInt(mp3file.getYear().getTextContent());
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /** Returns the Copyright text of the mp3 file.

  @Returns the Copyright text of the mp3 file. */
  public String getCopyrightText() throws SoundException {
    try {
      return mp3file.getCopyrightText().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the Composer of the MP3 file.

  @Returns the Composer of the MP3 file. */
  public String getComposer() throws SoundException {
    try {
      return mp3file.getComposer().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the Conductor of the MP3 file.

  @Returns the Conductor of the MP3 file. */
  public String getConductor() throws SoundException {
    try {
      return mp3file.getConductor().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the BPM (Beats Per Minute) of the MP3 file.

  @Returns the BPM of the MP3 file. */
  public String getBPM() throws SoundException {
    try {
      return mp3file.getBPM().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the person who encoded the MP3 file.

  @Returns the person who encoded the MP3 file. */
  public String getEncodedBy() throws SoundException {
    try {
      return mp3file.getEncodedBy().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the file owner of the MP3 file.

  @Returns the file owner of the MP3 file. */
  public String getFileOwner() throws SoundException {
    try {
      return mp3file.getFileOwner().getTextContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }

  /** Returns the CD Identifier of the MP3 file.

  @Returns the CD Identifier of the MP3 file. */
  public byte[] getCDIdentifier() throws SoundException {
    try {
      // The bytes are returned as the library stores them, with no decoding.
      return mp3file.getCDIdentifier().getBinaryContent();
    } catch (FrameDamagedException e) {
      throw new SoundException(e.getMessage(), e);
    }
  }



}
