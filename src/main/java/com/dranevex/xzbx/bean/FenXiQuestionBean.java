/*
 * Pairs a list of question strings with one explain string. The getter returns the same list
 * reference the setter stored, so it is null until set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Questions and explanation text of the customer emotion analysis page.
 */
public class FenXiQuestionBean implements Serializable {

    private ArrayList<String> question;
    private String explain;

    public ArrayList<String> getQuestion() {
        return question;
    }

    public void setQuestion(ArrayList<String> question) {
        this.question = question;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
