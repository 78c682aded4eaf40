/*
 * Checks that the answer QuestionUtils generates matches what its question text computes to, using
 * a small evaluator for the symbols the questions use. For a sample of levels, each one is set up
 * with initQuestion, and 50 questions are generated and evaluated. From level 28 the test also
 * requires a root, a square or a cube in every question.
 */
package com.midevel.mathchallenge;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuestionUtilsTest {

    /** Works out a question text such as "3 + 4 × 5 = ", " √ 49 = ", "7 ² = " or "2 - √ 9 + 4² = ". */
    private static int evaluate(String question) {
        List<Integer> terms = new ArrayList<>();
        List<String> operators = new ArrayList<>();
        // Drops "=" and splits ² and ³ from their base, then splits on whitespace. For example, "2
        // - √ 9 + 4² = " becomes 2, -, √, 9, +, 4, ².
        String[] tokens = question.replace("=", "").replace("²", " ²").replace("³", " ³").trim().split("\\s+");
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i];
            if (token.equals("√")) {
                // A root takes the next token as its argument, and the cast truncates any
                // non-integer root.
                terms.add((int) Math.sqrt(Integer.parseInt(tokens[++i])));
            } else if (token.equals("²") || token.equals("³")) {
                // A power replaces the term just read, so "4 ²" leaves 16 in its place.
                int base = terms.remove(terms.size() - 1);
                terms.add(token.equals("²") ? base * base : base * base * base);
            } else if (token.length() == 1 && "+-×÷".contains(token)) {
                operators.add(token);
            } else {
                // Keeps one more term than operators, so operator i always sits between term i and
                // term i + 1.
                terms.add(Integer.parseInt(token));
            }
        }
        // × and ÷ first, then + and - from left to right
        for (int i = 0; i < operators.size(); ) {
            String operator = operators.get(i);
            if (operator.equals("×") || operator.equals("÷")) {
                // Merges term i with term i + 1 and removes the operator, without advancing i. For
                // "3 + 4 × 5", the terms 3, 4, 5 become 3, 20 with only + left.
                int a = terms.get(i), b = terms.remove(i + 1);
                // ÷ uses integer division, which truncates toward zero.
                terms.set(i, operator.equals("×") ? a * b : a / b);
                operators.remove(i);
            } else {
                i++;
            }
        }
        int result = terms.get(0);
        for (int i = 0; i < operators.size(); i++)
            result += operators.get(i).equals("+") ? terms.get(i + 1) : -terms.get(i + 1);
        return result;
    }

    @Test
    public void theAnswerIsWhatTheQuestionComputesTo() {
        for (int level : new int[]{1, 9, 12, 15, 16, 19, 22, 27, 28, 30, 31, 35, 37, 38, 40, 42}) {
            // initQuestion must run before generateQuestion, and element 0 of the result is the
            // text while element 1 is the answer.
            QuestionUtils questions = new QuestionUtils(level);
            questions.initQuestion();
            for (int i = 0; i < 50; i++) {
                String[] question = questions.generateQuestion();
                assertEquals("level " + level + ": " + question[0], evaluate(question[0]), Integer.parseInt(question[1]));
                // from level 28 on, roots, squares and cubes join in; a square is of 0 to 13
                if (level >= 28)
                    assertTrue("level " + level + ": " + question[0], question[0].matches(".*[√²³].*"));
                // Level 28 answers must stay under 300 in magnitude, which holds only if its
                // squares stay small.
                if (level == 28)
                    assertTrue(question[0], Math.abs(Integer.parseInt(question[1])) < 300);
            }
        }
    }
}
