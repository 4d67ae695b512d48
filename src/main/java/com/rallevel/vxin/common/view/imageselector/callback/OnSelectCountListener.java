/*
 * Callback that receives a new selection count as an int.
 */
package com.rallevel.vxin.common.view.imageselector.callback;

public abstract interface OnSelectCountListener
{
  public abstract void onCountChanged(int paramInt);
}
