/*
 * Builds and drives a popup for writing a comment with up to four picture attachments. getInstance
 * caches one CommentWindow per context string. createPopup inflates the layout and wires the send
 * button, picture button, length watcher and dismiss handler. It also creates the picture selector
 * that getMediaIds, uploadPics, handleSelectResult and getChooseCount delegate to, so those calls
 * need createPopup to have run first on the same instance. Showing the keyboard is deferred to a
 * timer thread, and dismissing the popup hides it again.
 */
package com.rallevel.vxin.dynamic.comment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.pic.MultiImageSelectController;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommentWindow {

    /**
     * Cached instance, valid only while contextKey matches the caller's context string.
     */
    static private CommentWindow instance;

    static private String contextKey;

    Context context;

    MultiImageSelectController picSelector;

    InputMethodManager inputMethods;

    public CommentWindow(Context mcontext) {
        this.context = mcontext;
        inputMethods = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Compares context.toString() with the stored key; a different string drops the old instance
     * and builds a new one, so repeated calls with the same context return the same object.
     * Synchronized so the key and the instance change together.
     */
    synchronized public static CommentWindow getInstance(Context context) {
        if (!context.toString().equals(contextKey)) {
            instance = null;
            contextKey = context.toString();
        }
        if (instance == null) {
            instance = new CommentWindow(context);
        }
        return instance;
    }

    /**
     * Returns the popup unshown; the caller shows it and receives send clicks through the given
     * listener.
     */
    public PopupWindow createPopup(OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dynamic_comment_view, null);
        EditText contextEditText = (EditText) view.findViewById(R.id.et_dynamic_comment);
        Button button = (Button) view.findViewById(R.id.button_send);
        // The send listener can reach the text field through the clicked view's tag to read the
        // comment.
        button.setTag(contextEditText);
        button.setOnClickListener(listener);
        MyGridView attaGridView = (MyGridView) view.findViewById(R.id.gv_attchment);
        // Each created popup replaces any earlier selector with a new one, capped at four
        // attachments.
        picSelector = new MultiImageSelectController(context, attaGridView);
        picSelector.maxCount = 4;
        view.findViewById(R.id.iv_add_pics).setOnClickListener(new PicButtonListener());
        contextEditText.addTextChangedListener(new LengthLimitWatcher(contextEditText));
        PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches can dismiss the popup on platform
        // versions that need one for setOutsideTouchable to work.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(view);
        window.setAnimationStyle(R.style.dynamicWindowAnimation);
        window.setFocusable(true);
        window.setOutsideTouchable(true); // 生效
        window.setOnDismissListener(new DismissListener(view));
        contextEditText.requestFocus();
        // 显示输入界面
        final Timer timer = new Timer();
        // The window is returned before it is shown, so the keyboard request waits 500 ms on a
        // timer thread; after that single run the timer is cancelled so its thread ends.
        timer.schedule(new ShowKeyboardTask(contextEditText) {
            @Override
            public void run() {
                super.run();
                timer.cancel();
            }
        }, 500);
        return window;
    }

    public ArrayList getMediaIds() {
        return picSelector.listMeidaId;
    }

    public void uploadPics(String url, Handler handler, int what, Dialog dialog) {
        picSelector.upLoadPics(url, handler, what, dialog);
    }

    /**
     * 弹出pop后处理返回结果
     */
    public void handleSelectResult(List contentPatchs) {
        picSelector.onSelectPicResult(contentPatchs);
    }

    public int getChooseCount(Context context) {
        return picSelector.getChooseAttchCount();
    }

    private class PicButtonListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            picSelector.showOrHidePicLayout();
        }

    }

    private class ShowKeyboardTask extends TimerTask {

        private final EditText edt;

        ShowKeyboardTask(EditText edt) {
            this.edt = edt;
        }

        @Override
        public void run() {
            inputMethods.showSoftInput(edt, 0);
        }

    }

    private class DismissListener implements OnDismissListener {

        private final View view;

        DismissListener(View view) {
            this.view = view;
        }

        @Override
        public void onDismiss() {
            // Uses the content view's window token to close the keyboard whenever the popup goes
            // away, however it was dismissed.
            inputMethods.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private class LengthLimitWatcher implements TextWatcher {

        private final EditText edt;

        LengthLimitWatcher(EditText edt) {
            this.edt = edt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Caps input at 100 characters: pasting 120 characters shows a toast, keeps the first
            // 100 and moves the cursor to the end. The setText call re-enters this method, but the
            // length is then 100, so it stops there.
            if (s.length() > 100) {
                ToastUtils.show(context, "评论内容不能超过100字.");
                edt.setText(s.toString().substring(0, 100));
                edt.setSelection(100);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
