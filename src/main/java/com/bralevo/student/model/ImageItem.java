/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.bralevo.student.model;

public class ImageItem {
}
