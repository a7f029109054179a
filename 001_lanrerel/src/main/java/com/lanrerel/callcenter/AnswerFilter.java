package com.lanrerel.callcenter;

import java.io.Serializable;

    /**
     * To find records that contain an answer with a given answer.
     */
    public class AnswerFilter implements Serializable{
        Question question;
        String criteria;

        /**
         * Constructor.
         */
        public AnswerFilter(Question question, String criteria){
            // Both are rejected here so checkAnswer can call question.equals and compare against
            // criteria without null checks.
            if (question==null) throw new NullPointerException();
            if (criteria==null) throw new NullPointerException();

            this.question = question;
            this.criteria = criteria;
        }

        /**
         * @see #AnswerFilter(Question, String)
         */
        public Question getQuestion(){ return question; }

        /**
         * @see #AnswerFilter(Question, String)
         */
        public String getCriteria(){ return criteria; }

        /**
         * To determine whether the given answer refers to the same question
         * and one of its answer strings equals the required criteria.
         */
        public boolean checkAnswer(Answer a){
            // Answers to another question never match, nor do unset answers or null entries.
            if (!question.equals(a.getQuestion())) return false;

            String[] answers = a.getAnswers();
            if (answers==null) return false;

            // The first equal entry is enough.
            for (int j=0 ; j<answers.length ; j++){
                try{
                    if (answers[j] != null && answers[j].equals(criteria)){
                        return true;
                    }
                } catch (NullPointerException e){
                    continue;
                }
            }
            return false;
        }
    }
