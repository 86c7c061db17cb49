/*
 * Declares an empty class with no members, supertype or behaviour.
 */
package com.bralevo.student.fragment;

public class FragmentTeacherDetailTen {
}
