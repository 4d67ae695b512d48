/*
 * A Record is a Serializable data holder used for phone contacts, rows of company and client
 * persons, and group members alike. Callers fill in only the fields that their source has.
 * compareWith gives the sort order of contact lists. It is null-tolerant and falls back from the
 * section letter to the full pinyin and then to the name.
 */
package com.b.a.a.cache;

import java.io.Serializable;

/**
 * One contact or group member. Some fields are reused: phoneNum holds the group id of a selected
 * group, and install the installed flag (1 = uses the app).
 */
public class Record implements Serializable {

	/**
	 * A fixed UID lets a serialized Record still be read back after fields are added; the new
	 * fields then take their default values.
	 */
	private static final long serialVersionUID = 1L;

	/** 显示名称 */
	private String name;

	/** 手机号码 */
	private String phoneNum;

	/** 群组成员 uuid */
	private String idInGroup;

	/** 群组 id */
	private String kind;

	/** 用户类型，"1" 为创建者 */
	private String userType;

	/** 用户状态 */
	private String userStatus;

	/** 创建时间 */
	private String createDate;

	/** 创建人 */
	private String createUser;

	/** 备注 */
	private String memberRemark;

	/** 是否管理用户 */
	private String admin;

	/** 1 = 已安装本应用 */
	private int install;

	/** 拼音首字母 */
	private String firstPinyin;

	/** 分组字母 */
	private String section;

	private String indexLetter;

	private int fullPinyinNumber;

	/** 全拼 */
	private String fullPinyin;

	/** 排序键 */
	private String caption;

	/** 所在组织（公司/部门路径） */
	private String company;

	private String department;

	/** 职务 */
	private String jobProfession;

	private String brief;

	/** 来源："2" 客户，"3" 同事 */
	private String contactType;

	/** 部门 */
	private String extra;

	/** 组织 id */
	private int orgId;

	/** 昵称 */
	private String nickName;

	private boolean selected;

	private long time;

	private String id;

	private String label;

	/** false for members that are already in the group and may not be deselected */
	private boolean deselectable = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getIdInGroup() {
		return idInGroup;
	}

	public void setIdInGroup(String idInGroup) {
		this.idInGroup = idInGroup;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setMemberRemark(String memberRemark) {
		this.memberRemark = memberRemark;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public int getInstall() {
		return install;
	}

	public void setInstall(int install) {
		this.install = install;
	}

	public String getFirstPinyin() {
		return firstPinyin;
	}

	public void setFirstPinyin(String firstPinyin) {
		this.firstPinyin = firstPinyin;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setIndexLetter(String indexLetter) {
		this.indexLetter = indexLetter;
	}

	public void setFullPinyinNumber(int fullPinyinNumber) {
		this.fullPinyinNumber = fullPinyinNumber;
	}

	public String getFullPinyin() {
		return fullPinyin;
	}

	public void setFullPinyin(String fullPinyin) {
		this.fullPinyin = fullPinyin;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCompany() {
		return company;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getJobProfession() {
		return jobProfession;
	}

	public void setJobProfession(String jobProfession) {
		this.jobProfession = jobProfession;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * This overload parses text. Null and non-numeric input both fall into the catch, so "1" gives
	 * 1 while "yes" or null give 0.
	 */
	public void setInstall(String install) {
		try {
			this.install = Integer.parseInt(install);
		} catch (NumberFormatException e) {
			this.install = 0;
		}
	}

	/**
	 * The caption is stored as its decimal text, so 42 becomes "42".
	 */
	public void setCaption(long caption) {
		this.caption = String.valueOf(caption);
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setDeselectable(boolean deselectable) {
		this.deselectable = deselectable;
	}

	/** Whether the record may be deselected (removed from a selection). */
	public boolean isActive() {
		return deselectable;
	}

	public boolean isEnabled() {
		return deselectable;
	}

	/**
	 * Sort order of contact lists: by section letter ("#" after the letters), then by full
	 * pinyin, then by name, so that equal sections stay together.
	 */
	public int compareWith(Record other) {
		// Sections come first. For example, "b" and "A" become "B" and "A", so the result is
		// positive and "A" comes first, while "#" sorts after "Z".
		int c = compareText(sectionKey(section), sectionKey(other.section));
		if (c != 0) {
			return c;
		}
		// This is reached only when the sections tie. A null pinyin counts as empty text, so it
		// comes before any spelled pinyin.
		c = compareText(fullPinyin, other.fullPinyin);
		if (c != 0) {
			return c;
		}
		return compareText(name, other.name);
	}

	private static String sectionKey(String letter) {
		// Null, empty and "#" all map to one key, so these records share the last group. Other
		// letters are uppercased so that case never splits a section.
		if (letter == null || letter.length() == 0 || "#".equals(letter)) {
			return "\uffff";
		}
		return letter.toUpperCase();
	}

	private static int compareText(String a, String b) {
		if (a == null) {
			a = "";
		}
		if (b == null) {
			b = "";
		}
		// Case is ignored, so "li" and "LI" compare as equal and the next key decides.
		return a.compareToIgnoreCase(b);
	}
}
