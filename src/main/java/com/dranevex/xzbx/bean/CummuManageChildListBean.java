/*
 * Holds one note or question under a communication step: its text, type and id, the reply text and
 * time, the named teacher as a TeacherListBean, and the time it was posted. CummuManageListBean
 * keeps a list of these in noteAndQa. All values pass through the accessors unchanged.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class CummuManageChildListBean implements Serializable{
    private String noteAndQaText;
    /**
     * The type is a string, so a note and a question are told apart by comparing this value as a
     * string.
     */
    private String noteAndQaType;
    private String noteAndQaId;
    private String answer;  //问题的回复内容
    private String answerDatetime;  //问题的回复时间
    /**
     * This nested bean is null when no teacher was named, so callers must check it before reading
     * its fields.
     */
    private TeacherListBean namedTeacherInfo;   //被点名讲师对象
    private String createDate;  //笔记或提问的发表时间

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public TeacherListBean getNamedTeacherInfo() {
        return namedTeacherInfo;
    }

    public void setNamedTeacherInfo(TeacherListBean namedTeacherInfo) {
        this.namedTeacherInfo = namedTeacherInfo;
    }

    /**
     * Returns null when no reply has been set, which readers can use to tell an unanswered
     * question apart from an answered one.
     */
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerDatetime() {
        return answerDatetime;
    }

    public void setAnswerDatetime(String answerDatetime) {
        this.answerDatetime = answerDatetime;
    }

    public String getNoteAndQaId() {
        return noteAndQaId;
    }

    public void setNoteAndQaId(String noteAndQaId) {
        this.noteAndQaId = noteAndQaId;
    }

    public String getNoteAndQaText() {
        return noteAndQaText;
    }

    public void setNoteAndQaText(String noteAndQaText) {
        this.noteAndQaText = noteAndQaText;
    }

    public String getNoteAndQaType() {
        return noteAndQaType;
    }

    public void setNoteAndQaType(String noteAndQaType) {
        this.noteAndQaType = noteAndQaType;
    }
}
