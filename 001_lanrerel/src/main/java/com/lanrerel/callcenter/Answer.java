package com.lanrerel.callcenter;

import java.io.Serializable;

    /**
     * An Answer object holds the answer strings given to a Question.
     */
    public class Answer implements Serializable{
        Question question;
        String[] answer;

        public Answer(Question question){
            // The null resolves to the array overload, which stores null without any checks, so
            // the answer starts unset.
            this(question, null);
        }

        public Answer(Question question, String[] answer){
            this.question = question;
            setAnswer(answer);
        }

        /**
         * Retrieves only the first answer.
         */
        public String getFirstAnswer(){
            // Null both for an unset answer and for an empty array.
            return answer==null ? null : answer.length > 0 ? answer[0] : null;
        }

        /**
         * An String array containing all answer strings.
         */
        public String[] getAnswers(){ return answer; }

        /**
         * Assembles a String value in which all answer strings are separated by a
         * delimiter string.
         */
        public String getAnswerString(String delimiter){
            // Null when unset and an empty string for an empty array. Example: {"a","b"} with ", "
            // gives "a, b".
            if (answer==null) return null;
            String out = "";
            int n=0;
            for (; n<answer.length-1 ; n++){
                out+=(answer[n]+delimiter);
            }
            if (answer.length>0) out+=(answer[n]);
            return out;
        }

        /**
         * To assign an answer.
         */
        public void setAnswer(String value) throws IllegalArgumentException{
            // Exclusive values must equal one of the options, and only non-exclusive questions
            // consult the validator here. A null value never matches an option.
            if (question.exclusive){
                // only allow values that are part of the exclusive answer
                // options:
                for (int n=0 ;n<question.getAnswerOptions().length ;n++){
                    if (question.getAnswerOptions()[n].equals(value)){
                        this.answer = new String[] {value};
                        return;
                    }
                }
                // if we come here the given value is not part of the
                // exclusive answer options:
                throw new IllegalArgumentException(
                    "given answer not part of the exclusive answer options");
            } else {
                if (question.validator!=null && !question.validator.validateAnswer(value)){
                    throw new IllegalArgumentException("input: "+value+
                        "caused validation error: "+
                        question.validator.getErrorMessage(value));
                }
                this.answer = new String[] {value};
            }
        }

        /**
         * Assigns an array of answers.
         */
        public void setAnswer(String[] answer) throws IllegalArgumentException{

            // Null clears the answer and skips every check.
            if (answer==null){
                this.answer = answer;
                return;
            } else
            if (question.multiple==false && answer.length!=1){
                // Single-answer questions need exactly one element, so an empty array is rejected
                // too.
                throw new IllegalArgumentException(
                    "multiple answers are not allowed");
            } else
            if (question.exclusive){
                boolean valueAccepted = false;
                for (int i=0 ; i<answer.length ; i++){
                    valueAccepted = false;
                    for (int j=0 ; j<question.answerOption.length ; j++){
                        if (question.answerOption[j].equals(answer[i])){
                            //our value is one of the answer options!
                            valueAccepted = true;
                            break;
                        }
                    }
                    if (!valueAccepted) throw new IllegalArgumentException(
                        "not all answers are part of the exclusive answer options");
                }
            }

            // Runs for exclusive questions as well, after the option check.
            if (question.validator!=null){
            // validate all answers:
                for (int i=0 ; i<answer.length ; i++){
                    if (!question.validator.validateAnswer(answer[i])){
                        throw new IllegalArgumentException("input: "+
                            answer[i]+"caused validation error: "+
                            question.validator.getErrorMessage(answer[i]));
                    }
                }
            }

            // The caller's array itself is kept, so later changes to it show through getAnswers.
            this.answer = answer;
        }

        /**
         * The associated question instance.
         */
        public Question getQuestion(){ return question; }

        /**
         * Determines if the given Answer object applies to the same Question.
         */
        public boolean sameQuestion(Answer other){
          // use the Question's equals(Object) method:
            return question.equals(other.question);
        }

        public String toString(){
            if (answer==null) return question.property + ": null";

            // Each answer is followed by a semicolon, e.g. "prop: a;b;".
            String s = "";
            for (int i=0 ; i<answer.length ; i++){
                s+=(answer[i]+";");
            }
            return question.property + ": "+ s;
        }
    }
