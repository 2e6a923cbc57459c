/*
 * Holds the fields of a version-check reply as plain getters and setters with no logic.
 * YhtService.parseResponse fills only status, message, isupdate and updateurl, and VersionCheck
 * reads only isupdate and updateurl. On that path the other fields keep their Java defaults, 0 or
 * null.
 */
package com.dorvafen.xsanguo.task;

/**
 * 服务器响应数据
 */
public class YhtResponse {
	/**
	 * parseResponse stores this code without testing its value, so a reply with any status still
	 * reaches onYhtResponse.
	 */
	private int status;
	private String message;
	// 0-无更新；1-强制更新；2-可选更新；默认0
	private int isupdate;
	private int if_lead;
	private String content;
	private int ifhd;
	private String starttime;
	private String endtime;
	private int srvstate;
	private int if_cg;
	private int resckeck;
	private int restype;
	// 更新URL
	private String updateurl;
	private String appadcheck;
	private String control_key;
	private String update_version_url;
		
	public String getUpdate_version_url() {
		return update_version_url;
	}

	public void setUpdate_version_url(String update_version_url) {
		this.update_version_url = update_version_url;
	}

	public String getAppadcheck() {
		return appadcheck;
	}

	public String getContent() {
		return content;
	}

	public String getControl_key() {
		return control_key;
	}

	public String getEndtime() {
		return endtime;
	}

	public int getIf_cg() {
		return if_cg;
	}

	public int getIf_lead() {
		return if_lead;
	}

	public int getIfhd() {
		return ifhd;
	}

	public int getIsupdate() {
		return isupdate;
	}

	public String getMessage() {
		return message;
	}

	public int getResckeck() {
		return resckeck;
	}

	public int getRestype() {
		return restype;
	}

	public int getSrvstate() {
		return srvstate;
	}

	public String getStarttime() {
		return starttime;
	}

	public int getStatus() {
		return status;
	}

	public String getUpdateurl() {
		return updateurl;
	}

	public void setAppadcheck(String appadcheck) {
		this.appadcheck = appadcheck;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setControl_key(String control_key) {
		this.control_key = control_key;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setIf_cg(int if_cg) {
		this.if_cg = if_cg;
	}

	public void setIf_lead(int if_lead) {
		this.if_lead = if_lead;
	}

	public void setIfhd(int ifhd) {
		this.ifhd = ifhd;
	}

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResckeck(int resckeck) {
		this.resckeck = resckeck;
	}

	public void setRestype(int restype) {
		this.restype = restype;
	}

	public void setSrvstate(int srvstate) {
		this.srvstate = srvstate;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}

}
