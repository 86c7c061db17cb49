package com.bralevo.student.domain;

/**
 * Plain data holder with public fields that are set directly. Nothing is validated on assignment.
 */
public class VideoEntity {

	/** 本地视频ID号 **/
	public int ID;

	/** 视频大小 **/
	public int size;

	/** 视频名称 **/
	public String title;

	/** 视频时长 **/
	public int duration;

	/** 视频本地路径 **/
	public String filePath;
}
