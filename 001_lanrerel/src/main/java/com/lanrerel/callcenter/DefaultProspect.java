/*
 * Holds one prospect's id, name, phone number and a map of extra properties, plus a growing list
 * of CallProfile objects appended through addCallProfile. The no-argument constructor fills in
 * fixed sample values and a two-entry property map. toString combines a localized "prospect" label
 * from the Language resource bundle with the fields and every property pair.
 */
package com.lanrerel.callcenter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

    /**
     * The default Prospect implementation.
     */
    class DefaultProspect implements Prospect, Serializable{
        /**
         * Loaded once when the class is initialized; if the bundle cannot be found,
         * ResourceBundle.getBundle throws MissingResourceException and the class fails to load.
         */
        static ResourceBundle lang = ResourceBundle.getBundle("com.lanrerel.callcenter.Language");
        String id, name, phone;
        Vector profiles;
        Map properties;

    /**
     * To create a sample Prospect.
     */
        public DefaultProspect() {
            this("007", "Alex", "n/a", sampleMap());
        }

        private static Map sampleMap(){
            Map m = new HashMap();
            m.put("website URL", "http://www.sample-vendor.example/");
            m.put("email address", "info@sample-vendor.example");
            return m;
        }

        public DefaultProspect(String id,
                                String name,
                                String phone,
                                Map properties){
            // Only the id is checked: it must be non-null and at least one character long, while
            // name and phone may be null.
            if (id==null) throw new IllegalArgumentException("id must not be null");
            if (id.length()<1) throw new IllegalArgumentException("id must not be empty");
            this.id = id;
            this.name = name;
            this.phone = phone;
            // A null map becomes an empty HashMap, so getProperties and the loop in toString never
            // see null; a given map is stored as passed, so later changes to it show up here.
            this.properties = (properties==null) ? new HashMap() : properties;
            this.profiles = new Vector();
        }

        public String getID(){ return id; }

        public String getName(){ return name; }

        public String getPhone(){ return phone; }

        public Map getProperties(){ return properties; }

        public boolean addCallProfile(CallProfile c){
            return profiles.add(c);
        }

        /**
         * All CallProfile objects that are available for this Prospect.
         */
        public CallProfile[] getCallProfiles(){
            // Returns a new array each call, in the order the profiles were added.
            return (CallProfile[])profiles.toArray(new CallProfile[profiles.size()]);
        }

        public String toString(){
            String s = lang.getString("prospect")+" (" + id + "): ";
            s += "name: " + name
                    + "; phone: " + phone;

            // Property pairs appear in the map's iteration order, which a HashMap does not define.
            for (Iterator i=properties.keySet().iterator() ; i.hasNext() ; ){
                String key = (String)i.next();
                s+="; " + key + ": " + properties.get(key);
            }
            return s;
        }

    }
