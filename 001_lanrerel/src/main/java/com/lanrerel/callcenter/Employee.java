package com.lanrerel.callcenter;

    /**
     * A basic interface for representing a person who posts
     * a Prospect call and enters Answers.
     *
     * Application developers can implement this interface and use their own
     * model class.
     */
    public interface Employee{

    /**
     * A unique number String.
     */
        String getID();

        /**
         * No uniqueness is stated for the name, unlike getID.
         */
        String getName();

    }
