package com.midevel.mathchallenge.Model;

/**
 * One ranking slot of a level and the score stored in it. MyDatabase keeps three slots a level.
 */
public class Rank {

    private int ID;
    private int level;
    private int score;

    public Rank(int ID, int level, int score) {
        this.ID = ID;
        this.level = level;
        this.score = score;
    }

    public int getID() {
        return ID;
    }

    public int getScore() {
        return score;
    }
}
