package com.rallevel.vxin.wb.api.bean;

/**
 * bean常量
 *
 */
public class BaseValue {
	/** 动态置顶 */
	public final static String ADV_TOP = "1";
	/** 项目动态广告 */
	public final static String ADV_TYPE_PROJECT = "0";
	/** 团队动态广告 */
	public final static String ADV_TYPE_TEAM = "1";
	/** 企业动态广告 */
	public final static String ADV_TYPE_COMPANY = "2";
	/** 资产动态 */
	public final static String DYNAMIC_ASSET = "6";
	/** 项目动态 */
	public final static String DYNAMIC_PROJECT = "7";

}
