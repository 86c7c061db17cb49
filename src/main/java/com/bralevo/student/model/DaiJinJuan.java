/*
 * Holds nine string fields, each stored and returned unchanged; starttime, endtime and timeOut are
 * set separately, so nothing here ties timeOut to the two times.
 */
package com.bralevo.student.model;

public class DaiJinJuan {
	private String endtime;
	private String explain;
	private String id;
	private String name;
	/**
	 * The price stays text, so arithmetic or comparison needs the caller to parse it; as strings
	 * "5" sorts after "10".
	 */
	private String price;
	private String starttime;
	/**
	 * Text whose possible values are decided by whoever fills the bean.
	 */
	private String state;
	private String timeOut;
	private String url;

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
