/*
 * Plain data holder for one level: its numeric id, display name, the score it needs and the score
 * the player has reached, all given to the constructor and changeable through setters.
 */
package com.midevel.mathchallenge.Model;

public class Level {

    private int ID;
    private String level_name;
    private int score_need;
    /**
     * LevelAdapter reads this: above 70 it unlocks the next level, and it decides how many of
     * three stars show.
     */
    private int player_score;


    public Level(int ID, String level_name, int score_need, int player_score) {
        this.ID = ID;
        this.level_name = level_name;
        this.score_need = score_need;
        this.player_score = player_score;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public int getScore_need() {
        return score_need;
    }

    public void setScore_need(int score_need) {
        this.score_need = score_need;
    }

    public int getPlayer_score() {
        return player_score;
    }

    public void setPlayer_score(int player_score) {
        this.player_score = player_score;
    }
}
