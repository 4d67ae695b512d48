package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;
import com.app.cache.model.Group;

class SelectItemClickListener
  implements AdapterView.OnItemClickListener
{

  SelectItemClickListener(AddGroupForSelectActivity activity) {
	  this.activity = activity;
  }
  final AddGroupForSelectActivity activity;
  @Override
  public void onItemClick(AdapterView parent, View view, int position,
		  long id) {
	  // Groups share the selection map with contacts, keyed by group id, and isSelected is the
	  // group's selected flag. Locked existing groups ignore clicks.
	  Group group = (Group) this.activity.groupList.getAdapter().getItem(position);
	  Record r;
	  if (AddSysContactActivity.existingMembers.containsKey(group.getGroupId())) {
		  return;
	  } 
      if(group.isSelected()){
    	  group.setSelected(false);
    	  AddSysContactActivity.selectedMembers.remove(group.getGroupId());
    	  this.activity.groupAdapter.notifyDataSetChanged();
          this.activity.updateSelection();
      }else {
  	      group.setSelected(true);
	      // A selected group is stored as a Record: phoneNum holds the group id, name its name, label
	      // getImagePath().
	      r = new Record();
		  r.setPhoneNum(group.getGroupId());
		  r.setName(group.getGroupName());
		  r.setLabel(group.getImagePath());
		  AddSysContactActivity.selectedMembers.put(r.getPhoneNum(), r);
		  this.activity.groupAdapter.notifyDataSetChanged();
          this.activity.updateSelection();
	  } 
  }
}
