/*
 * Flattens a list of groups into a two-level tree for a ListView. Top-level groups whose creator
 * is the user's number go under a "mine" category, other top-level groups go under "joined", and
 * each parent projectId gets its own category. buildGroupTree sorts the source into per-category
 * lists, each headed by a synthetic pinned title row, and rewrites the source list into the rows
 * now visible, which become items. toggleGroup flips a category's flag in expandedState and
 * splices its groups in or out of items at computed offsets, so items must keep that category
 * order. getView draws pinned rows as headers and all other rows as groups.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.cache.model.Group;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 树形群組适配器
 */
public class GroupListTreeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int selectedIndex = -1;
	/**
	 * Visible rows in display order: the mine header and its groups if expanded, then the joined
	 * header and its groups, then each child category; toggleGroup edits it in place.
	 */
	private List items = new ArrayList();
	private String searchKeyword = "";
	private Context context;
	private boolean showCheckbox = false;
	private String myMobile;
	/**
	 * Maps a parent projectId to a list whose element 0 is the synthetic title row and the rest
	 * are that parent's groups; toggleGroup removes or inserts subList(1, size).
	 */
	@SuppressWarnings("rawtypes")
	private LinkedTreeMap childrenMap = new LinkedTreeMap();// 成员group关系

	/**
	 * Keyed by "-1", "0" or a parent projectId and holding Boolean values; it is never cleared, so
	 * states survive setGroups, and any id that is toggled or drawn as a header needs an entry
	 * because the code unboxes it.
	 */
	private Map expandedState = new HashMap();// 成员group展开状态
	/**
	 * Element 0 is the mine header and the rest are the user's top-level groups, whether shown or
	 * not; joinedGroups follows the same shape.
	 */
	private List myGroups = new ArrayList();
	private List joinedGroups = new ArrayList();
	/**
	 * These match the groupDescription of the two synthetic headers, which is how toggleGroup and
	 * getView find their state.
	 */
	private final String mineKey = "-1";
	private final String joinedKey = "0";
	/**
	 * Initial state given to a category id the first time buildGroupTree sees it; all three start
	 * collapsed.
	 */
	private boolean expandMineDefault = false;
	private boolean expandJoinedDefault = false;
	private boolean expandChildDefault = false;

	@SuppressWarnings("unused")
	public GroupListTreeAdapter(Context context, List list) {
		// A string literal is interned, so this block, toggleGroup and setGroups lock one shared
		// monitor across all instances.
		synchronized ("GroupListTreeAdapter") {
		inflater = LayoutInflater.from(context);
		// 构建树之前需要先取得本人号码
		this.context = context;
		// myMobile must be set before buildGroupTree, which compares each group's creator against
		// it.
		myMobile = AppConfig.getMobile(context);
		buildGroupTree(list);
		// buildGroupTree has already replaced the contents of list with the visible rows, so these
		// are rows, not the raw groups.
		items.addAll(list);
		}
	}

	@SuppressWarnings("unchecked")
	public void toggleGroup(String pNodeId, ImageView pNodeImg) {
		synchronized ("GroupListTreeAdapter") {
			// Unboxing needs an existing entry for pNodeId; buildGroupTree creates one for every
			// header id.
			Boolean isExpanded = !(Boolean) expandedState.get(pNodeId);
			expandedState.put(pNodeId, isExpanded);
			if (!isExpanded) {
				// 收起
				pNodeImg.setImageResource(R.drawable.tree_ec);
				if (mineKey.equals(pNodeId)) {
					// removeAll matches by equals, so the category's groups are removed wherever
					// they sit; element 0, the header, is excluded and stays.
					items.removeAll(myGroups.subList(1, myGroups.size()));
				} else if (joinedKey.equals(pNodeId)) {
					items.removeAll(joinedGroups.subList(1, joinedGroups.size()));
				} else {
					List<Group> tmpChild = (List<Group>) childrenMap
							.get(pNodeId);
					items.removeAll(tmpChild.subList(1, tmpChild.size()));
				}
			} else {
				pNodeImg.setImageResource(R.drawable.tree_ex);
				// 展开
				if (mineKey.equals(pNodeId)) {
					// The mine header is always row 0, so its groups go right after it.
					items.addAll(1, myGroups.subList(1, myGroups.size()));
				} else if (joinedKey.equals(pNodeId)) {

					// 父节点之前显示的行数，收起的分类只占一行
					int start = 1;

					// start is the index of the joined header: 1 when mine is collapsed, otherwise
					// mine header plus its groups; three own groups give myGroups.size() of 4, the
					// header at 4 and insertion at 5.
					if ((Boolean) expandedState.get(mineKey)) {
						start = myGroups.size();
					}
					items.addAll(start + 1, joinedGroups.subList(1,
							joinedGroups.size()));
				} else {
					// 父节点之前显示的行数，收起的分类只占一行
					int start = 1;
					Iterator<String> keys = childrenMap.keySet().iterator();

					// Counts the rows above this title: the mine block, the joined block, then
					// each category earlier in childrenMap; a collapsed block counts one row and
					// an absent state counts as expanded.
					if (expandedState.get(mineKey) == null
							|| (Boolean) expandedState.get(mineKey)) {
						start = myGroups.size();
					}

					if (expandedState.get(joinedKey) == null
							|| (Boolean) expandedState.get(joinedKey)) {
						start += joinedGroups.size();
					} else {
						start += 1;
					}

					// childrenMap and showChildMap get their keys in the same order inside
					// buildGroupTree, so this walk matches the layout; mine collapsed (1), joined
					// open with two groups (3) and one earlier collapsed category (1) give start
					// 5, the title at 5 and insertion from 6.
					while (keys.hasNext()) {
						String key = keys.next();
						if (key.equals(pNodeId)) {
							break;
						} else {
							Boolean childExpandStaus = (Boolean) expandedState
									.get(key);
							if (childExpandStaus == null || childExpandStaus) {
								List<Group> tmpChild = (List<Group>) childrenMap
										.get(key);
								start += tmpChild.size();
							} else {
								start += 1;
							}
						}
					}
					List<Group> tmpChild = (List<Group>) childrenMap
							.get(pNodeId);
					items.addAll(start + 1, tmpChild.subList(1, tmpChild.size()));
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 重新设置数据并重建树，保留各节点的展开状态
	 */
	public void setGroups(List l) {
	    synchronized ("GroupListTreeAdapter") {
	        items.clear();
	            if (l != null) {
	                // Rebuilding reuses expandedState, so open categories stay open;
	                // buildGroupTree also rewrites l in place before it is copied.
	                buildGroupTree(l);
	                items.addAll(l);
	            }
	        notifyDataSetChanged();
	    }
	}

	/**
	 * Runs under the lock taken by the constructor and setGroups; it puts every group into
	 * myGroups, joinedGroups or childrenMap, and overwrites srcList with only the rows of expanded
	 * categories.
	 */
	@SuppressWarnings("unchecked")
	public void buildGroupTree(List srcList) {
		myGroups.clear();
		joinedGroups.clear();
		List showGroups = new ArrayList();
		List showJoinedGroups = new ArrayList();

		LinkedTreeMap showChildMap = new LinkedTreeMap();

		// Synthetic pinned header; its groupDescription doubles as its key in expandedState.
		Group n = new Group();// 自己的虚拟节点
		n.setGroupDescription("-1");
		n.setGroupAlias("我创建的项目组");
		n.setPinned(true);
		if (expandedState.get(mineKey) == null) {
			expandedState.put(mineKey, expandMineDefault);// 默认展开状态
		}
		myGroups.add(n);
		showGroups.add(n);

		Group joined = new Group();
		joined.setGroupDescription("0");
		joined.setGroupAlias("我参与的项目组");
		joined.setPinned(true);
		if (expandedState.get(joinedKey) == null) {
			expandedState.put(joinedKey, expandJoinedDefault);// 默认展开状态
		}
		joinedGroups.add(joined);
		showJoinedGroups.add(joined);

		childrenMap.clear();
		for (Object obj : srcList) {
			Group item = (Group) obj;
			// A non-empty projectId names the parent; such groups go under that parent's
			// category, not mine or joined.
			String pGroupId = item.getProjectId();

			// 若没有祖先节点，放在第一级显示
			if (StringUtil.isEmpty(item.getProjectId())) {

				// 自己创建的
				if (item.getCreator().equals(myMobile)) {
					// Reached when creator equals myMobile; the comparison is called on
					// getCreator(), so a top-level group with a null creator would throw.
					myGroups.add(item);
					// Every group lands in its category list; only an expanded category also puts
					// it in the visible list.
					if ((Boolean) expandedState.get(mineKey)) {
						showGroups.add(item);
					}// 否则只放在root节点中而不是直接显示出来
				} else {
					joinedGroups.add(item);
					if ((Boolean) expandedState.get(joinedKey)) {
						showJoinedGroups.add(item);
					}
				}

			} else {
				// Groups sharing a projectId collect under one category in source order.
				if (childrenMap.get(pGroupId) != null) {
					List<Group> tmpChild = (List<Group>) childrenMap
							.get(pGroupId);
					tmpChild.add(item);

					// expandedState already holds pGroupId, set when the first child created the
					// title.
					if ((Boolean) expandedState.get(pGroupId)) {
						List<Group> showTmpChild = (List<Group>) showChildMap
								.get(pGroupId);
						showTmpChild.add(item);
					}
				} else {
					List<Group> tmpChild = new ArrayList<Group>();
					List<Group> showTmpChild = new ArrayList<Group>();

					// First child of this parent creates the category title, named from the
					// child's projectName.
					Group title = new Group();// 子集为该子项目组成员
					title.setGroupDescription(pGroupId);
					title.setGroupAlias(item.getProjectName());
					title.setPinned(true);
					if (expandedState.get(pGroupId) == null) {
						expandedState.put(pGroupId, expandChildDefault);
					}
					tmpChild.add(title);
					showTmpChild.add(title);
					tmpChild.add(item);

					if ((Boolean) expandedState.get(pGroupId)) {
						showTmpChild.add(item);
					}
					childrenMap.put(pGroupId, tmpChild);
					showChildMap.put(pGroupId, showTmpChild);
				}
			}
		}
		myGroups = new ArrayList(myGroups);
		joinedGroups = new ArrayList(joinedGroups);
		// srcList is the caller's list and is overwritten: the mine block, the joined block, then
		// each child category in the order it was first met.
		srcList.clear();
		srcList.addAll(showGroups);
		srcList.addAll(showJoinedGroups);

		Iterator<String> it = showChildMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			List tmpChild = (List) showChildMap.get(key);
			srcList.addAll(tmpChild);
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row positions shift on every toggle, so the id is just the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_list_tree_item, null);
			// The holder is made once per inflated row and kept in the view's tag for reuse.
			holder = new GroupViewHolder(this);
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.group_item_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.group_item_name);
			holder.newIcon = (ImageView) convertView
					.findViewById(R.id.group_item_newIcon);
			holder.selector = (TextView) convertView
					.findViewById(R.id.selector_item_selector);
			holder.pNodeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_p_node);
			holder.groupLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_group);
			holder.pNodeName = (TextView) convertView
					.findViewById(R.id.tv_p_node_name);
			holder.expandIcon = (ImageView) convertView
					.findViewById(R.id.iv_ep_icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.commonbutton_press);

		Group group = (Group) items.get(position);

		// Pinned marks the synthetic title rows; one layout serves both kinds by hiding the half
		// that does not apply.
		if (group.isPinned()) {// 父节点，项目组分类
			holder.pNodeLayout.setVisibility(View.VISIBLE);
			holder.groupLayout.setVisibility(View.GONE);

			holder.pNodeName.setText(group.getGroupAlias());
			// Every pinned row came from buildGroupTree, which made an entry for its id, so this
			// unboxing has a value.
			if ((Boolean) expandedState.get(group.getGroupDescription())) {
				holder.expandIcon.setImageResource(R.drawable.tree_ex);
			} else {
				holder.expandIcon.setImageResource(R.drawable.tree_ec);
			}
			// A new listener on each bind ties the recycled row to the node it now shows.
			holder.pNodeLayout.setOnClickListener(new GroupClickListener(this,
					group, holder));
		} else {
			holder.pNodeLayout.setVisibility(View.GONE);
			holder.groupLayout.setVisibility(View.VISIBLE);

			holder.icon.setTag(group.getGroupId());
			if (!StringUtil.isEmpty(group.getImagePath())) {
				// The stored image path is appended to the host from ContactUrls.
				ImageCacheLoader.displayImageWithDefault(context,
						ContactUrls.getImageHost() + group.getImagePath(),
						holder.icon, R.drawable.n_default_group_img);
			} else {
				// 没有图片时显示默认图片
				holder.icon.setImageResource(R.drawable.n_default_group_img);
			}

			if (searchKeyword.length() > 0) {// 搜索时
				holder.name.setText(StringUtil.changeColor(context,
						searchKeyword, group.getGroupName(),
						R.color.search_keyword, R.color.black));
			} else {
				holder.name.setText(group.getGroupName());
			}
			// An updateFromNet value of 1 shows the new marker; any other value hides it.
			if (group.getUpdateFromNet() == 1) {
				holder.newIcon.setVisibility(View.VISIBLE);
			} else {
				holder.newIcon.setVisibility(View.GONE);
			}

			if (showCheckbox) {
				// 设置item的checkbox勾选状态
				if (AddSysContactActivity.selectedMembers.containsKey(group
						.getGroupId())) {
					// The selected flag is the checked state and is recomputed from the
					// shared selection map on every bind.
					group.setSelected(true);
				} else {
					group.setSelected(false);
				}
				holder.selector.setVisibility(View.VISIBLE);
				if (group.isSelected()) {
					holder.selector
							.setBackgroundResource(R.drawable.checkbox_checked);
				} else {
					holder.selector.setBackgroundResource(R.drawable.checkbox);
				}
			} else {
				holder.selector.setVisibility(View.GONE);// 隐藏checkbox
			}
		}

		return convertView;
	}
}
