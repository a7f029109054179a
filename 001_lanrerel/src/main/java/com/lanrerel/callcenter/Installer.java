package com.lanrerel.callcenter;

    /**
     * A simple main class that does nothing.
     */
    class Installer{

        /**
         * Empty body, so running this class exits without doing anything.
         */
        public static void main(String[] v){

        }
    }
