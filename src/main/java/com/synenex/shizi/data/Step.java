package com.synenex.shizi.data;

import java.util.ArrayList;

/**
 * One step of a lesson: type 2 picks the character, type 3 the picture, any other type teaches.
 * text is the character, image the picture's name, choices the answers offered.
 */
public class Step {

    private int type;

    private String text;

    private String image;

    private ArrayList<String> choices;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<String> getChoices() {
        return choices;
    }
}
