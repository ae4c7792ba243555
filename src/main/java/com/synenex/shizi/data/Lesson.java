/*
 * A lesson's title, kind and ordered steps, plus three progress flags that start false until set.
 * Only the flags have setters, and steps is also public, so callers can reach it without the
 * getter.
 */
package com.synenex.shizi.data;

import java.util.ArrayList;

/**
 * One lesson: type 0 teaches, type 1 is an exam. The flags record the learner's progress.
 */
public class Lesson {

    private String title;

    /**
     * Boxed, so getType returns null when the value is absent, and unboxing that null into an int
     * would throw.
     */
    private Integer type;

    public ArrayList<Step> steps;

    private boolean finish;

    private boolean lock;

    private boolean available;

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public ArrayList<Step> getSteps() {
        return steps;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
