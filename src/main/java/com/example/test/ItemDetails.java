/*
 * A mutable holder for one name, which stays null until setName is called.
 */
package com.example.test;

/**
 * The name of one entry in the saved level list.
 */
public class ItemDetails {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
