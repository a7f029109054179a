package com.lanrerel.callcenter;

import java.io.Serializable;

    /**
     * An interface to validate user input.
     */
    public interface AnswerValidator extends Serializable{

    /**
     * To check whether the given value is valid.
     */
        boolean validateAnswer(String value);

    /**
     * to retrieve an error message in case the last answer value
     * was rejected.
     */
        String getErrorMessage(String value);

    /**
     * A unique type identification String.
     */
        String getType();

    /**
     * An AnswerValidator implementation that only accepts numbers.
     */
        public final static AnswerValidator INTEGERS_ONLY = new AnswerValidator(){
            public boolean validateAnswer(String s) {
                try{
                    // Accepts an optional sign and digits within int range. "2147483648", blanks
                    // and null all fail with NumberFormatException.
                    Integer.parseInt(s);
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            }

            public String getErrorMessage(String s) {
                // Null means the value is valid.
                return validateAnswer(s) ? null : "input must be a number";
            }

            public String getType() {
                return "Integer";
            }
        };
    }
