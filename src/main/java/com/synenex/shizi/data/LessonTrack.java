package com.synenex.shizi.data;

/**
 * A finished lesson: its title, its index in the course and when it was finished (ms).
 */
public class LessonTrack {

    private String title;

    private int index;

    private long date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
