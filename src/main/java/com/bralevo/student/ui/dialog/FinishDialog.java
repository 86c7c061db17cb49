/*
 * Empty placeholder class with no fields or methods.
 */
package com.bralevo.student.ui.dialog;

public class FinishDialog {
}
