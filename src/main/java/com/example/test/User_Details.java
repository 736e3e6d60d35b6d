/*
 * Mutable pair of a name and a numeric score set through setters; until they are set, the name is
 * null and the score 0.
 */
package com.example.test;

/**
 * A player's name and score.
 */
public class User_Details {

    private String name;
    private int score;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
