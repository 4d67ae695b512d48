package com.rallevel.vxin.message.call;

import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A dated section of the media browsers ("一周内", "一周前"...): its title and its messages,
 * shown expanded until the user folds it.
 */
public class MessageGroup {

	private String title;

	private final List<MessageModel> messages = new ArrayList<MessageModel>();

	private boolean expanded = true;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDateText() {
		return title;
	}

	public void addMessage(MessageModel message) {
		messages.add(message);
	}

	public List<MessageModel> getMessages() {
		return messages;
	}

	public List<MessageModel> getChildren() {
		return messages;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
