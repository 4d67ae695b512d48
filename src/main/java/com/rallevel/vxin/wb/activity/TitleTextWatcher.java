/*
 * Caps AddAdvAty's title field at 20 characters. Longer text is cut to its first 20 characters,
 * the cursor moves to the end and a toast is shown. Otherwise the counter shows the length as
 * "n/20", for example "7/20".
 */
package com.rallevel.vxin.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TitleTextWatcher implements TextWatcher {
    final AddAdvAty owner;
    
    TitleTextWatcher(AddAdvAty owner) {
        this.owner = owner;
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        
    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        
    }
    
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int total) {
        if (charSequence.length() > 20)// 当前标题大于最大字数限制
        {
            // 截取前20个字符
            owner.titleEdit.setText(charSequence.toString().substring(0, 20));
            owner.titleEdit.setSelection(20);// 光标移到末尾
            owner.showShortToast("公告标题已达到最大限制20个字符");
        } else {
            owner.titleCountText.setText(charSequence.length() + "/20");
        }
    }
}
