/*
 * Plain data holder for one entry of the user's question list; toString renders only id, status,
 * publish time and info, leaving out type, hasReply and title.
 */
package com.qihoo.obfuscate;

/**
 * 我的提问列表条目
 */
public final class QuestionItem {

	public int id;

	public String info;

	public int status;

	public String pubTime;
	
	public int type;
	
	public boolean hasReply;

	public String title;
	
	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("ID: ").append(id).append("          STATUS: ")
				.append(status).append("\nPUBTIME: ").append(pubTime)
				.append("\n---------------------------------------------_\nINFO: ").append(info)
				.append('\n');
		return builder.toString();
	}
	
}
