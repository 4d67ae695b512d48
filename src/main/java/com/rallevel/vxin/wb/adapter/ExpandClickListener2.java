/*
 * Mirror of the collapse listener: it sets the adapter-wide expanded flag and refreshes the list,
 * but only if the holder's comment layout is still tagged with this post id, which a recycled row
 * would have replaced.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;

class ExpandClickListener2 implements View.OnClickListener {
  final DynamicAdapter2 owner;
  DynamicViewHolder holder;
  String dynamicId;

  public ExpandClickListener2(DynamicAdapter2 outerInstance, DynamicViewHolder holder,
      String dynamicId) {
    this.owner = outerInstance;
    this.holder = holder;
    this.dynamicId = dynamicId;
  }

  @Override
  public void onClick(View view) {
    if (this.dynamicId.equals(this.holder.commentLayout.getTag())) {
      owner.expanded = true;
      owner.notifyDataSetChanged();
    }
  }
}
