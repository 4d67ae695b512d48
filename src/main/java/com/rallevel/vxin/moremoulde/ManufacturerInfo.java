package com.rallevel.vxin.moremoulde;

/**
 * 不同品牌差异信息
 *
 */
public class ManufacturerInfo {

	/**
	 * 品牌名称，实际使用 Build.MANUFACTURER 获取
	 */
	public String brandName;
	
	/**
	 * 本地化后的品牌名称
	 */
	public String localizedName;
	
	/**
	 * 设置方法介绍
	 */
	public String description;
	
	/**
	 * 品牌图标
	 */
	public int iconResId;
	
	
	/**
	 * Plain holder filled field by field. Fields start as null or 0.
	 */
	public ManufacturerInfo() {
		
	}
}
