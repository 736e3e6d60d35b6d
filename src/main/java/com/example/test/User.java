/*
 * Plain score-list entry: the constructor stores three strings, and the getters return them
 * unchanged, so the score stays text.
 */
package com.example.test;

/**
 * One entry of the score list: a player's name, score and country code.
 */
public class User {

    public String name, score, country;

    public User(String name, String score, String country) {
        this.name = name;
        this.score = score;
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getCountry() {
        return country;
    }
}
