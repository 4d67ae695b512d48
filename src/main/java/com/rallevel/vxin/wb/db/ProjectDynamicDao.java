/*
 * Binds DynamicDao to the three project tables through one lazily created instance; its module id
 * is AssetApi.baseUrl, which parseMedia passes to ContactLookup.
 */
package com.rallevel.vxin.wb.db;

import android.content.Context;

import com.rallevel.vxin.wb.api.AssetApi;

public class ProjectDynamicDao extends DynamicDao{
	private String postTable="tb_project_dynamic";
	private String commentTable="tb_project_dynamic_comment";
	private String praiseTable="tb_project_dynamic_praise";
	/**
	 * Synchronized, so concurrent first calls create a single instance; only the context from the
	 * first call is kept.
	 */
	public static synchronized ProjectDynamicDao getInstance(Context context){
		if(instance2==null){
			instance2=new ProjectDynamicDao(context);
		}
		return instance2;
	}
	/**
	 * Holds its own singleton instead of using the inherited instance field.
	 */
	private static ProjectDynamicDao instance2=null;
	private ProjectDynamicDao(Context context) {
		super(context);
	}
	@Override
	public String getPostTable() {
		return postTable;
	}
	@Override
	public String getCommentTable() {
		return commentTable;
	}
	@Override
	public String getPraiseTable() {
		return praiseTable;
	}
	@Override
	public String getLogTag() {
		return ProjectDynamicDao.class.getCanonicalName();
	}
	@Override
	public String getModuleId() {
		return AssetApi.baseUrl;
	}
}
