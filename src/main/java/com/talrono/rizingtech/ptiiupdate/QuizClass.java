/*
 * Exposes one poll's question, four options and value_key through getters only, so its data comes
 * from the stored node it is read from.
 */
package com.talrono.rizingtech.ptiiupdate;

/**
 * One poll as stored under "Quiz": its question, four options and value_key, the key of its
 * answers under "Answer".
 */
public class QuizClass {

    /**
     * These names must match the stored keys exactly, for example question_one, because reading
     * fills each field from the child with the same name.
     */
    String question_one,option_one,option_two,option_three,option_four,value_key;

    public String getQuestion_one() {
        return question_one;
    }

    public String getOption_one() {
        return option_one;
    }

    public String getOption_two() {
        return option_two;
    }

    public String getOption_three() {
        return option_three;
    }

    public String getOption_four() {
        return option_four;
    }

    public String getValue_key() {
        return value_key;
    }
}
