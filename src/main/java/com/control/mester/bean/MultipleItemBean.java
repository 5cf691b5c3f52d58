/*
 * A TestBean that also carries an itemType, so mixed-layout lists can tell their rows apart.
 * Constructors that take no itemType leave it at 0.
 */
package com.control.mester.bean;

public class MultipleItemBean extends TestBean {

    /**
     * Defaults to 0 unless it is passed to a constructor or set later.
     */
    private int itemType;

    public MultipleItemBean(String content, int number) {
        super(content, number);
    }

    public MultipleItemBean(String title, int number, int itemType) {
        super(title, number);
        this.itemType = itemType;
    }

    public MultipleItemBean(String title, String content, int number) {
        super(title, content, number);
    }

    public MultipleItemBean(String title, String content, int number, int itemType) {
        super(title, content, number);
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
