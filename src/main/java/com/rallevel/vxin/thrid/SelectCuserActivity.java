/*
 * Contact picker that walks an organisation tree of departments. initContent picks one of three
 * paths from the stored ec id, the login state and the shared ContactStatus.status: the failure
 * fragment, the loading fragment with a contact download, or onReset. onReset wires the search
 * box, the contact list and its adapter, then asks for the top tree node for treeTable. Each node
 * passed to onResult is added to the breadcrumb in treeLayout, and its contacts are requested. The
 * show methods swap visibility between the tree list and the search result list.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.TreeNode;
import com.rallevel.vxin.contacts.listener.ContactActionListener;
import com.rallevel.vxin.contacts.listener.ContactCallback;
import com.rallevel.vxin.contacts.status.ContactStatus;
import com.rallevel.vxin.contacts.ui.FailFragment;
import com.rallevel.vxin.contacts.ui.LoadingFragment;
import com.rallevel.vxin.group.view.MemberListView;
import com.rallevel.vxin.utils.AppConfig;

import java.util.List;

public class SelectCuserActivity extends SelectContactBaseActivity implements ContactCallback, ContactActionListener {

    ContactAdapter contactsAdapter = null;
    private MemberListView contactsListView;
    private HorizontalScrollView treeHistoryScroll;
    public LinearLayout treeLayout;
    EditText searchEditText;
    ImageView clearSearchButton;
    private MemberListView searchResultList;
    private ContactUpdateReceiver searchReceiver;
    SearchMemberAdapter searchAdapter;
    /**
     * The what value that handleMessage acts on; the obj of such a message must be a List, which
     * replaces the members in contactsAdapter.
     */
    private final int searchMessageWhat = 100;
    HorizontalScrollView companyTreeHistory;
    /**
     * Read from the launching intent in onReset and passed with every tree and contact request to
     * GroupContactManager.
     */
    int treeTable = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.add_company_contacts;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case searchMessageWhat:
            contactsAdapter.updateMembers((List) message.obj);
            break;
        }
    }

    @Override
    public void onInitData() {
        searchReceiver = new ContactUpdateReceiver(this);
        // Only broadcasts with ContactStatus.updateAction reach searchReceiver.
        IntentFilter intentFilter = new IntentFilter(ContactStatus.updateAction);
        // Registered here and unregistered in unregisterReceivers (onDestroy). The null check there
        // skips unregistering when onInitData never ran.
        mContext.registerReceiver(searchReceiver, intentFilter);
    }

    @Override
    public void unregisterReceivers() {
        if (searchReceiver != null) {
            mContext.unregisterReceiver(searchReceiver);
        }
    }

    @Override
    public void onReset() {
        // The launching intent must carry extras; if the treeTable key is missing, getInt yields
        // 0.
        treeTable = getIntent().getExtras().getInt("treeTable");
        contactsListView = (MemberListView) findViewById(R.id.syscontacts_xlistView);
        treeLayout = (LinearLayout) findViewById(R.id.companytreelayout);
        treeHistoryScroll = (HorizontalScrollView) findViewById(R.id.companytreehistory);
        searchEditText = (EditText) findViewById(R.id.et_search_member);
        clearSearchButton = (ImageView) findViewById(R.id.del_search_key);
        clearSearchButton.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener2(this));// 给EditText控件添加监听事件
        contactsAdapter = new ContactAdapter(mContext, true);
        contactsAdapter.setListener(this);
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setOnItemClickListener(new ContactItemClickListener3(this));
        // Asks for the top of the tree for treeTable, with this activity wrapped in a
        // GroupLoadCallback2.
        GroupContactManager.getInstance().getContactTopTree(mContext, treeTable, new GroupLoadCallback2(this));
    }

    @Override
    public void initContent() {
        companyTreeHistory = (HorizontalScrollView) findViewById(R.id.companytreehistory);
        // When the stored ec id equals the default one, status is forced to 2 and the failure
        // fragment is shown, with no login check and no download.
        if (AppConfig.getEc_id(mContext).equals(AppConfig.DEFAULT_EC_ID)) {
            ContactStatus.status = 2;
            inflateContent();
            return;
        }
        // When not logged in, the shared status picks the branch. A status of 1 shows loading
        // again without a new download, and 2 shows the failure fragment. Any other value, for
        // example 0, sets 1, starts a download and shows loading. When logged in, the code goes
        // straight to onReset.
        if (!GroupContactManager.getInstance().isLoggedIn()) {
            if (ContactStatus.status == 1) {
                onRefresh();
            } else if (ContactStatus.status == 2) {
                inflateContent();
            } else {
                ContactStatus.status = 1;
                GroupContactManager.getInstance().downloadContact(mContext, new ContactUpdateCallback(this));
                onRefresh();
            }
        } else {
            onReset();
        }
    }

    public void inflateContent() {
        // Replaces whatever fragment is in ll_container, so a later onRefresh can swap the loading
        // view back in.
        getFragmentManager().beginTransaction().replace(R.id.ll_container, new FailFragment()).commit();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        case R.id.del_search_key:
            // Clearing search brings the tree back. showTreeOnly hides the result list and keeps
            // its reference, so showSearchResultsOnly can show it again.
            showTreeOnly();
            searchEditText.setText("");
            clearSearchButton.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        getFragmentManager().beginTransaction().replace(R.id.ll_container, new LoadingFragment()).commit();
    }

    @Override
    public void onSaveState() {
    }

    @Override
    public void onRefresh2() {
    }

    void showTreeOnly() {
        contactsListView.setVisibility(View.VISIBLE);
        treeHistoryScroll.setVisibility(View.VISIBLE);
        // searchResultList stays null until the first showSearchResults call, which is why it is
        // checked here and in showSearchResultsOnly.
        if (searchResultList != null) {
            searchResultList.setVisibility(View.GONE);
        }
    }

    void showSearchResultsOnly() {
        contactsListView.setVisibility(View.GONE);
        treeHistoryScroll.setVisibility(View.GONE);
        if (searchResultList != null) {
            searchResultList.setVisibility(View.VISIBLE);
        }
    }

    void showSearchResults(List list, String nname) {
        // The result list is looked up again on each call and gets a fresh adapter over list, with
        // nname set as its keyword.
        searchResultList = (MemberListView) findViewById(R.id.search_result_list);
        searchResultList.setVisibility(View.VISIBLE);
        searchAdapter = new SearchMemberAdapter(mContext, list, true);
        searchResultList.setAdapter(searchAdapter);
        searchAdapter.setKeyword(nname);
        // The click listener receives the same list object that the adapter was built with.
        searchResultList.setOnItemClickListener(new ShareItemClickListener(this, list));
    }

    // Highlights the last department in the breadcrumb and hides its separator
    final void updateTreeColors() {
        int childCount = treeLayout.getChildCount();
        // Every entry except the last one is grey and keeps its separator. With three entries,
        // indexes 0 and 1 are grey and show separators, while index 2 takes the theme colour and
        // hides its separator.
        int normalColor = Color.parseColor("#757575");
        int lastColor = getResources().getColor(R.color.theme_text_color);
        for (int index = 0; index < childCount; index++) {
            // The casts require each child to be a ViewGroup with the name TextView at index 0 and
            // the separator TextView at index 1.
            ViewGroup item = (ViewGroup) treeLayout.getChildAt(index);
            TextView nameView = (TextView) item.getChildAt(0);
            TextView separatorView = (TextView) item.getChildAt(1);
            String name = nameView.getText().toString();
            int color;
            if (index == childCount - 1) {
                color = lastColor;
                separatorView.setVisibility(View.GONE);
            } else {
                color = normalColor;
                separatorView.setVisibility(View.VISIBLE);
            }
            int length = name.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            // The span covers the whole name.
            builder.setSpan(new ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(builder);
        }
        // The ScrollToEndRunnable is posted to run 500 ms later on treeLayout, after this colour
        // pass has finished.
        treeLayout.postDelayed(new ScrollToEndRunnable(this), 500L);
    }

    public void addDepartmentView(Context context, TreeNode node, int services) {
        // Inflated with treeLayout as the parent for layout parameters but not attached; addView
        // attaches it below.
        View view = LayoutInflater.from(context).inflate(R.layout.department_tree_layout, treeLayout, false);
        TextView textViews = (TextView) view.findViewById(R.id.departmentname);
        textViews.setId(node.getId());
        textViews.setText(node.getName());
        textViews.setGravity(Gravity.CENTER);
        textViews.setFocusable(true);
        // 添加部门节点
        textViews.setId(node.getId());
        textViews.setId(node.getId());
        textViews.setBackgroundResource(R.drawable.touming);
        textViews.setOnClickListener(new ReloadClickListener(this, node, context));
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        // Only the left margin is set, from tree_margin. These params replace the ones from
        // inflation when the view is added.
        params.setMargins((int) getResources().getDimension(R.dimen.tree_margin), 0, 0, 0);
        treeLayout.addView(view, params);
        // Recolouring after each add moves the highlight to the newest node, and the entry that
        // was last before gets its separator back.
        updateTreeColors();
    }

    @Override
    public void onResult(TreeNode treeNode) {
        // Each result first extends the breadcrumb, then asks for that node's contacts in
        // treeTable with the boolean argument set to false.
        addDepartmentView(mContext, treeNode, 0);
        GroupContactManager.getInstance().getContactData(mContext, treeNode.getId(), treeTable, false,
                new ContactListCallback(this));
    }

}
