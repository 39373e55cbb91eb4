/*
 * Keeps one answer's name and letter in two package-visible String fields, which code in the same
 * package may also read or set directly.
 */
package com.talrono.rizingtech.ptiiupdate;

/**
 * One stored answer to a poll: who answered and the letter ("a" to "d") of the chosen option.
 */
public class AnswerClass {

    String name,answers;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }
}
