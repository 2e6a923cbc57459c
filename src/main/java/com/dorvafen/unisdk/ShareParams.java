/*
 * Plain holder for a share request: DorvafenShare passes title and content unchanged, turns each
 * null URL into "", and does not read transaction.
 */
package com.dorvafen.unisdk;

/**
 * What the game shares, handed to the share plugin.
 */
public class ShareParams {
	private String title;
	private String content;
	private String transaction;
	private String url;
	private String imgUrl;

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

	public String getTransaction() {
		return transaction;
	}

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
