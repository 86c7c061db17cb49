/*
 * Declares an empty class with no fields, no methods and no superclass beyond Object.
 */
package com.bralevo.student.adapter;

public class ClassTeacherAdapter {
}
