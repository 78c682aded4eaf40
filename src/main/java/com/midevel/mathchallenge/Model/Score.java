/*
 * Wraps one integer score; compareTo reverses natural order, so sorting a list puts larger scores
 * first, e.g. 90 before 40.
 */
package com.midevel.mathchallenge.Model;

public class Score implements Comparable<Score> {
    public int scoreNum;
    public Score(int number) {
        this.scoreNum = number;
    }

    @Override
    public int compareTo(Score another) {
        if (another.scoreNum > this.scoreNum) {
            return 1;
        } else if (another.scoreNum < this.scoreNum) {
            return -1;
        }
        return 0;
    }

    public String getScoreText() {
        return scoreNum + "";
    }
}
