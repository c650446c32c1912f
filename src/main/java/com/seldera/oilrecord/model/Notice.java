/*
 * Carries one notice as a mutable object: an id plus title, content, url, readYn and three
 * registration strings, each reachable both as a public field and through a getter and setter.
 * Values are stored exactly as given, with no parsing or checks.
 */
package com.seldera.oilrecord.model;

public class Notice {
	public int id;
	public String title;
	public String content;
	public String url;
	public String readYn;
	public String regDate;
	public String regSelectDate;
	public String regSelectTime;
	
	/**
	 * Leaves id at 0 and every String null; callers set the fields afterwards.
	 */
	public Notice()
	{
	}
	
	public String getContent() {
		return content;
	}
	
	public int getId() {
		return id;
	}
	
	public String getReadYn() {
		return readYn;
	}
	
	public String getRegDate() {
		return regDate;
	}
	public String getRegSelectDate() {
		return regSelectDate;
	}
	public String getRegSelectTime() {
		return regSelectTime;
	}
	
	public String getTitle() {
		return title;
	}

	
	public String getUrl() {
		return url;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setReadYn(String readYn) {
		this.readYn = readYn;
	}
	
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public void setRegSelectDate(String regSelectDate) {
		this.regSelectDate = regSelectDate;
	}
	public void setRegSelectTime(String regSelectTime) {
		this.regSelectTime = regSelectTime;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	

	/**
	 * Each value is concatenated directly, so a null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "NoticeVo [id=" + id + ", title=" + title + ", content=" + content + ", url=" + url + ", readYn="
				+ readYn + ", regDate=" + regDate + ", regSelectDate=" + regSelectDate + ", regSelectTime="
				+ regSelectTime + "]";
	}

	/**
	 * Sets all eight fields in declaration order. The seven String parameters are positional, so
	 * swapping regSelectDate and regSelectTime, for example, compiles but stores each value in the
	 * other's field.
	 */
	public Notice(int id, String title, String content, String url, String readYn, String regDate,
			String regSelectDate, String regSelectTime) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.url = url;
		this.readYn = readYn;
		this.regDate = regDate;
		this.regSelectDate = regSelectDate;
		this.regSelectTime = regSelectTime;
	}

	
}
