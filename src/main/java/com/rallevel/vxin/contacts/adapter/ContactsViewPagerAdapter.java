/*
 * Shows the contact list with each single Record inside an ItemsViewPager row and each ArrayList
 * item as a grid strip of TreeNode entries. createItemView picks the layout by the item's runtime
 * type. A contact row's pager is built once per inflated view over a single page. Each bind
 * re-points that page's click listener at the current Record so a click opens its card. Grid
 * clicks reach the ContactCallback through ContactsGridItemClickListener, and with isShow set the
 * checkbox follows AddSysContactActivity.selectedMembers.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.a.a.cache.Record;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.app.adapter.GuidePagerAdapter;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.listener.ContactCallback;
import com.rallevel.vxin.contacts.view.CustomGridView;
import com.rallevel.vxin.contacts.view.ItemsViewPager;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:        ViewPager适配器          <br>
 * Include Class:     无                        <br>
 */
public class ContactsViewPagerAdapter extends BaseListAdapter {

    /**
     * Fixed at construction. It controls whether rows show a checkbox.
     */
    private boolean isShow = false;
    private LayoutInflater mInflater;
    /**
     * Package-visible so CardShowClickListener can start the card activity with it.
     */
    Context context;
    /**
     * Read by ContactsGridItemClickListener on each click. While it is null, grid clicks are
     * ignored.
     */
    ContactCallback callback;

    public ContactsViewPagerAdapter(Context context, boolean isShow) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.isShow = isShow;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 返回子节点的view
     *
     * @param position    position
     * @param convertView convertView
     * @param parent      parent
     * @return convertView
     */
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // Any item that is not a Record is cast to ArrayList. An empty or null ArrayList leaves
        // convertView as it was passed in.
        Object object = getItem(position);
        if (object instanceof Record) {
            Record contactBean = (Record) object;
            convertView = getContactView(position, convertView, parent, contactBean);
        } else {
            ArrayList contactBeans = (ArrayList) object;
            if (contactBeans != null && contactBeans.size() > 0) {
                convertView = getGridView(position, convertView, parent, contactBeans);
            }
        }
        return convertView;
    }

    private View getContactView(int position, View convertView, ViewGroup parent, Record contactBean) {
        PagerViewHolder viewHolder = null;
        // Reuse requires a PagerViewHolder tag, which a recycled grid strip does not carry. The
        // pager and its page are built only on the inflate path.
        if (convertView != null && convertView.getTag() instanceof PagerViewHolder) {
            viewHolder = (PagerViewHolder) convertView.getTag();
        } else {
            //获取组件布局
            convertView = mInflater.inflate(R.layout.viewpager_item, null);
            viewHolder = new PagerViewHolder(this);

            //获取VP组件
            viewHolder.pager = (ItemsViewPager) convertView.findViewById(R.id.item_viewPager);
            LayoutInflater lf = LayoutInflater.from(context);

            //中间的item独立出来设置好
            View vLeft = lf.inflate(R.layout.company_contacts_item, null);
            // The holder keeps references into vLeft, the single page the pager shows, so later
            // binds update that page's views directly.
            viewHolder.head = (CircleImageView) vLeft.findViewById(R.id.txt_head);
            viewHolder.name = (TextView) vLeft.findViewById(R.id.name_item_tv);
            viewHolder.phone = (TextView) vLeft.findViewById(R.id.phone_item_tv);
            viewHolder.selector = (TextView) vLeft.findViewById(R.id.selector_item_selector);

            //声明要左右滑动的item
            lf.inflate(R.layout.viewpager_left_item, null);
            lf.inflate(R.layout.viewpager_right_item, null);

            //存储item到集合中
            List list = new ArrayList<>();
            list.add(vLeft);
            // setupViewPager wraps the one-element list in a GuidePagerAdapter. getViews returns
            // that list below so its page can be wired to a click listener.
            setupViewPager(viewHolder.pager, list, contactBean);
            convertView.setTag(viewHolder);
        }

        //设置ViewPager居中显示
        viewHolder.pager.setCurrentItem(1);
        // The page is fetched again on every bind because a recycled row now shows a different
        // contact. Setting a new CardShowClickListener replaces the old one, so a click opens the
        // card of the contact currently shown.
        GuidePagerAdapter pagerAdapter = (GuidePagerAdapter) viewHolder.pager.getAdapter();
        List views = pagerAdapter.getViews();
        View v = (View) views.get(0);
        v.setOnClickListener(new CardShowClickListener(this, contactBean));

        viewHolder.head.setTag(contactBean.getPhoneNum());
        // A getInstall value of 1 loads the portrait through HeadPortrait by phone number. Any
        // other value sets the default head, which clears a portrait left on a recycled row.
        if (contactBean.getInstall() == 1) {
            HeadPortrait headPortrait = new HeadPortrait(context, viewHolder.head, null, contactBean.getPhoneNum());
            headPortrait.synchroPersonalCard();
        } else
            viewHolder.head.setImageResource(R.drawable.n_default_head);

        if (isShow) {
            viewHolder.selector.setVisibility(View.VISIBLE);
            // Selection is rebuilt from selectedMembers by the getPhoneNum value on every bind; the
            // checkbox drawables differ from those in CompanyContactsAdapter.
            if (AddSysContactActivity.selectedMembers.containsKey(contactBean.getPhoneNum()))
                contactBean.setSelected(true);
            else
                contactBean.setSelected(false);

            if (contactBean.isSelected())
                viewHolder.selector.setBackgroundResource(R.drawable.checkbox_checked);
            else
                viewHolder.selector.setBackgroundResource(R.drawable.checkbox);
        } else
            viewHolder.selector.setVisibility(View.GONE);

        viewHolder.name.setText(contactBean.getName());
        viewHolder.phone.setText(contactBean.getPhoneNum());
        return convertView;
    }

    /**
     * Inflates a fresh strip on every call and fills a new ContactGridAdapter with the same list
     * that the click listener indexes.
     */
    private View getGridView(int position, View convertView, ViewGroup parent, List contactBeans) {
        View view = mInflater.inflate(R.layout.item_grid_view, parent, false);
        CustomGridView gridView = (CustomGridView) view.findViewById(R.id.custom_gridview);
        ContactGridAdapter contactGridAdapter = new ContactGridAdapter(context);
        gridView.setAdapter(contactGridAdapter);
        contactGridAdapter.replaceItems(contactBeans);
        gridView.setOnItemClickListener(new ContactsGridItemClickListener(this, contactBeans));
        return view;
    }

    private void setupViewPager(ItemsViewPager iv, List view, Record contactBean) {
        iv.setAdapter(new GuidePagerAdapter(view));
    }

    /**
     * Can be set at any time, because the grid listeners read the field when a click happens.
     */
    public void setCallback(ContactCallback callback) {
        this.callback = callback;
    }

}
