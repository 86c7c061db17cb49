/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.bralevo.student.model;

public class Course {

}
