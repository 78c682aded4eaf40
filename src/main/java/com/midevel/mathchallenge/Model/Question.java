package com.midevel.mathchallenge.Model;

/**
 * A stored question of a level with its four answers and the right one, as MyDatabase reads it.
 */
public class Question {

    private int ID;
    private String question;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String correctAnswer;

    public Question(int ID, String question, String answerA, String answerB, String answerC,
                    String answerD, String correctAnswer) {
        this.ID = ID;
        this.question = question;
        this.answerA = answerA;
        this.answerB = answerB;
        this.answerC = answerC;
        this.answerD = answerD;
        this.correctAnswer = correctAnswer;
    }
}
