/*
 * Models a group as a serializable bean with text details and UI flags. Identity rests on groupId
 * and groupName alone: equals and hashCode read the same two fields, so hash collections and list
 * lookups match on those fields only. toString prints just those two as well. No field is final
 * and no setter checks its value.
 */
package com.app.cache.model;

import java.io.Serializable;

/**
 * 群组
 */
public class Group implements Serializable {

  /**
   * Part of identity: changing this or groupName while the object sits in a HashSet, or serves as
   * a HashMap key, leaves it filed under its old hash, so lookups miss it.
   */
  private String groupId;
  
  private String groupName;
  
  private String creator;

  private String groupStatus;
  
  private String groupRemark;
  
  private String userName;
  
  private String spName;
  
  private String qpName;
  
  private String namePinyinNumber;

  /**
   * createTime and operatorTime are strings, so any ordering by them compares text, not dates.
   */
  private String createTime;
  
  /**
   * A plain stored count; nothing here keeps it in step with any member list.
   */
  private int memberCount;
  
  private String assetId;
  
  private String operatorTime; // 变更通知的操作时间

  private int updateFromNet = 0;

  private boolean enabled = false;
  
  private String projectId;
  
  private String groupType;

  private String projectName;

  /**
   * pinned and selected are state flags that equals ignores, so toggling them never changes
   * identity or hash.
   */
  private boolean pinned;

  private String groupDescription;

  private String groupAlias;

  private boolean selected;

  private String imagePath;

  public String getGroupAlias() {
    return groupAlias;
  }

  public void setUpdateFromNet(int updateFromNet) {
    this.updateFromNet = updateFromNet;
  }

  public void setGroupAlias(String groupAlias) {
    this.groupAlias = groupAlias;
  }

  public void setPinned(boolean pinned) {
    this.pinned = pinned;
  }


  public String getGroupDescription() {
    return groupDescription;
  }

  public void setMemberCount(int memberCount) {
    this.memberCount = memberCount;
  }
  public void setGroupDescription(String groupDescription) {
    this.groupDescription = groupDescription;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public boolean isPinned() {
   return pinned;
  }

 public String getProjectName() {
  return projectName;
 }

  public void setProjectId(String projectId) {
    this.projectId = projectId;
  }
  
  public String getProjectId() {
    return projectId;
  }
  public void setGroupType(String groupType) {
    this.groupType = groupType;
  }

  /**
   * Identity is groupId plus groupName only. Two Groups differing just in pinned, selected,
   * memberCount or any other field compare equal. A null field equals only a null field. The
   * getClass check means a subclass instance never equals a plain Group.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    // The cast cannot fail here, because the getClass check above already required the exact same
    // class.
    Group other = (Group) obj;
    if (groupId == null) {
      if (other.groupId != null)
        return false;
    } else if (!groupId.equals(other.groupId))
      return false;
    if (groupName == null) {
      if (other.groupName != null)
        return false;
    } else if (!groupName.equals(other.groupName))
      return false;
    return true;
  }
  public String getGroupType() {
    return groupType;
  }

  public void setAssetId(String assetId) {
    this.assetId = assetId;
  }
  public String getAssetId() {
    return assetId;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public boolean isSelected() {
    return selected;
  }

  @Override
  public int hashCode() {
    // Standard 31-multiplier mix of the two identity fields, with null counted as 0. With both
    // fields null: 31*1+0 = 31, then 31*31+0 = 961. Equal Groups share groupId and groupName, so
    // they always get equal hashes.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
    result = prime * result + ((groupName == null) ? 0 : groupName.hashCode());
    return result;
  }

  public String getImagePath() {
    return imagePath;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }
  public int getUpdateFromNet() {
   return updateFromNet;
  }

  public void setGroupName(String groupName) {
	  this.groupName = groupName;
  }

  public String getGroupId() {
	  return groupId;
  }
  public void setCreator(String creator) {
	  this.creator = creator;
  }
  public String getGroupName() {
	  return groupName;
  }
  public void setGroupStatus(String groupStatus) {
	  this.groupStatus = groupStatus;
  }
  public String getCreator() {
	  return creator;
  }
  public void setGroupRemark(String groupRemark) {
	  this.groupRemark = groupRemark;
  }
  public String getGroupRemark() {
	  return groupRemark;
  }
  public void setUserName(String userName) {
	  this.userName = userName;
  }

  public String getSpName() {
	  return spName;
  }

  public void setSpName(String spName) {
	  this.spName = spName;
  }

  public String getQpName() {
	  return qpName;
  }

  public void setQpName(String qpName) {
	  this.qpName = qpName;
  }

  public int getMemberCount() {
	  return memberCount;
  }

  /** FNAME_FPY_NUM, the name's full pinyin as digits (sort key). */
  public void setNamePinyinNumber(String namePinyinNumber) {
	  this.namePinyinNumber = namePinyinNumber;
  }

  public String getOperatorTime() {
    return operatorTime;
  }

  public void setOperatorTime(String operatorTime) {
    this.operatorTime = operatorTime;
  }



  @Override
  public String toString() {
  	// Prints only groupId and groupName, e.g. Group [group_id=7, group_name=null] when the name is
  	// unset.
  	return "Group [group_id=" + groupId + ", group_name=" + groupName +"]";
  }
  
}
