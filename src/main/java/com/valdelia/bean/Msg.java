/*
 * Bean for one message. MsgListAdapter shows its title, time and content; status is not read
 * there.
 */
package com.valdelia.bean;

/**
 * 消息
 */
public class Msg {
	private String title;   //标题
	private String content; //内容
	private String time;    //时间
	private int status;     //状态

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
