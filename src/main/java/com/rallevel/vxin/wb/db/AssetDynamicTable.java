/*
 * Binds the shared DynamicDao logic to the asset module by supplying its post, comment and praise
 * table names, a log tag, and a module id taken from AssetApi.baseUrl.
 */
package com.rallevel.vxin.wb.db;

import android.content.Context;

import com.rallevel.vxin.wb.api.AssetApi;

public class AssetDynamicTable extends DynamicDao {

	private static AssetDynamicTable sInstance = null;
	private String dynamicTable = "tb_asset_dynamic";
	private String commentTable = "tb_asset_dynamic_comment";
	private String praiseTable = "tb_asset_dynamic_praise";
	
	private AssetDynamicTable(Context context) {
		super(context);
	}

	/**
	 * Lazily builds one instance for the process and is synchronized so two first callers cannot
	 * build two; only the context of the first call reaches the constructor, and later ones are
	 * ignored.
	 */
	public synchronized static AssetDynamicTable getInstance(Context context) {

		if (sInstance == null) {
			sInstance = new AssetDynamicTable(context);
		}
		return sInstance;
	}

	@Override
	public String getPostTable() {
		return dynamicTable;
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
		return AssetDynamicTable.class.getCanonicalName();
	}

	@Override
	public String getModuleId() {
		return AssetApi.baseUrl;
	}

}
