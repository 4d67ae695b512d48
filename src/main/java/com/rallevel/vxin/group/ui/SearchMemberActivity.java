/*
 * Searches group and contact members and shows each kind of result as a stacked section above a
 * saved search history. search() stores the keyword in history and always starts a member search
 * through GroupContactManager. For type 16 it also runs a message search, and for type 17 a
 * contact search task, each with a callback object that holds this activity. The show methods
 * build an adapter and call addResultSection, which appends a caption, a list sized to its full
 * content and a spacer to resultContainer. refreshResultVisibility and registerTokenReceiver then
 * choose between the no-result text, the results and the history from resultContainer's child
 * count.
 */
package com.rallevel.vxin.group.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.contacts.search.ContactSearchTask;
import com.rallevel.vxin.group.adapter.ContactGroupAdapter;
import com.rallevel.vxin.group.adapter.MemberSearchAdapter;
import com.rallevel.vxin.adapter.CallLogAdapter;
import com.rallevel.vxin.adapter.SearchHistoryAdapter;
import com.rallevel.vxin.message.adapter.SessionListAdapter;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.message.utils.MessageSearchUtil;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;
import com.callarix.message.bean.SearchMsgSessionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群成员页
 */
public class SearchMemberActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search_member;
    }

    EditText searchText;

    /**
     * Search category read from the "which_search" extra, or -1 when it is absent. It goes with
     * every member search, and values 16 and 17 add a message or contact search.
     */
    int searchType;
    /**
     * Group id read from the "group_id" extra and passed with every member search. It is null when
     * the extra is missing.
     */
    private String groupId;

    /**
     * Set to this in initData. It serves as the click listener for the two icons and as the call
     * log adapter's context.
     */
    private SearchMemberActivity self = null;
    /**
     * Receives every result section. Its child count decides whether the no-result text and the
     * history are shown.
     */
    LinearLayout resultContainer;
    private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Used by the delete icon to bring the keyboard back after the text is cleared.
     */
    private InputMethodManager inputMethodManager2;
    TextView noResultView;
    Dialog dialog2 = null;
    TextView cancelView;
    private GridView historyGrid;
    // 清楚历史按钮
    private TextView clearHistoryView;
    /**
     * Shown only when the history is empty and the no-result text is hidden.
     */
    private TextView emptyHistoryView;
    private SearchHistoryAdapter historyAdapter;
    // 删除搜索文字
    ImageView deleteSearchIcon;

    LinearLayout resultLayout;

    // 搜索历史布局
    private LinearLayout historyLayout;

    private ImageView searchIcon;

    /**
     * Dispatches clicks by view id. Clearing history calls registerTokenReceiver at once so the
     * grid empties without waiting for another search.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_history:
                SharedPreferencesUtil.cleanSearchHistory(mContext);
                registerTokenReceiver();
                break;
            case R.id.searchIcon:
                // Old sections are removed first, so an empty or blank keyword leaves a cleared
                // container and starts no search.
                resultContainer.removeAllViews();
                String searchString = searchText.getText().toString().trim();
                if (searchString.length() > 0) {
                    search(searchString);
                    // The keyboard is hidden only after a search has actually started.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
            case R.id.deleteSearchIcon:
                searchText.setText("");
                // SHOW_FORCED reopens the keyboard so typing can resume right after the text is
                // cleared.
                inputMethodManager2.showSoftInput(searchText,
                        InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_cancel:
                // Hides the keyboard before finishing, like the action-bar home button.
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the list for one result section with a 1px divider and no fading edge. It then sets
     * the list's height to the total height of its rows, so every row is laid out without the list
     * scrolling on its own.
     */
    private ListView createListView(Context context, ListAdapter adapter) {
        ListView v = new ListView(context);
        v.setCacheColorHint(Color.WHITE);
        v.setDivider(getResources().getDrawable(R.drawable.contact_list_divier));
        v.setDividerHeight(1);
        v.setFooterDividersEnabled(false);
        v.setFadingEdgeLength(0);
        v.setSelector(getResources().getDrawable(R.drawable.notice_down));
        v.setAdapter(adapter);
        // The params must be set before setListViewHeightToContent, which reads and edits them. A
        // view not yet added to a parent has none, and getLayoutParams would return null.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setListViewHeightToContent(v);
        return v;
    }

    /**
     * 打开ChatSession
     *
     * @param pos
     * @param adapter
     */
    void openChatSession(int pos, SessionListAdapter adapter) {
        // A negative position opens nothing. Only channel 0 sessions start MessageChatActivity;
        // other channels fall through the switch and are ignored.
        if (pos > -1) {
            SearchMsgSessionModel item = (SearchMsgSessionModel) adapter.getItem(pos);
            Intent intent = new Intent();
            switch (item.getChannel()) {
                case 0:
                    intent.setClass(this, MessageChatActivity.class);
                    intent.putExtra("contactName", item.getName());
                    intent.putExtra("groupId", item.getId()); // groupId
                    intent.putExtra("sessionId", item.getSessionId());
                    intent.putExtra("receiverTime", item.getNewTime());
                    intent.putExtra("contacts", item.getContact());
                    intent.putExtra("sessionType", item.getSessionClass());
                    intent.putExtra("isNoRead", item.getUnreadCount());
                    intent.putExtra("detailId", item.getDetailId());
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 根据搜索类型加载搜索结果
     *
     * @param type
     */
    void loadSearchResults(int type, ArrayList results) {
        // Types 1, 2, 3, 5 and 7 each add one section, with the trimmed search text passed to
        // setKeyword. Types 5 and 7 share the project member section. Any other type adds nothing.
        switch (type) {
            case 1:
                showContactResults(mContext, results, searchText.getText().toString().trim());
                break;
            case 2:
                showCoworkerResults(mContext, results, searchText.getText().toString().trim());
                break;
            case 3:
                showCustomerResults(mContext, results, searchText.getText().toString().trim());
                break;
            case 15:
                refreshResultVisibility();
                break;
            case 5:
                showProjectMemberResults(mContext, results, searchText.getText().toString().trim());
                break;
            case 7:
                showProjectMemberResults(mContext, results, searchText.getText().toString()
                        .trim());
                break;
            default:
                break;
        }
        // This runs for every type, including unknown ones, so the no-result text appears whenever
        // nothing was added.
        refreshResultVisibility();
    }

    /**
     * Appends a 15sp caption row and a divider image straight to resultContainer. addResultSection
     * calls it first so the caption sits above its list.
     */
    private void addSectionHeader(Context context, String headerCaption) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView c = new TextView(context);
        c.setLayoutParams(params);
        c.setTextSize(15);
        c.setBackgroundColor(getResources().getColor(R.color.item_backgroud));
        c.setTextColor(getResources().getColor(R.color.contacts_name_color));
        c.setText(headerCaption);
        c.setPadding(10, 5, 5, 5);

        ImageView d = new ImageView(context);
        d.setLayoutParams(params);
        resultContainer.addView(c);
        d.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_list_divier));
        resultContainer.addView(d);
    }

    /**
     * Contact rows open through SearchMemberContactViewListener, which gets this activity.
     */
    private void showContactResults(Context context, ArrayList results, String keyword) {

        MemberSearchAdapter adapter = new MemberSearchAdapter(context, results);
        adapter.setKeyword(keyword);
        addResultSection(adapter, "联系人", new SearchMemberContactViewListener(this));

    }

    /**
     * Unlike the type-based sections, chat and project group results refresh the visibility
     * themselves, because they do not pass through loadSearchResults.
     */
    void showChatResults(ArrayList results) {
        SessionListAdapter adapter = new SessionListAdapter(results, this.mContext);
        addResultSection(adapter, "聊天记录", new SearchMemberResultClickListener(this, adapter));
        refreshResultVisibility();
    }

    void showProjectGroupResults(List results) {
        ContactGroupAdapter adapter = new ContactGroupAdapter(mContext, results);
        addResultSection(adapter, "项目组", new SearchMemberGroupOpenListener(this));
        refreshResultVisibility();
    }

    /**
     * The select listener gets the same result list that the adapter shows, along with the
     * context.
     */
    private void showCoworkerResults(final Context context, final ArrayList results, String keyword) {
        MemberSearchAdapter adapter = new MemberSearchAdapter(context, results);
        adapter.setKeyword(keyword);
        addResultSection(adapter, "同事", new SearchMemberSelectListener(this, context, results));
    }

    /**
     * 显示通话记录
     *
     * @param results
     */
    void showCallRecords(List results) {
        // The adapter is created empty and filled only after addResultSection, so the height set
        // inside createListView covers no rows. setListViewHeightToContent is therefore called
        // again once the items are in.
        CallLogAdapter adapter = new CallLogAdapter(self, 2);
        ListView lv = addResultSection(adapter, "通话记录", new SearchMemberCallClickListener(this));
        adapter.setItems(results);
        setListViewHeightToContent(lv);
        refreshResultVisibility();
    }

    /**
     * 搜索项目成员
     *
     * @param context
     * @param results
     */
    private void showProjectMemberResults(final Context context, final ArrayList results, String keyword) {
        // Project member rows use SearchMemberPickListener. Types 5 and 7 both end up here.
        MemberSearchAdapter adapter = new MemberSearchAdapter(context, results);
        adapter.setKeyword(keyword);
        addResultSection(adapter, "项目组成员", new SearchMemberPickListener(this, context));
    }

    /**
     * 显示外部客户
     *
     * @param results
     */
    private void showCustomerResults(Context context, ArrayList results, String keyword) {
        MemberSearchAdapter adapter = new MemberSearchAdapter(context, results);
        adapter.setKeyword(keyword);
        addResultSection(adapter, "客户", new SearchMemberGroupItemClickListener(this, context, results));
    }

    /**
     * 发起搜索请求
     *
     * @param keyword
     */
    final void search(final String keyword) {
        // The keyword is saved to history before any request, so it is recorded even when the
        // search finds nothing.
        SharedPreferencesUtil.putToSearchHistory(mContext, keyword);

        // The member search runs for every type. AddMemberBaseActivity.isOwner is a static flag
        // read at call time, and SearchMemberDataCallback keeps the keyword.
        GroupContactManager.getInstance()
                .searchMembers(mContext, searchType, keyword, groupId, AddMemberBaseActivity.isOwner,
                        new SearchMemberDataCallback(this, keyword));
        if (searchType == 16) {
            // 搜索聊天记录
            searchMessages(keyword);
        }
        if (searchType == 17) {
            SearchMemberListHandler myHandler = new SearchMemberListHandler(this);
            // Type 17 also queues a contact search on the shared thread pool, reporting to a
            // SearchMemberListHandler bound to this activity.
            ContactSearchTask contactSearchTask = new ContactSearchTask(myHandler, mContext,
                    0, 1, 100,
                    1, keyword);
            ThreadPoolManager.getInstance().addTask(contactSearchTask);
        }
    }

    /**
     * 搜索聊天记录
     *
     * @param keyword
     */
    private void searchMessages(String keyword) {
        String name = keyword;

        // Searches stored chat messages for the keyword. SearchMemberSessionCallback holds this
        // activity to receive the sessions.
        MessageSearchUtil util = new MessageSearchUtil(mContext);
        util.search(new SearchMemberSessionCallback(this), name);
    }

    /**
     * 刷新搜索历史
     */
    @SuppressWarnings("deprecation")
    final void registerTokenReceiver() {
        // The adapter and its click listener are created only on the first call, which initData
        // makes after historyGrid has been found.
        if (this.historyAdapter == null) {
            this.historyAdapter = new SearchHistoryAdapter(mContext);
            this.historyGrid.setAdapter(this.historyAdapter);
            this.historyGrid.setOnItemClickListener(new SearchHistoryClickListener(this));// 点击历史记录listener
        }
        // History is re-read from preferences on every call, so a cleared or new entry shows at
        // once.
        List re = SharedPreferencesUtil.getSearchHistory(mContext);
        this.historyAdapter.setItems(re);
        // History is hidden when there is none or when results are on screen. For example, an
        // empty history with no results and a hidden no-result text shows the empty-history text
        // instead.
        if (re.size() == 0 || resultContainer.getChildCount() > 0) {// 隐藏搜索历史
            this.historyLayout.setVisibility(View.GONE);
            if (re.size() != 0 || noResultView.getVisibility() != View.GONE) {
                emptyHistoryView.setVisibility(View.GONE);
            } else {
                emptyHistoryView.setVisibility(View.VISIBLE);
            }
        } else if (re.size() > 0) {
            this.historyLayout.setVisibility(View.VISIBLE);
            // 显示搜索历史
        }
    }

    /**
     * 刷新搜索结果
     */
    final void refreshResultVisibility() {
        // The no-result text is reset first and shown only when no section exists.
        // registerTokenReceiver then hides the history if any results exist.
        resultContainer.invalidate();
        this.noResultView.setVisibility(View.GONE);
        if (resultContainer.getChildCount() == 0) {
            this.noResultView.setVisibility(View.VISIBLE);
            this.resultLayout.setVisibility(View.GONE);
        } else {
            this.resultLayout.setVisibility(View.GONE);
        }
        registerTokenReceiver();
    }

    /**
     * 添加搜索结果
     *
     * @param adapter
     * @param headerCaption
     * @param onItemClickListener
     * @return
     */
    public ListView addResultSection(BaseAdapter adapter, String headerCaption,
                                     AdapterView.OnItemClickListener onItemClickListener) {
        // Adds the caption, the list and a 10px spacer TextView, in that order, so consecutive
        // sections are separated by blank space.
        addSectionHeader(mContext, headerCaption);
        ListView lv = createListView(mContext, adapter);
        lv.setOnItemClickListener(onItemClickListener);
        resultContainer.addView(lv);

        TextView c = new TextView(mContext);
        c.setHeight(10);
        resultContainer.addView(c);
        resultContainer.invalidate();
        // The list is returned so that callers who fill their adapter later, such as
        // showCallRecords, can resize it.
        return lv;
    }

    @Override
    public void onHandleMessage(Message msg) {
    }

    /**
     * Measures each row with an unspecified size and adds the dividers between rows. For example,
     * 3 rows of 60px with a 1px divider give 180 + 2 = 182px. The list must already have layout
     * params.
     */
    public void setListViewHeightToContent(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + listView.getDividerHeight()
                    * (listAdapter.getCount() - 1);
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void releaseListeners() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button closes the screen like the cancel text, hiding the
            // keyboard first.
            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        // The default of -1 matches no case in loadSearchResults and neither extra branch in
        // search.
        searchType = getIntent().getIntExtra("which_search", -1);
        // Reads the intent through mContext cast to Activity, which requires mContext to be an
        // Activity.
        groupId = ((Activity) mContext).getIntent().getStringExtra("group_id");
        self = this;
        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        deleteSearchIcon = (ImageView) findViewById(R.id.deleteSearchIcon);
        deleteSearchIcon.setOnClickListener(self);

        searchIcon.setOnClickListener(self);

        searchText = (EditText) findViewById(R.id.search_text);
        resultContainer = (LinearLayout) findViewById(R.id.ll_view_Container);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        clearHistoryView = (TextView) findViewById(R.id.tv_clear_history);
        inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        noResultView = (TextView) findViewById(R.id.no_find);
        emptyHistoryView = (TextView) findViewById(R.id.no_history);

        resultLayout = (LinearLayout) findViewById(R.id.zzc);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        historyGrid = (GridView) findViewById(R.id.gv_search_history);
        resultLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);
        // Applies a 10px bottom margin to the shared item params.
        itemLayoutParams.setMargins(0, 0, 0, 10);
        int gray = Color.parseColor("#9A9A9A");
        int theme = getResources().getColor(R.color.theme_text_color);
        searchText.addTextChangedListener(new SearchMemberTextWatcher(this, theme, gray));
        searchText.setOnEditorActionListener(new SearchMemberEditorActionListener(this));
        // Called last because it reads historyGrid, resultContainer, noResultView and
        // emptyHistoryView, all of which are found above.
        registerTokenReceiver();
    }

    @Override
    public void initView() {
    }

    @Override
    public void releaseData() {
    }

    @Override
    public void loadData() {
    }

}
