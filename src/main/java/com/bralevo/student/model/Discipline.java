/*
 * Mutable bean describing one class listing together with one attached teacher's details, with
 * every value held as a String. Nothing is computed or validated: each setter stores its argument
 * as given, and each getter returns the stored field. The object only carries whatever the caller
 * filled in, and fields left unset stay null.
 */
package com.bralevo.student.model;

/**
 * 我的关注，课程实体类
 * */
public class Discipline {
	/**
	 * The identifier is kept as text, and no format or uniqueness is checked here.
	 */
	private String id;
	private String name;
	private String classCharacter;
	private String schoolTime;
	private String introduction;
	private String year;
	/**
	 * Counts are stored as strings, so callers must parse them before doing arithmetic, and an
	 * unset count reads back as null rather than zero.
	 */
	private String teacherCount;
	private String testifyCount;
	private String commentCount;
	/**
	 * x and y are kept as two separate strings with no parsing; teacherX and teacherY below mirror
	 * this pair for the teacher.
	 */
	private String x;
	private String y;
	private String address;
	/* 拓展字段 */
	private String distance;
	/**
	 * These teacher-prefixed fields flatten one teacher's record into the class object, so a
	 * Discipline holds at most one teacher's details at a time.
	 */
	private String teacherId;
	private String teacherName;
	private String teacherIntroduction;
	private String teacherYear;
	/**
	 * teacherDistance is a separate field from distance above, and setting one does not change the
	 * other.
	 */
	private String teacherDistance;
	private String teacherX;
	private String teacherY;
	private String teacherTestifyCount;
	private String teacherCommentCount;
	private String teacherSubject;

    /* 班级头像 */
    private String url;

    private String teachingAddress;   //教师上课地址



	/**
	 * Explicit no-argument constructor that only runs Object's constructor, so every field starts
	 * as null until a setter runs.
	 */
	public Discipline() {
		super();
	}

	public String getClassCharacter() {
		return classCharacter;
	}

	public void setClassCharacter(String classCharacter) {
		this.classCharacter = classCharacter;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchoolTime() {
		return schoolTime;
	}

	public void setSchoolTime(String schoolTime) {
		this.schoolTime = schoolTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getTeacherCount() {
		return teacherCount;
	}

	public void setTeacherCount(String teacherCount) {
		this.teacherCount = teacherCount;
	}

	public String getTestifyCount() {
		return testifyCount;
	}

	public void setTestifyCount(String testifyCount) {
		this.testifyCount = testifyCount;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherYear() {
		return teacherYear;
	}

	public void setTeacherYear(String teacherYear) {
		this.teacherYear = teacherYear;
	}

	public String getTeacherIntroduction() {
		return teacherIntroduction;
	}

	public void setTeacherIntroduction(String teacherIntroduction) {
		this.teacherIntroduction = teacherIntroduction;
	}

	public String getTeacherCommentCount() {
		return teacherCommentCount;
	}

	public void setTeacherCommentCount(String teacherCommentCount) {
		this.teacherCommentCount = teacherCommentCount;
	}

	public String getTeacherTestifyCount() {
		return teacherTestifyCount;
	}

	public void setTeacherTestifyCount(String teacherTestifyCount) {
		this.teacherTestifyCount = teacherTestifyCount;
	}

	public String getTeacherDistance() {
		return teacherDistance;
	}

	public void setTeacherDistance(String teacherDistance) {
		this.teacherDistance = teacherDistance;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherSubject() {
		return teacherSubject;
	}

	public void setTeacherSubject(String teacherSubject) {
		this.teacherSubject = teacherSubject;
	}


	/**
	 * These are the teacher-side counterparts of getX and getY; they read their own fields,
	 * independent of x and y.
	 */
	public String getTeacherX() {
		return teacherX;
	}

	public void setTeacherX(String teacherX) {
		this.teacherX = teacherX;
	}

	public String getTeacherY() {
		return teacherY;
	}

	public void setTeacherY(String teacherY) {
		this.teacherY = teacherY;
	}

	/**
	 * Reads back whatever setTeachingAddress stored; it has no link to the address field.
	 */
	public String getTeachingAddress() {
		return teachingAddress;
	}

	public void setTeachingAddress(String teachingAddress) {
		this.teachingAddress = teachingAddress;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
