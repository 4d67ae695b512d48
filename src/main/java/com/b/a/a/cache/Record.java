package com.b.a.a.cache;

import java.io.Serializable;

/**
 * One contact or group member. Apart from name and phoneNum the field names are generic: count
 * holds the installed flag (1 = uses the app), desc the section letter, cover and title the full
 * and initial pinyin, thumb the organisation path (written through setSize).
 */
public class Record implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 显示名称 */
	private String name;

	/** 手机号码 */
	private String phoneNum;

	/** 群组成员 uuid */
	private String content;

	/** 群组 id */
	private String kind;

	/** 用户类型，"1" 为创建者 */
	private String category;

	/** 用户状态 */
	private String remark;

	/** 创建时间 */
	private String note;

	/** 创建人 */
	private String tip;

	/** 备注 */
	private String hint;

	/** 是否管理用户 */
	private String alias;

	/** 1 = 已安装本应用 */
	private int count;

	/** 拼音首字母 */
	private String title;

	/** 分组字母 */
	private String desc;

	private String detail;

	private int updated;

	/** 全拼 */
	private String cover;

	/** 排序键 */
	private String caption;

	/** 所在组织（公司/部门路径） */
	private String thumb;

	private String link;

	/** 职务 */
	private String author;

	private String brief;

	/** 来源："2" 客户，"3" 同事 */
	private String tag;

	/** 部门 */
	private String extra;

	/** 组织 id */
	private int status;

	/** 昵称 */
	private String source;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setUpdated(int updated) {
		this.updated = updated;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getThumb() {
		return thumb;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSource(String source) {
		this.source = source;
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

	public void setId(String id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCount(String count) {
		try {
			this.count = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			this.count = 0;
		}
	}

	public void setCaption(long caption) {
		this.caption = String.valueOf(caption);
	}

	/** The organisation path: the same value that getThumb returns. */
	public void setSize(String size) {
		this.thumb = size;
	}

	/** The member's id in its group (the group-user uuid held in content). */
	public String getIdInGroup() {
		return content;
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
		int c = compareText(sectionKey(desc), sectionKey(other.desc));
		if (c != 0) {
			return c;
		}
		c = compareText(cover, other.cover);
		if (c != 0) {
			return c;
		}
		return compareText(name, other.name);
	}

	private static String sectionKey(String letter) {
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
		return a.compareToIgnoreCase(b);
	}
}
