package com.control.mester.bean;

/**
 * One row of the simple group-control list: a head line, a title and a value.
 */
public class TestBean {

    private String head;
    private String title;
    private int value;

    public TestBean(String title, int value) {
        this.title = title;
        this.value = value;
    }

    public TestBean(String head, String title, int value) {
        this.head = head;
        this.title = title;
        this.value = value;
    }

    public String getHead() {
        return head;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }
}
