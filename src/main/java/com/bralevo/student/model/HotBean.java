/*
 * Mutable bean that flattens a class, its teacher and one course into a single row of strings,
 * with a separate image URL field for each of the three. Every accessor just stores or returns a
 * field, with no parsing, defaults or validation, so unset values read as null. Course fields use
 * underscore names, so their accessors are getCourse_name and the like rather than camel case.
 */
package com.bralevo.student.model;

public class HotBean {

    /**
     * This row identifier is separate from teacherId and courseId, which are declared further
     * down; all three are independent strings.
     */
    private String id;

   private String name;
   private String teacherName;
   private String introduction;
   private String schoolTime;      // 带班年限
    private String teacherSubject;      //老师科目
   private String teachingYear;    //机构年限
    /**
     * Counts, years and distances are all strings here, so callers must parse them before
     * comparing or summing them, and a missing one reads as null, not zero.
     */
    private String testifyCount;
   private String teacherIntroduction;
   private String teacherTestifyCount;
   private String teacherDistance;
   private String teacherCommentCount;
   /**
    * The course_ prefixed group holds the one course in this row; start time, end time and price
    * are kept as raw text with no ordering or format enforced.
    */
   private String course_name;
   private String course_startTime;
   private String course_endTime;
   private String course_price;
   private String course_section;
   private String course_subject;
   private String commentCount;
   private String year;
    private String distance;
    private String teacherCount;
    private String classCharacter;  //班级性质
    private String teacherCharacter;  //老师所属机构类型
    /**
     * These are three separate image URL strings for the class, the teacher and the course, and
     * setting one leaves the others untouched.
     */
    private String classUrl;
    private String teacherUrl;
    private String courseUrl;





    /**
     * Accessors follow the field names exactly, underscores included, so code that maps data onto
     * this bean by property name must use course_startTime, not courseStartTime.
     */
    public String getCourse_startTime() {
        return course_startTime;
    }

    public void setCourse_startTime(String course_startTime) {
        this.course_startTime = course_startTime;
    }

    public String getClassCharacter() {
        return classCharacter;
    }

    public void setClassCharacter(String classCharacter) {
        this.classCharacter = classCharacter;
    }

    public String getTeacherCharacter() {
        return teacherCharacter;
    }

    public void setTeacherCharacter(String teacherCharacter) {
        this.teacherCharacter = teacherCharacter;
    }

    public String getCourse_subject() {
        return course_subject;
    }

    public void setCourse_subject(String course_subject) {
        this.course_subject = course_subject;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSchoolTime() {
        return schoolTime;
    }

    public void setSchoolTime(String schoolTime) {
        this.schoolTime = schoolTime;
    }

    public String getTeachingYear() {
        return teachingYear;
    }

    public void setTeachingYear(String teachingYear) {
        this.teachingYear = teachingYear;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherSubject() {
        return teacherSubject;
    }

    public void setTeacherSubject(String teacherSubject) {
        this.teacherSubject = teacherSubject;
    }

    public String getTeacherIntroduction() {
        return teacherIntroduction;
    }

    public void setTeacherIntroduction(String teacherIntroduction) {
        this.teacherIntroduction = teacherIntroduction;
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

    public String getTeacherCommentCount() {
        return teacherCommentCount;
    }

    public void setTeacherCommentCount(String teacherCommentCount) {
        this.teacherCommentCount = teacherCommentCount;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_endTime() {
        return course_endTime;
    }

    public void setCourse_endTime(String course_endTime) {
        this.course_endTime = course_endTime;
    }

    public String getCourse_price() {
        return course_price;
    }

    public void setCourse_price(String course_price) {
        this.course_price = course_price;
    }

    public String getCourse_section() {
        return course_section;
    }

    public void setCourse_section(String course_section) {
        this.course_section = course_section;
    }

    public String getTestifyCount() {
        return testifyCount;
    }

    public void setTestifyCount(String testifyCount) {
        this.testifyCount = testifyCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(String teacherCount) {
        this.teacherCount = teacherCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * teacherId is declared just below; Java lets methods use a field declared later in the class,
     * so this order has no effect.
     */
    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * The teacher identifier is independent of teacherName, and nothing ties the two together.
     */
    private String teacherId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns courseId, the course identifier, which is not linked to course_name or the other
     * course_ fields.
     */
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Declared after its accessors, like teacherId; its position in the class changes nothing at
     * runtime.
     */
    private String courseId;

    /**
     * The image URL accessors store and return the string unchanged, and no URL format is checked.
     */
    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public String getTeacherUrl() {
        return teacherUrl;
    }

    public void setTeacherUrl(String teacherUrl) {
        this.teacherUrl = teacherUrl;
    }

    /**
     * Returns the course picture URL, which is distinct from classUrl and teacherUrl.
     */
    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

}
