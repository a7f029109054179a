/*
 * Stand-in for a sound card: a JLayer audio device for machines where no audio line opens. It
 * takes the decoded samples at the pace real playing would, so the position, the end of a song
 * and everything that follows still run; nothing is heard.
 */
package nosound;

import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceBase;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.JavaSoundAudioDeviceFactory;

public class SilentAudioDevice extends AudioDeviceBase {
  private long samples;

  /** makes JLayer's default registry create silent devices instead of Java Sound ones */
  public static void install() {
    FactoryRegistry registry = FactoryRegistry.systemRegistry();
    registry.removeFactoryType(JavaSoundAudioDeviceFactory.class);
    registry.addFactory(new AudioDeviceFactory() {
      public AudioDevice createAudioDevice() {
        return new SilentAudioDevice();
      }
    });
  }

  private int rate() {
    Decoder d = getDecoder();
    int r = d == null ? 0 : d.getOutputFrequency() * d.getOutputChannels();
    return r > 0 ? r : 88200;
  }

  protected void writeImpl(short[] data, int offs, int len) throws JavaLayerException {
    samples += len;
    long nanos = len * 1000000000L / rate();
    try {
      Thread.sleep(nanos / 1000000, (int) (nanos % 1000000));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** milliseconds played */
  public int getPosition() {
    return (int) (samples * 1000 / rate());
  }
}
