/*
 * Builds random arithmetic drill questions, with their answers, for a numbered difficulty level
 * from 1 to 42. The constructor only stores the level. initQuestion must run next to set the
 * operand range, the operator characters and, from level 28, a shape string. generateQuestion then
 * draws operands into instance fields, picks an operator, reshapes operands for division, roots,
 * squares or cubes by level band, and returns the question text and the answer as two strings.
 * check reads num1 and writes num2, so the operands are shared state that each call overwrites.
 */
package com.midevel.mathchallenge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class QuestionUtils {

    /**
     * The operand fields are scratch shared by generateQuestion and check; after a call they hold
     * the last question's values, which may be roots, squares or divisors rather than the first
     * random draws.
     */
    private int level, min_range, max_range,num1,num2,num3;
    /**
     * signals holds the operator characters, and one of them is drawn uniformly per question;
     * extra holds shape characters read only in the bands for levels 28 to 36.
     */
    private String signals,extra;
    private int levelType = 0;

    /**
     * Storing the level leaves the range and signals at their defaults (0, 0 and null), so
     * initQuestion has to be called before generateQuestion.
     */
    public QuestionUtils(int level) {
        this.level = level;
    }

    /**
     * Sets min_range, max_range and signals for levels 1 to 42, plus extra from level 28 onward.
     * Any other level leaves max_range - min_range at 0, and the first Random.nextInt call in
     * generateQuestion then throws IllegalArgumentException.
     */
    public void initQuestion() {
        switch (level) {
            case 1:
                min_range = 0;
                max_range = 10;
                signals = "+-";
                break;
            case 2:
                min_range = 10;
                max_range = 20;
                signals = "+-";
                break;
            case 3:
                min_range = 0;
                max_range = 20;
                signals = "+-";
                break;
            case 4:
                min_range = 0;
                max_range = 50;
                signals = "+-";
                break;
            case 5:
                min_range = 10;
                max_range = 100;
                signals = "+-";
                break;
            case 6:
                min_range = 0;
                max_range = 100;
                signals = "+-";
                break;
            case 7:
                min_range = 0;
                max_range = 10;
                // Each character of signals is equally likely, so "×+" gives multiplication and
                // addition half the time each, and "×+-" gives each a third.
                signals = "×+";
                break;
            case 8:
                min_range = 0;
                max_range = 10;
                signals = "×-";
                break;
            case 9:
                min_range = 0;
                max_range = 10;
                signals = "×+-";
                break;
            case 10:
                min_range = 0;
                max_range = 20;
                // Division levels rely on check in generateQuestion to replace the divisor, so the
                // range here only bounds the dividend.
                signals = "÷+";
                break;
            case 11:
                min_range = 0;
                max_range = 20;
                signals = "÷-";
                break;
            case 12:
                min_range = 0;
                max_range = 20;
                signals = "÷+-";
                break;
            case 13:
                min_range = 20;
                max_range = 100;
                signals = "÷-";
                break;
            case 14:
                min_range = 20;
                max_range = 100;
                signals = "÷+";
                break;
            case 15:
                min_range = 20;
                max_range = 100;
                signals = "÷+-";
                break;
            case 16:
                min_range = 0;
                max_range = 20;
                signals = "+-×÷";

                break;
            case 17:
                min_range = 0;
                max_range = 30;
                signals = "+-×÷";

                break;
            case 18:
                min_range = 0;
                max_range = 30;
                signals = "+-×÷";

                break;
            case 19:
                // Operands are drawn from min_range up to max_range - 1, so this level gives
                // values from 100 to 499.
                min_range = 100;
                max_range = 500;
                signals = "+-";
                break;
            case 20:
                min_range=100;
                max_range=999;
                signals="+-";
                break;
            case 21:
                min_range=100;
                max_range=999;
                signals="+-";
                break;
            case 22:
                min_range=0;
                max_range=30;
                // 's' and '2' are not operators but markers: in generateQuestion 's' produces a
                // square-root question and '2' a squaring question.
                signals="s2";
                break;
            case 23:
                min_range=0;
                max_range=50;
                signals="s2";
                break;
            case 24:
                min_range=0;
                max_range=50;
                signals="s2";
                break;
            case 25:
                min_range=0;
                max_range=10;
                signals="+-×";
                break;
            case 26:
                min_range=0;
                max_range=20;
                signals="+-×";
                break;
            case 27:
                min_range=0;
                max_range=30;
                signals="+-×";
                break;
            case 28:
                min_range=0;
                max_range=100;
                signals="+-";
                // For levels 28 to 30, one character of extra chooses whether the extra operand is
                // a root ('s') or a square ('2').
                extra="s2";
                break;
            // Case 29 has no body and falls through to case 30's settings; cases 32, 35, 38 and 41
            // do the same with the case that follows each.
            case 29:

            case 30:
                min_range=0;
                max_range=100;
                signals="+-×";
                extra = "s2";
                break;
            case 31:
                min_range=0;
                max_range=100;
                signals="+-";
                // With "ss", every draw from extra gives 's', so levels 31 to 33 always build
                // two-root questions.
                extra = "ss";
                break;
            case 32:

            case 33:
                min_range=0;
                max_range=100;
                signals="+-×";
                extra = "ss";
                break;
            case 34:
                min_range=0;
                max_range=100;
                signals="+-";
                extra = "s2";
                break;
            case 35:
            case 36:
                min_range=0;
                max_range=100;
                signals="+-×";
                extra = "s2";
                break;

            case 37:
                min_range=0;
                max_range=100;
                signals="+-";
                extra="32";
                break;
            case 38:
            case 39:
                min_range=0;
                max_range=100;
                signals="+-×";
                extra="32";
                break;
            case 40:
                min_range=0;
                max_range=100;
                signals="+-";
                extra = "s2";
                break;
            case 41:
            case 42:
                min_range=0;
                max_range=100;
                signals="+-×";
                extra = "s2";
                break;
        }
    }

    /**
     * Returns a two-element array: element 0 is the question text ending in "= ", and element 1 is
     * the integer answer as a string. Answers can be negative, because subtraction never reorders
     * its operands.
     */
    public String[] generateQuestion() {
        String[] q = new  String[2];
        String qstn = "", ans;
        int answer = 0;
        Random rand = new Random();
        // nextInt's bound is exclusive, so for level 1 (0 to 10) both operands fall in 0..9, and
        // for level 20 they fall in 100..998.
        num1 = rand.nextInt(max_range - min_range) + min_range;
        num2 = rand.nextInt(max_range - min_range) + min_range;
        // The sign character is picked once and then steers every branch below; later branches may
        // redraw operands but never the sign.
        Character sign = signals.charAt(rand.nextInt(signals.length()));
        // The multiplication reshaping applies only to levels 1 to 19; levels 25 and up multiply
        // operands drawn straight from the range.
        if(level<=19)
        {
            // Only levels 16 to 18 reach this, because levels 7 to 9 have max_range 10. It leaves
            // one factor below 10 and the other at 10 or more. For example, at level 17, num1 = 23
            // gives num2 in 1..9, while num1 = 4 gives num2 in 10..29.
            if (sign == '×' && max_range>10) {
                if (num1 >=10)
                    num2 = rand.nextInt(9)+1;
                else
                num2 = rand.nextInt(max_range-10)+10;
            }
        }

        // check replaces num2 with a divisor of num1, so the final division is exact. A prime
        // dividend gets divisor 1 or itself, and a zero dividend gives quotient 0, equal to
        // itself, so both are redrawn. For example, 13 is drawn again, while 12 may become 12 ÷ 4
        // = 3. Accepted quotients are therefore at least 2.
        if (sign == '÷')
        {
            // pick a dividend with a proper divisor so the quotient is a whole number other than 1 or the dividend
            while (true) {
                int value = check();
                if (value != 1 && value != num1) {
                    break;
                } else {
                    num1 = rand.nextInt(max_range - min_range) + min_range;
                }
            }
        }
        // Only levels 22 to 24 have 's' in signals. A radicand that is not already a perfect
        // square is redrawn from 0..499, outside the level's range. For example, 17 might become
        // 144, with answer 12.
        if(sign == 's')
        {
            while(!checkPerfectSquare(num1))
            {
                num1 = rand.nextInt(500);
                checkPerfectSquare(num1);
            }

        }
        if(sign == '2')
        {
            // The base is limited to 0..13, so a squaring question's answer is at most 169.
            num1 = rand.nextInt(14);
        }



             // Levels 1 to 24 make a single binary question here; any sign not matched below falls
             // to the last else, which handles only '÷'.
             if(level<25) {

                 if (sign == '+') {
                     answer = num1 + num2;
                     qstn = num1 + " + " + num2 + " = ";
                 } else if (sign == '-') {
                     // The result keeps its sign, for example 3 - 7 gives -4.
                     answer = num1 - num2;
                     qstn = num1 + " - " + num2 + " = ";
                 } else if (sign == '×') {
                     answer = num1 * num2;
                     qstn = num1 + " × " + num2 + " = ";
                 } else if (sign == '2')
                 {
                     answer = num1*num1;
                     qstn = num1 + " ² = ";
                 }
                 else if( sign == 's')
                 {
                     // The cast is exact, because num1 was forced to a perfect square above and
                     // Math.sqrt returns the nearest double, which is the exact root.
                     answer =(int)Math.sqrt(num1);
                     qstn = " √ " + num1 + " = ";
                 }

                 else {
                     // num2 was set by check to a divisor of num1, so integer division drops no
                     // remainder.
                     answer = num1 / num2;
                     qstn = num1 + " ÷ " + num2 + " = ";
                 }
             }
             else
             {
                 // Since level is at least 25 here, this passes for levels above 27; levels 25 to
                 // 27 take the three-operand branch at the end.
                 if(level<25 || level>27)
                 {
                     // This passes for levels above 30; levels 28 to 30 take the
                     // single-extra-operand branch further down.
                     if(level<28 || level>30)
                     {
                         // The level tests chain into bands: 31 to 33 two roots, 34 to 36 a root
                         // with a square, 37 to 39 cubes, and 40 to 42 a number, a root and a
                         // square.
                         if(level>=31 && level<=33)
                         {
                             // extra is "ss" for these levels, so c is always 's'.
                             Character c = extra.charAt(rand.nextInt(extra.length()));

                             if(c=='s')
                             {
                                 // both operands are square roots
                                 while(!checkPerfectSquare(num1))
                                 {
                                     // Radicands are redrawn from 0..max_range - 1, that is 0..99
                                     // for these levels, so the roots range from 0 to 9.
                                     num1 = rand.nextInt(max_range);
                                     checkPerfectSquare(num1);
                                 }
                                 while(!checkPerfectSquare(num2))
                                 {
                                     num2 = rand.nextInt(max_range);
                                     checkPerfectSquare(num2);
                                 }
                                 if(sign=='+')
                                 {
                                     qstn = " √ "+num1+" +  √ "+num2+"  = ";
                                     answer = (int)Math.sqrt(num1) + (int)Math.sqrt(num2);
                                 }
                                 else if(sign=='-')
                                 {
                                     qstn = " √ "+num1+" -  √ "+num2+"  = ";
                                     // For example, √16 - √81 gives 4 - 9 = -5.
                                     answer = (int)Math.sqrt(num1) - (int)Math.sqrt(num2);
                                 }
                                 else
                                 {
                                     qstn = " √ "+num1+" ×  √ "+num2+"  = ";
                                     answer = (int)Math.sqrt(num1) * (int)Math.sqrt(num2);
                                 }
                             }
                         }
                         else if(level<34 || level>36)
                         {
                             // Past the 31-to-33 test, level is at least 37 here, so this passes
                             // only above 39; levels 37 to 39 go to the cube branches.
                             if(level<37 || level>39)
                             {
                                 if(level>=40 && level<=42)
                                 {
                                     // number, square root and square combined with two operators
                                     while(!checkPerfectSquare(num2))
                                     {
                                         // num2 becomes a perfect-square radicand below max_range;
                                         // num1 keeps its original draw from the range.
                                         num2 = rand.nextInt(max_range);
                                         checkPerfectSquare(num2);
                                     }
                                     // num3 is the base of the trailing square, in 0..13.
                                     num3 = rand.nextInt(14);
                                     Character Symbole;
                                     if(sign == '×')
                                     {
                                         // × is the last character of "+-×", so drawing from the
                                         // first length-1 characters yields only + or - and keeps
                                         // × from appearing twice.
                                         Symbole = signals.charAt(rand.nextInt(signals.length()-1));
                                     }
                                     else
                                     {
                                         Symbole = signals.charAt(rand.nextInt(signals.length()));
                                     }

                                     // The text is built before num2 and num3 are replaced by the
                                     // root and the square, so it shows the radicand and the base.
                                     qstn = num1+" "+sign+"  √ "+num2+" "+Symbole+" "+num3+"² = ";
                                     num2 = (int)Math.sqrt(num2);
                                     num3 = num3*num3;

                                     // Multiplication is evaluated first. For example, "7 +  √ 49
                                     // × 3² = " gives num2 = 7 and num3 = 9, so the answer is 7 +
                                     // 63 = 70.
                                     if(sign == '×' || Symbole == '×')
                                     {
                                         if(sign =='×')
                                         {
                                             answer = num1*num2;
                                             if(Symbole=='+')
                                                 answer=answer+num3;
                                             else
                                                 answer = answer-num3;
                                         }
                                         else
                                         {
                                             if(Symbole=='×')
                                             {
                                                 answer = num2*num3;
                                                 if(sign=='+')
                                                     answer =num1+answer;
                                                 else
                                                     answer=num1-answer;
                                             }
                                         }
                                     }
                                     else
                                     {
                                         // With no multiplication, the two operators apply left to
                                         // right: (num1 ± root) ± square.
                                         if(sign=='+')
                                             answer = num1+num2;
                                         else
                                             answer = num1-num2;
                                         if(Symbole=='+')
                                             answer=answer+num3;
                                         else
                                             answer = answer-num3;
                                     }
                                 }
                             }
                             else if(rand.nextInt(10)<5)
                             {
                                 // cube on the left
                                 num1 = rand.nextInt(10);
                                 // Half the time the right operand stays as drawn from the range;
                                 // otherwise it becomes a square of 0..19.
                                 if(rand.nextInt(10)<5)
                                 {
                                     if(sign=='+')
                                     {
                                         qstn = num1+" ³ + "+num2+"  = ";
                                         // num1 is in 0..9 here, so the cube is at most 729.
                                         answer = (num1*num1*num1) + num2;
                                     }
                                     else if(sign=='-')
                                     {
                                         qstn = num1+" ³ - "+num2+"  = ";
                                         answer = (num1*num1*num1) - num2;
                                     }
                                     else
                                     {
                                         qstn = num1+" ³ × "+num2+"  = ";
                                         answer = (num1*num1*num1) * num2;
                                     }
                                 }
                                 else
                                 {
                                     // num2 is redrawn to 0..19 and then squared. For example, 3 ³
                                     // - 5 ² gives 27 - 25 = 2.
                                     num2 = rand.nextInt(20);
                                     if(sign=='+')
                                     {
                                         qstn = num1+" ³ + "+num2+" ²  = ";
                                         answer = (num1*num1*num1) + (num2*num2);
                                     }
                                     else if(sign=='-')
                                     {
                                         qstn = num1+" ³ - "+num2+" ²  = ";
                                         answer = (num1*num1*num1) - (num2*num2);
                                     }
                                     else
                                     {
                                         qstn = num1+" ³ × "+num2+" ²  = ";
                                         answer = (num1*num1*num1) * (num2*num2);
                                     }
                                 }
                             }
                             else
                             {
                                 // cube on the right
                                 num2 = rand.nextInt(10);
                                 // This mirrors the cube-on-the-left branch, with the plain or
                                 // squared operand now on the left.
                                 if(rand.nextInt(10)<5)
                                 {
                                     if(sign=='+')
                                     {
                                         qstn = num1+" + "+num2+" ³  = ";
                                         answer = num1 + (num2*num2*num2);
                                     }
                                     else if(sign=='-')
                                     {
                                         qstn = num1+" - "+num2+" ³  = ";
                                         answer = num1 - (num2*num2*num2);
                                     }
                                     else
                                     {
                                         qstn = num1+" × "+num2+" ³  = ";
                                         answer = num1 * (num2*num2*num2);
                                     }
                                 }
                                 else
                                 {
                                     // num1 is redrawn to 0..19 so its square stays at most 361.
                                     num1 = rand.nextInt(20);
                                     if(sign=='+')
                                     {
                                         qstn = num1+" ² + "+num2+" ³  = ";
                                         answer = (num1*num1) + (num2*num2*num2);
                                     }
                                     else if(sign=='-')
                                     {
                                         qstn = num1+" ² - "+num2+" ³  = ";
                                         answer = (num1*num1) - (num2*num2*num2);
                                     }
                                     else
                                     {
                                         qstn = num1+" ² × "+num2+" ³  = ";
                                         answer = (num1*num1) * (num2*num2*num2);
                                     }
                                 }
                             }
                         }
                         else
                         {
                             // x decides which side carries the root: below 5 the root is on the
                             // left with a square on the right, otherwise the reverse.
                             int x=rand.nextInt(10);
                             Character t = extra.charAt(rand.nextInt(extra.length()));

                             if(x<5)
                             {
                                 // The radicand stays below max_range (0..99), so its root is at
                                 // most 9.
                                 while (!checkPerfectSquare(num1)) {
                                     num1 = rand.nextInt(max_range);
                                     checkPerfectSquare(num1);
                                 }
                                 num2 = rand.nextInt(20);
                                 if(sign=='+')
                                 {
                                     qstn = " √ "+num1+" + "+num2+" ² "+" = ";
                                     answer = (int)Math.sqrt(num1) +num2*num2;
                                 }
                                 else if(sign =='-')
                                 {
                                     qstn = " √ "+num1+" - "+num2+" ² = ";
                                     // For example, num1 = 64 and num2 = 12 give 8 - 144 = -136.
                                     answer = (int)Math.sqrt(num1) -(num2*num2);
                                 }
                                 else{
                                     qstn = " √ "+num1+" × "+num2+" ² = ";
                                     answer = (int)Math.sqrt(num1) *(num2*num2);
                                 }
                             }


                             else
                             {
                                 while (!checkPerfectSquare(num2)) {
                                     num2 = rand.nextInt(max_range);
                                     checkPerfectSquare(num2);
                                 }
                                 // num1 is drawn from 0..19 to be squared, with the root of num2
                                 // on the right.
                                 num1=rand.nextInt(20);
                                 if(sign=='+')
                                 {
                                     qstn = num1+" ² +  √ "+num2+"  = ";
                                     answer = (num1*num1) +(int)Math.sqrt(num2);
                                 }
                                 else if(sign =='-')
                                 {
                                     qstn = num1+" ² -  √ "+num2+"  = ";
                                     answer = (num1*num1) -(int)Math.sqrt(num2);
                                 }
                                 else{
                                     qstn = num1+" ² ×  √ "+num2+"  = ";
                                     answer = (num1*num1) *(int)Math.sqrt(num2);
                                 }

                             }
                         }
                     }
                     else
                     {
                         // x picks the side of the extra operand, and c picks its kind: a root for
                         // 's', a square for '2'. This makes four question shapes, each drawn
                         // about a quarter of the time.
                         int x = rand.nextInt(10);
                         Character c = extra.charAt(rand.nextInt(extra.length()));

                         if(x<5)
                         {
                             if(c=='s')
                             {
                                 // Only num1 is forced to a perfect square; num2 stays as drawn
                                 // from 0..99.
                                 while(!checkPerfectSquare(num1))
                                 {
                                     num1=rand.nextInt(max_range);
                                     checkPerfectSquare(num1);
                                 }
                                 if (sign=='+')
                                 {
                                     qstn = " √ "+num1+" + "+num2+"  = ";
                                     answer =(int)Math.sqrt(num1) + num2;
                                 }
                                 else if(sign == '-')
                                 {
                                     qstn = " √ "+num1+" - "+num2+"  = ";
                                     answer = (int)Math.sqrt(num1) -num2;
                                 }
                                 else {
                                     qstn = " √ "+num1+" × "+num2+"  = ";
                                     answer = (int)Math.sqrt(num1) *num2;
                                 }
                             }
                             else
                             {
                                 // The base is limited to 0..13, as for plain squaring questions.
                                 num1=rand.nextInt(14);
                                 if(sign=='+')
                                 {
                                     qstn = num1+" ² + "+num2+"  = ";
                                     answer = (num1*num1) + num2;
                                 }
                                 else if(sign == '-')
                                 {
                                     qstn = num1+" ² - "+num2+"  = ";
                                     answer = (num1*num1) - num2;
                                 }
                                 else {
                                     qstn = num1+" ² × "+num2+"  = ";
                                     answer = (num1*num1) * num2;
                                 }
                             }
                         }
                         else if (c!='s')
                         {
                             // The square now sits on the right, with base 0..13, and num1 keeps
                             // its draw from the range.
                             num2 = rand.nextInt(14);

                             if (sign == '+') {
                                 qstn = num1 + " + " + num2 + " ²  = ";
                                 answer = num1 + (num2 * num2);
                             } else if (sign == '-') {
                                 qstn = num1 + " - " + num2 + " ²  = ";
                                 answer = num1 - (num2 * num2);
                             } else {
                                 qstn = num1 + " × " + num2 + " ²  = ";
                                 answer = num1 * (num2 * num2);
                             }
                         }
                         else
                         {
                             // The radicand is redrawn below max_range, so √num2 is at most 9.
                             while(!checkPerfectSquare(num2))
                             {
                                 num2 = rand.nextInt(max_range);
                                 checkPerfectSquare(num2);
                             }
                             if (sign == '+') {
                                 qstn = num1 + " +  √ " + num2 + "  = ";
                                 answer = num1 + (int) Math.sqrt(num2);
                             } else if (sign == '-') {
                                 qstn = num1 + " -  √ " + num2 + "  = ";
                                 answer = num1 - (int) Math.sqrt(num2);
                             } else {
                                 qstn = num1 + " ×  √ " + num2 + "  = ";
                                 answer = num1 * (int) Math.sqrt(num2);
                             }
                         }
                     }
                 }
                 else
                 {
                     // The third operand uses the same range as the other two, e.g. 0..29 for
                     // level 27.
                     num3 = rand.nextInt(max_range-min_range)+min_range;
                     Character Symbole;
                     // multiplication may appear only once
                     if(sign == '×')
                     {
                         // × is the last character of "+-×", so the first length-1 characters give
                         // only + or -.
                         Symbole = signals.charAt(rand.nextInt(signals.length()-1));
                     }
                     else
                     {
                         Symbole = signals.charAt(rand.nextInt(signals.length()));
                     }

                     // The question shows operands and operators in drawing order, and the answer
                     // below applies the usual precedence.
                     qstn = num1+" "+sign+" "+num2+" "+Symbole+" "+num3+" = ";

                     // The product is computed first and then combined. For example, 4 - 3 × 5
                     // gives 3 × 5 = 15, then 4 - 15 = -11.
                     if(sign == '×' || Symbole == '×')
                     {
                         if(sign =='×')
                         {
                             answer = num1*num2;
                             if(Symbole=='+')
                                 answer=answer+num3;
                             else
                                 answer = answer-num3;
                         }
                         else
                         {
                             if(Symbole=='×')
                             {
                                 answer = num2*num3;
                                 if(sign=='+')
                                     answer =num1+answer;
                                 else
                                     answer=num1-answer;
                             }
                         }
                     }
                     else
                     {
                         // Without multiplication, evaluation is left to right. For example, 10 -
                         // 3 - 2 is (10 - 3) - 2 = 5.
                         if(sign=='+')
                         {
                             answer = num1+num2;
                             if(Symbole=='+')
                                 answer=answer+num3;
                             else
                                 answer = answer-num3;
                         }
                         else
                         {
                             answer=num1-num2;
                             if(Symbole=='+')
                                 answer=answer+num3;
                             else
                                 answer = answer-num3;
                         }
                     }
                 }
             }
            // A single int answer is converted to text, so every question kind returns a
            // whole-number answer string.
            ans = String.valueOf(answer);
            q[0] = qstn;
            q[1] = ans;
            return q;

        }
        /**
         * This expects num1 to hold the dividend and writes the chosen divisor into num2,
         * returning num1 / num2. Callers treat a return of 1 or of num1 itself as a failed draw
         * and retry with a new num1.
         */
        public int check() {
            ArrayList<Integer> divisors = new ArrayList<>();
            Random r = new Random();
        //one cannot be split, so draw another dividend
            while (num1 == 1)
                num1 = r.nextInt(max_range - min_range) + min_range;

            // A zero dividend skips the divisor search: num2 gets any nonzero value from the
            // range, with 0 bumped to 1, and the quotient is 0.
            if (num1 != 0) {
        //collecting the proper divisors
                for (int i = 2; i < num1; i++) {
                    // Collects divisors strictly between 1 and num1. For example, 12 gives [2, 3,
                    // 4, 6], while 13 gives an empty list.
                    if (num1 % i == 0)
                        divisors.add(i);
                }
        //checking if the divisors is empty
                if (divisors.size() > 0) {
                    // A random entry of the divisor list becomes num2, so every quotient from this
                    // branch is a whole number of at least 2.
                    Collections.shuffle(divisors);
                    num2 = divisors.get(new Random().nextInt(divisors.size()));
                } else {
                    // A prime dividend has no divisor in 2..num1 - 1, so num2 becomes 1 or num1,
                    // and the quotient equals num1 or 1.
                    int value = new Random().nextInt(2);
                    if (value == 0)
                        num2 = 1;
                    else
                        num2 = num1;
                }
            } else {
                num2 = r.nextInt(max_range - min_range) + min_range;
                if (num2 == 0)
                    num2 = 1;
            }


            // Exact in every branch: num2 divides num1, or num1 is 0.
            return (num1/num2);
        }

        /**
         * Returns true when the square root has no fractional part. For example, 49 gives 7.0 -
         * 7.0 = 0, which is true, and 50 gives about 0.07, which is false; 0 counts as a square.
         * Math.sqrt yields the exact root for perfect squares of the sizes drawn here.
         */
        static boolean checkPerfectSquare(double testValue){
            double sqrtValue = Math.sqrt(testValue);
            double flooredValue = Math.floor(sqrtValue);
            double subtraction = sqrtValue - flooredValue;
            if(subtraction ==0)
                return true;
            else
                return false;
        }
}
