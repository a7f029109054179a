package com.lanrerel.callcenter;

import com.lanrerel.util.StopWatch;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;

/**
 * Represents a call. Stores the most important facts:
 *
 *   a) who was called (Prospect)
 *   b) when was the call (Date)
 *   c) how long did the call last (StopWatch)
 *   d) who made the call (Employee)
 *   e) which answers were stored (Answer objects)
 *   f) what are important notes on this prospect (comment String + Date)
 */
public class CallProfile implements Serializable {
    Prospect prospect;
    Employee employee;
    LinkedHashSet answers;  // store answers in order
    Date followUpDate;
    String comment;
    StopWatch stopwatch;

    /**
     * Loaded once at class initialization, so a missing bundle fails initialization of the class.
     */
    static ResourceBundle lang = ResourceBundle.getBundle("com.lanrerel.callcenter.Language");

    public CallProfile(Prospect p){
        // Rejected because toString uses the prospect without a check.
        if (p==null) throw new NullPointerException();
        this.prospect = p;
        this.answers = new LinkedHashSet();
        // Created with the profile. Call date and duration both come from this stopwatch.
        this.stopwatch = new StopWatch();
    }

/**
 * we are trying to reach this person
 */
    public Prospect getProspect(){ return prospect; }

    public Employee getEmployee(){ return employee; }
    public void setEmployee(Employee e){ employee = e; }

    /**
     * A new Date on each call, so callers cannot alter the stored start time through it.
     */
    public Date getCallDate(){ return new Date(stopwatch.getStartTime()); }

    /**
     * Established connection duration in seconds
     */
    public int getCallDuration(){ return (int)stopwatch.elapsed()/1000; }

    public StopWatch getStopWatch(){ return stopwatch; }

    public boolean addAnswer(Answer a){
        // Keeps input order and drops an Answer equal to one already stored, returning false then.
        return answers.add(a);
    }

    public boolean isQuestionAnswered(Question q){
        boolean answered = false;
        // Linear scan. q must not be null.
        for (Iterator i=answers.iterator() ; i.hasNext() ; ){
            Answer a = (Answer)i.next();
            if (q.equals(a.getQuestion())){
                answered = true;
                break;
            }
        }
        return answered;
    }

    public void setComment(String c){ this.comment = c; }

    public String getComment(){ return comment; }

    public void setFollowUpDate(Date d){ this.followUpDate = d; }

    public Date getFollowUpDate(){ return followUpDate; }

/**
 * The Answer instances in order of their input.
 */
    Answer[] getAnswers(){
        // A new array in input order on each call.
        return (Answer[])answers.toArray(new Answer[answers.size()]);
    }

/**
 * Prints out all data from this CallProfile.
 */
    public String toString(){
        return lang.getString("call_profile") + ": "
            + prospect.toString()
            + "; time: "
            + new Date(stopwatch.getStartTime());
    }

}
