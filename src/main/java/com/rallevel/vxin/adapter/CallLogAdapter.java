/*
 * Binds call-log rows of ContactBean items from the BaseListAdapter list into n_call_log_layout
 * views through CallLogHolder, and styles each row by its call type and status. In edit mode each
 * row shows a check box. Its CheckChangeListener writes into two position-keyed maps,
 * checkedStates and selectedPhones, and the removal methods re-key these maps so they still match
 * the list after a row goes. Clicks on the normal and conference layouts go to
 * NormalCallClickListener and ConferenceClickListener. Changes reach the screen only after
 * notifyDataSetChanged, which removeItem and setEditMode call and removeItemSilently and
 * clearSelections do not.
 */
package com.rallevel.vxin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallLogAdapter extends BaseListAdapter {

    Context context;
    //是否为编辑模式
    private boolean editMode = false;
    //绑定的编辑button
    TextView editButton;
    //记录已选的手机号列表
    Map selectedPhones = null;
    //记录各位置的选中状态
    public Map checkedStates = new HashMap();

    public CallLogAdapter(Context context, int mode) {
        this.context = context;
        selectedPhones = new HashMap();
    }

    public CallLogAdapter(Context context, int mode, TextView editButton) {
        this.context = context;
        selectedPhones = new HashMap();
        this.editButton = editButton;
    }

    @SuppressLint("NewApi")
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        CallLogHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.n_call_log_layout, null);
            // The holder constructor stores itself as the view's tag, so the getTag below returns
            // it for new and recycled views alike.
            holder = new CallLogHolder(this, convertView);
        }
        holder = (CallLogHolder) convertView.getTag();

        final ContactBean contact = (ContactBean) getItem(position);

        //设置名称
        if (!StringUtil.isEmpty(contact.getName())) {
            holder.nameView.setText(contact.getName());
        } else {
            holder.nameView.setText(contact.getPhone());
        }

        // A recycled row may still carry another row's conference layout or group name, so every
        // row starts from the normal layout before the type styling. A call type outside the three
        // cases keeps this default and leaves the icon and name colour as the view last had them.
        holder.normalCallLayout.setVisibility(View.VISIBLE);
        holder.conferenceCallLayout.setVisibility(View.GONE);
        holder.groupNameView.setVisibility(View.GONE);

        //按通话记录类型设置样式
        switch (contact.getCallType()) {
            case "1":
                applyMissedStyle(holder, contact);
                break;
            case "2":
                applyDialStyle(holder, contact);
                break;
            case "3":
                //电话会议
                applyConferenceStyle(holder, contact);
                break;
        }

        //设置时间
        String time = DateUtil.formatDateTime(contact.getTime());
        holder.timeView.setText(time);

        //手机号选择框处理
        boolean isEditMode = editMode;
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }


        // The listener gets the edit mode as it was at bind time, and setEditMode rebinds every
        // row, so the value follows mode changes. It is set before setChecked so that a change
        // fired by restoring the state is written to this row's position; in the other order the
        // recycled view's old listener would record it under its earlier position.
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this,position,contact,isEditMode));

        // Example: position 4 has no entry, so the box shows unchecked. If the recycled box was
        // checked, the listener above fires, stores false for 4 and drops 4 from selectedPhones.
        holder.checkBox.setChecked((checkedStates.get(position) != null) ? (Boolean) checkedStates.get(position) : false);

        //属性绑定
        holder.normalCallLayout.setOnClickListener(new NormalCallClickListener(this, contact));
        holder.conferenceCallLayout.setOnClickListener(new ConferenceClickListener(this, contact));

        return convertView;
    }

    /**
     * 删除指定位置的项并刷新列表
     */
    public void removeItem(int position) {
        // Keys in checkedStates and selectedPhones are positions and are shifted when an item
        // is removed.
        getList().remove(position);
        shiftPositionKeys(checkedStates, position);
        shiftPositionKeys(selectedPhones, position);
        notifyDataSetChanged();
    }

    /**
     * 编辑模式开关
     */
    public void setEditMode(boolean setEdit) {
        // Only the flag changes; both selection maps keep their entries.
        editMode = setEdit;
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的项，不刷新列表
     *
     * @param pos
     */
    public void removeItemSilently(int pos) {
        // Re-keys like removeItem but does not refresh, so a caller that removes several rows
        // calls notifyDataSetChanged once at the end. Removing in descending position order keeps
        // each remaining position valid.
        getList().remove(pos);
        shiftPositionKeys(checkedStates, pos);
        shiftPositionKeys(selectedPhones, pos);
    }

    /**
     * Drops the entry of the removed position and moves the entries of later positions up by one.
     */
    private static void shiftPositionKeys(Map map, int removed) {
        // Builds the new map separately and then replaces the contents, because changing keys
        // while iterating entrySet would break the iteration. Example: keys 0, 2 and 5 with 2
        // removed become 0 and 4. Non-Integer keys are copied unchanged.
        Map shifted = new HashMap();
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            Object key = e.getKey();
            if (key instanceof Integer) {
                int k = (Integer) key;
                if (k == removed) {
                    continue;
                }
                shifted.put(k > removed ? k - 1 : k, e.getValue());
            } else {
                shifted.put(key, e.getValue());
            }
        }
        // The same map object is kept, so references returned by getSelectedMap and
        // getSelectedPositions see the updated keys.
        map.clear();
        map.putAll(shifted);
    }

    @Override
    protected void onReset() {

    }

    public boolean isEditMode() {
        return editMode;
    }

    public Set getCheckedPhones() {
        // Returns a new set, so changing it leaves the selection alone; two checked rows with the
        // same number give one entry.
        return new HashSet(selectedPhones.values());
    }

    /** Checked rows: position to phone number. */
    public Map getSelectedMap() {
        // Returns the live map, so changes made by the caller alter the adapter's selection.
        return selectedPhones;
    }

    /** Check states by position. */
    public Map getSelectedPositions() {
        return checkedStates;
    }

    /** Rows marked by deleteSelectedItem, removed together by clearSelections. */
    private List pendingDeletes = new ArrayList();

    /**
     * Marks the row at the position for deletion; the rows go when clearSelections runs, so the
     * positions of the other checked rows stay valid meanwhile.
     */
    public void deleteSelectedItem(int position) {
        // Nothing is removed yet, so positions passed in later calls still index the unchanged
        // list.
        Object item = getItem(position);
        if (item != null) {
            pendingDeletes.add(item);
        }
    }

    /** Removes the rows marked for deletion and empties the selection. */
    public void clearSelections() {
        // removeAll drops every list element equal to a marked row. The list is not refreshed
        // here, so the caller calls notifyDataSetChanged afterwards.
        getList().removeAll(pendingDeletes);
        pendingDeletes.clear();
        // The selections are cleared after the removal because their position keys no longer fit
        // the shortened list.
        clearSelection();
    }

    public Map getCheckedStates() {
        return checkedStates;
    }

    public void clearSelection() {
        checkedStates.clear();
        selectedPhones.clear();
    }


    private void showMemberNames(CallLogHolder holder, final ContactBean contact) {
        //显示会议
        String[] members = contact.getMemberIds().split(",");
        if (members.length > 0) {
            holder.groupNameView.setVisibility(View.VISIBLE);
            int maxCount;
            if (members.length > 3) {
                maxCount = 3;
            } else {
                maxCount = members.length;
            }
            String memberNames = "";
            String suffix = "";
            // Each comma-separated member entry contributes the text before its first underscore,
            // for at most three names. Example: entries a_1_p, b_0_q, c_1_r and d_0_s give a,b,c
            // followed by "...(4" and the count text. Three or fewer entries get the count text
            // without the dots.
            for (int i = 0; i < maxCount; i++) {
                memberNames += members[i].split("_")[0] + ",";
            }
            // Drops the trailing comma that the loop adds after the last name.
            memberNames = memberNames.substring(0, memberNames.length() - 1);
            if (members.length > 3) {
                suffix = "...(" + members.length + "个人)";
            } else {
                suffix = "(" + members.length + "个人)";
            }
            memberNames = memberNames + suffix;
            holder.groupNameView.setText(memberNames);
        }
    }

    private void applyConferenceStyle(CallLogHolder holder, final ContactBean contact) {
        holder.wifiIcon.setVisibility(View.INVISIBLE);
        switch (contact.getStatus()) {
            // Status 20 switches to the conference layout and then falls through to the status 21
            // styling, because there is no break. Any other status only hides the wifi icon.
            case "20":
                holder.conferenceCallLayout.setVisibility(View.VISIBLE);
                holder.normalCallLayout.setVisibility(View.GONE);
            case "21":
                //外呼
                holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_out);
                holder.nameView.setTextColor((context.getResources().getColor(R.color.button_text_color)));
                holder.wifiIcon.setVisibility(View.GONE);

                //显示会议
                showMemberNames(holder, contact);
                break;
        }

    }

    private void applyDialStyle(CallLogHolder holder, final ContactBean contact) {
        // Dial rows are the only type that shows the wifi icon. The status picks an in or out
        // icon, and statuses 2 and 1 make the name red.
        holder.wifiIcon.setVisibility(View.VISIBLE);
        switch (contact.getStatus()) {
            case "4":
                //呼入成功
                holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_in);
                holder.nameView.setTextColor((context.getResources().getColor(R.color.button_text_color)));
                break;
            case "3":
                //呼出成功
                holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_out);
                holder.nameView.setTextColor((context.getResources().getColor(R.color.button_text_color)));
                break;
            case "2":
                //呼入失败
                holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_in);
                holder.nameView.setTextColor((context.getResources().getColor(R.color.red)));
                break;
            case "1":
                //呼出失败
                holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_out);
                holder.nameView.setTextColor((context.getResources().getColor(R.color.red)));
                break;
        }

    }

    private void applyMissedStyle(CallLogHolder holder, final ContactBean contact) {
        holder.wifiIcon.setVisibility(View.INVISIBLE);
        switch (contact.getStatus()) {
            // Statuses 5 and 3 share the red incoming style.
            case "5":
            case "3":
                //呼入失败
                holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_in);
                holder.nameView.setTextColor((context.getResources().getColor(R.color.red)));
                break;
            case "2":
                //外呼
                holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_out);
                holder.nameView.setTextColor((context.getResources().getColor(R.color.button_text_color)));
                break;
            case "1":
                //呼入成功
                holder.dialTypeIcon.setBackgroundResource(R.drawable.n_dial_in);
                holder.nameView.setTextColor((context.getResources().getColor(R.color.button_text_color)));
                break;

        }
    }


}
