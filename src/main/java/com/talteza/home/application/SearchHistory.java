package com.talteza.home.application;

/**
 * 一条搜索记录：搜索时间和搜索内容，存在 history 表里。
 */
public class SearchHistory {

	private String time;//搜索时间
	private String content;//搜索内容

	public SearchHistory(String time, String content) {
		this.time = time;
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
