/*
 * Data holder for one medal: an id, a name, an int image value and a has_medal flag. MedalAdapter
 * shows the gold cup only when has_medal is exactly 1, and the empty cup for any other value.
 */
package com.midevel.mathchallenge.Model;

public class Medal {
    private int medal_id;
    private String medal_name;
    private int medal_img;
    /**
     * The 0 default is always replaced, as the only constructor assigns this field.
     */
    private int has_medal = 0;

    public Medal(int medal_id, String medal_name, int medal_img, int has_medal) {
        this.medal_id = medal_id;
        this.medal_name = medal_name;
        this.medal_img = medal_img;
        this.has_medal = has_medal;
    }

    public int getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(int medal_id) {
        this.medal_id = medal_id;
    }

    public String getMedal_name() {
        return medal_name;
    }

    public void setMedal_name(String medal_name) {
        this.medal_name = medal_name;
    }

    public int getMedal_img() {
        return medal_img;
    }

    public void setMedal_img(int medal_img) {
        this.medal_img = medal_img;
    }

    public int getHas_medal() {
        return has_medal;
    }

    public void setHas_medal(int has_medal) {
        this.has_medal = has_medal;
    }
}
