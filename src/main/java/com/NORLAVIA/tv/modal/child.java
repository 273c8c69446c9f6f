package com.NORLAVIA.tv.modal;

import java.util.ArrayList;

/**
 * Holds all subcategory ids and titles of one category, in the same order.
 */
public class child {

    /**
     * Entry i of id belongs to entry i of title. Both lists must keep the same length and order.
     */
    private ArrayList<String> id;
    private ArrayList<String> title;

    public ArrayList<String> getId() {
        return id;
    }

    public void setId(ArrayList<String> id) {
        // Keeps the given list itself, so later changes to the caller's list show through here.
        this.id = id;
    }

    public ArrayList<String> getTitle() {
        return title;
    }

    public void setTitle(ArrayList<String> title) {
        this.title = title;
    }
}
