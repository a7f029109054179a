package com.lanrerel.sound;

import com.lanrerel.util.ThirdParty;

/**
 * Interface for class using third-party code
 */
public interface MP3 extends ThirdParty {

}
