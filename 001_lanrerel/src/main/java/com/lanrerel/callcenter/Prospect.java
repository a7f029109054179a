package com.lanrerel.callcenter;

import java.io.Serializable;
import java.util.Map;

/**
 * Prospect interface which provides information about a client which is to be called.
 * A prospect has at least an id and a name. Optionally a prospect can have a phone 
 * number. Prospects can have additional properties which are stored in a map. In 
 * addition the prospects may also provide a array of previous call profiles, if they 
 * have been called before.
 */
public interface Prospect extends Serializable {
  /**
   * Returns the id number of the prospect.
   */
	public String getID();

  /**
   * Returns the name of the prospect.
   */
	public String getName();

  /**
   * Returns the phone number of the prospect, if it has one.
   */
	public String getPhone();

  /**
   * Returns a map with additional properties.
   */
	public Map getProperties();

  /**
   * Adds a new call profile to the prospect.
   */
	public boolean addCallProfile(CallProfile profile);

  /**
   * Returns an array with all previous call profiles.
   */
	public CallProfile[] getCallProfiles();
}
