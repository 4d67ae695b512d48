package com.rallevel.vxin.message.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.group.GroupInfoDao;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.message.session.ContactNameResolver;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Conversation list adapter. Per session it shows a head image, name, latest content, time and
 * unread count, and highlights the keyword when one is set.
 */
public class SessionListAdapter extends BaseAdapter
{
	public HashMap checkedItems = new HashMap();
	
	private MsgDbDao dao;
	private LayoutInflater inflater;

	String keyword;

	private ArrayList sessions = new ArrayList();

	Context context;

	ContactNameResolver contactResolver;

	private boolean editing = false;

	private static final ColorDrawable defaultBackground = new ColorDrawable(
			android.R.color.transparent);

	private int selectedPosition = -1;

	public SessionListAdapter(ArrayList sessions, Context context)
	{
		this.context = context;
		// The adapter keeps its own list, so later adds or removes on the caller's list are not
		// seen.
		this.sessions.clear();
		if(sessions != null && sessions.size() > 0){
			this.sessions.addAll(sessions);
		}
		// 对list进行排序
		Collections.sort(this.sessions, new SessionComparator(this));
		dao = MsgDbDao.getInstance();
		contactResolver = new ContactNameResolver(context);
		// Inflates with the application-wide context, not the one passed in.
		inflater = LayoutInflater.from(GlobalContext.getContext());
	}

    @Override
    public int getCount()
    {
        return sessions != null ? sessions.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return sessions.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup)
	{
		MessageSessionModel session = (MessageSessionModel) this.sessions
				.get(i);
		SessionViewHolder holder = null;
		if (convertView == null)
		{
			holder = new SessionViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_left_menu_list_item, null);
			holder.headView = (CircleImageView) convertView
					.findViewById(R.id.sms_left_menu_item_head);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.sms_left_menu_item_address);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.sms_left_menu_item_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.sms_left_menu_item_reTime);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_sms_list_channel);
			holder.unreadView = (TextView) convertView
					.findViewById(R.id.sms_list_item_txt_count);
			holder.idView = (TextView)convertView.findViewById(R.id.msg_id);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SessionViewHolder) convertView.getTag();
		}
		
		// Background and status icon are reset on every bind because a recycled row still carries
		// the previous session's state.
		convertView.setBackgroundResource(R.drawable.commonbutton_press);
		holder.statusIcon.setVisibility(View.INVISIBLE);
		//根据ChannelIcon确定字体颜色
		if(session.getChannel() == 0)
		{
			holder.statusIcon.setBackgroundResource(R.drawable.channel_msg);
			holder.contentView.setTextColor(0xffa5a5a5);
			holder.timeView.setTextColor(0xffd0d0d0); 
		}
		else if(session.getChannel() == 1)
		{
			holder.statusIcon.setBackgroundResource(R.drawable.channel_mas);
			holder.contentView.setTextColor(0xffa5a5a5);
			holder.timeView.setTextColor(0xffd0d0d0);
		}
		// Runs after the channel colours, so an unread row always gets the blue text whatever its
		// channel.
		if(session.getUnreadCount() != 0){
			holder.unreadView.setVisibility(View.VISIBLE);
			holder.unreadView.setText(""+session.getUnreadCount());
			holder.contentView.setTextColor(0xff8bcbf7); 
			holder.timeView.setTextColor(0xff8bcbf7);
		}
		else
			holder.unreadView.setVisibility(View.INVISIBLE);
		
		holder.idView.setText(""+session.getId());
		holder.headView.setTag(session.getId());
		// Any exception while binding is logged, and the row is returned as far as it was filled.
		try
		{
			// session class 1 is a group session
			if (session.getSessionClass() == 1)
			{
				//查询组信息
				String telGroupId = GroupInfoDao.getInstance().getTelGroupId(context,session.getSessionId());
	            if (!StringUtil.isEmpty(telGroupId))
	            {
						ImageCacheLoader.displayImageWithDefault(context, ContactUrls.getImageHost()+telGroupId, holder.headView, R.drawable.n_default_group_img);
	            }
	            else
	            {
	            	holder.headView.setImageResource(R.drawable.n_default_group_img);
	            }
				if (!TextUtils.isEmpty(session.getName()))
				{
					if (!TextUtils.isEmpty(keyword))
					{
						holder.nameView.setText(StringUtil.changeColor(context,
								keyword, session.getName(), 0xff, 0));
					}
					else
					{
						holder.nameView.setText(session.getName());
					}
				}
				else
				{
					// An unnamed group gets its name from ContactNameTask, which fills this holder
					// later on the UI thread.
					ContactNameTask task = new ContactNameTask(this, holder);
					task.execute(new MessageSessionModel[]{session});
				}
			}
			else
			{	
				//查询联系人的
				ArrayList<ContactModel> contactList = session.getContact();
				if(contactList != null && contactList.size() > 0)
				{
					String phone = "";
					// With one contact, that contact's phone is used. With more, it is the phone
					// of the last contact whose name equals the session name, or "" if none
					// matches.
					if(contactList.size() == 1)
					{
						phone = contactList.get(0).getPhoneNum();
					}
					else
					{
						for(ContactModel model : contactList)
						{
							if(model.getName().equals(session.getName()))
							{
								phone = model.getPhoneNum();
							}
						}
					}
					// Replaces the session-id tag set above with the phone number.
					holder.headView.setTag(phone);
					HeadPortrait instance = new HeadPortrait(context, holder.headView,null,phone);
					instance.synchroPersonalCard();
				}
				else
				{
					holder.headView.setImageResource(R.drawable.n_default_head);
				}
				if (!TextUtils.isEmpty(session.getName()))
				{
					if (!TextUtils.isEmpty(keyword))
					{
						holder.nameView.setText(StringUtil.changeColor(context,
								keyword, session.getName(), 0xff, 0));
					}
					else
					{
						holder.nameView.setText(session.getName());
					}
				}

			}
			if (!TextUtils.isEmpty(session.getNewContent()))
			{
				if (!TextUtils.isEmpty(keyword))
				{
					holder.contentView.setText(StringUtil.changeColor(context,
							keyword, session.getNewContent(), 0xff, 0));
				}
				else
				{
					holder.contentView.setText(session.getNewContent());
				}
			}
			else
			{
				// With no latest content the row shows 无记录, highlighted too when a keyword is set.
				if (!TextUtils.isEmpty(keyword))
				{
					holder.contentView.setText(StringUtil.changeColor(context,
							keyword, "无记录", 0xff, 0));
				}
				else
				{
					holder.contentView.setText("无记录");
				}
			}
			// The time is formatted on every bind from the session's latest time.
			String reTime = StringUtil.messageReceiveTime(session.getNewTime());
			holder.timeView.setText(reTime);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}
}
