/*
 * Implemented by objects that are ordered by a string each one supplies.
 */
package com.bralevo.student.ui;

public interface LetterData {
    /** 返回对象的排序的key */
    String getSortKey();
}
