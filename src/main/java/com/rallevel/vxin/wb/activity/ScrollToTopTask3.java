/*
 * Runnable that ProjectDynamicHandler posts after a fresh page arrives; it moves the list
 * selection to row 0.
 */
package com.rallevel.vxin.wb.activity;

 class ScrollToTopTask3
    implements Runnable
{
   final ProjectDynamicHandler handler;

   ScrollToTopTask3(ProjectDynamicHandler projectDynamicHandler)
   {
     this.handler = projectDynamicHandler;
   }
  
  public void run()
  {
    this.handler.activity.listView.setSelection(0);
  }
}
