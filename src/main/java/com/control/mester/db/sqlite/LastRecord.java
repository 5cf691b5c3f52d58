/*
 * Mirrors one row of the LastRecord table: its id and the saved address.
 */
package com.control.mester.db.sqlite;

public class LastRecord {
    public int LastRecordId;
    public String lastAddress;
}
