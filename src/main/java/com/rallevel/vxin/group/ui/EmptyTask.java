/*
 * Runnable for the group member screen whose run method does nothing.
 */
package com.rallevel.vxin.group.ui;

class EmptyTask implements Runnable {
	
	final GroupMemberActivity activity;
	EmptyTask(GroupMemberActivity groupMemberActivity){ activity = groupMemberActivity; }

	@Override
	public void run() {}

}
