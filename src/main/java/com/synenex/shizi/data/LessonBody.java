package com.synenex.shizi.data;

import java.util.ArrayList;

/**
 * The course as the server sends it and Hawk stores it: the lessons in order.
 */
public class LessonBody {

    private ArrayList<Lesson> data;

    public ArrayList<Lesson> getData() {
        return data;
    }
}
