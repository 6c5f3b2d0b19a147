package com.dorvelor.mobileapp.bean;

/**
 * A question of a video room's Q&A with one answer.
 */
public class QuestionsBean {
    private String question;
    private String answer;
    private String answerOwner;
    private String questionOwner;
    private int questionTime;

    public QuestionsBean(String question, String answer, String answerOwner, String questionOwner, int questionTime) {
        this.question = question;
        this.answer = answer;
        this.answerOwner = answerOwner;
        this.questionOwner = questionOwner;
        this.questionTime = questionTime;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerOwner() {
        return answerOwner;
    }

    public String getQuestionOwner() {
        return questionOwner;
    }

    public int getQuestionTime() {
        return questionTime;
    }
}
