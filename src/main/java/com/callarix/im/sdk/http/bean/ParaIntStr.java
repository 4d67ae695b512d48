/*
 * Generic parameter bag with ten int slots and fifteen String slots, each reached through its own
 * getter and setter. It holds no logic. Int slots start at a sentinel value and String slots start
 * at null, so a reader can tell which slots a caller actually filled. The class is Serializable
 * with a fixed serialVersionUID, so serialized forms stay compatible while its fields stay the
 * same.
 */
package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

public class ParaIntStr implements Serializable {
	/**
	 * Sentinel meaning "not set" for the int slots. It is public so readers can compare against
	 * it: getPara_int_3() on a new instance returns -99999, and after setPara_int_3(0) it returns
	 * 0.
	 */
	public final static int impossibleNum = -99999;
	/**
	 * Fixed so that serialized instances still read back while the field layout is unchanged.
	 */
	private static final long serialVersionUID = -3798218260849512729L;
	/**
	 * Every int slot starts at impossibleNum instead of Java's default 0, so 0 can be a real
	 * value.
	 */
	private int para_int_1 = impossibleNum;
	private int para_int_10 = impossibleNum;
	private int para_int_2 = impossibleNum;
	private int para_int_3 = impossibleNum;
	private int para_int_4 = impossibleNum;
	private int para_int_5 = impossibleNum;
	private int para_int_6 = impossibleNum;
	private int para_int_7 = impossibleNum;
	private int para_int_8 = impossibleNum;
	private int para_int_9 = impossibleNum;
	/**
	 * String slots have no sentinel; an unset slot reads as null.
	 */
	private String para_str_1;
	private String para_str_10;
	private String para_str_11;
	private String para_str_12;
	private String para_str_13;
	private String para_str_14;
	private String para_str_15;
	private String para_str_2;
	private String para_str_3;
	private String para_str_4;
	private String para_str_5;
	private String para_str_6;
	private String para_str_7;
	private String para_str_8;
	private String para_str_9;

	/**
	 * Returns impossibleNum when the slot was never set.
	 */
	public int getPara_int_1() {
		return para_int_1;
	}

	public int getPara_int_10() {
		return para_int_10;
	}

	public int getPara_int_2() {
		return para_int_2;
	}

	public int getPara_int_3() {
		return para_int_3;
	}

	public int getPara_int_4() {
		return para_int_4;
	}

	public int getPara_int_5() {
		return para_int_5;
	}

	public int getPara_int_6() {
		return para_int_6;
	}

	public int getPara_int_7() {
		return para_int_7;
	}

	public int getPara_int_8() {
		return para_int_8;
	}

	public int getPara_int_9() {
		return para_int_9;
	}

	public String getPara_str_1() {
		return para_str_1;
	}

	public String getPara_str_10() {
		return para_str_10;
	}

	public String getPara_str_11() {
		return para_str_11;
	}

	public String getPara_str_12() {
		return para_str_12;
	}

	public String getPara_str_13() {
		return para_str_13;
	}

	public String getPara_str_14() {
		return para_str_14;
	}

	public String getPara_str_15() {
		return para_str_15;
	}

	public String getPara_str_2() {
		return para_str_2;
	}

	public String getPara_str_3() {
		return para_str_3;
	}

	public String getPara_str_4() {
		return para_str_4;
	}

	public String getPara_str_5() {
		return para_str_5;
	}

	public String getPara_str_6() {
		return para_str_6;
	}

	public String getPara_str_7() {
		return para_str_7;
	}

	public String getPara_str_8() {
		return para_str_8;
	}

	public String getPara_str_9() {
		return para_str_9;
	}

	/**
	 * Stores any int without checking it. Passing -99999 makes the slot look unset again.
	 */
	public void setPara_int_1(int para_int_1) {
		this.para_int_1 = para_int_1;
	}

	public void setPara_int_10(int para_int_10) {
		this.para_int_10 = para_int_10;
	}

	public void setPara_int_2(int para_int_2) {
		this.para_int_2 = para_int_2;
	}

	public void setPara_int_3(int para_int_3) {
		this.para_int_3 = para_int_3;
	}

	public void setPara_int_4(int para_int_4) {
		this.para_int_4 = para_int_4;
	}

	public void setPara_int_5(int para_int_5) {
		this.para_int_5 = para_int_5;
	}

	public void setPara_int_6(int para_int_6) {
		this.para_int_6 = para_int_6;
	}

	public void setPara_int_7(int para_int_7) {
		this.para_int_7 = para_int_7;
	}

	public void setPara_int_8(int para_int_8) {
		this.para_int_8 = para_int_8;
	}

	public void setPara_int_9(int para_int_9) {
		this.para_int_9 = para_int_9;
	}

	/**
	 * Stores the value as given; null returns the slot to its unset state.
	 */
	public void setPara_str_1(String para_str_1) {
		this.para_str_1 = para_str_1;
	}

	public void setPara_str_10(String para_str_10) {
		this.para_str_10 = para_str_10;
	}

	public void setPara_str_11(String para_str_11) {
		this.para_str_11 = para_str_11;
	}

	public void setPara_str_12(String para_str_12) {
		this.para_str_12 = para_str_12;
	}

	public void setPara_str_13(String para_str_13) {
		this.para_str_13 = para_str_13;
	}

	public void setPara_str_14(String para_str_14) {
		this.para_str_14 = para_str_14;
	}

	public void setPara_str_15(String para_str_15) {
		this.para_str_15 = para_str_15;
	}

	public void setPara_str_2(String para_str_2) {
		this.para_str_2 = para_str_2;
	}

	public void setPara_str_3(String para_str_3) {
		this.para_str_3 = para_str_3;
	}

	public void setPara_str_4(String para_str_4) {
		this.para_str_4 = para_str_4;
	}

	public void setPara_str_5(String para_str_5) {
		this.para_str_5 = para_str_5;
	}

	public void setPara_str_6(String para_str_6) {
		this.para_str_6 = para_str_6;
	}

	public void setPara_str_7(String para_str_7) {
		this.para_str_7 = para_str_7;
	}

	public void setPara_str_8(String para_str_8) {
		this.para_str_8 = para_str_8;
	}

	public void setPara_str_9(String para_str_9) {
		this.para_str_9 = para_str_9;
	}

}
