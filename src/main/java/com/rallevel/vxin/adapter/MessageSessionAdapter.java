/*
 * Lists message sessions sorted by SessionComparator and binds each one into an
 * n_message_chat_item row through MessageSessionHolder. A group session shows its group image and
 * stored name; when the name is missing, a SessionNameTask builds it off the main thread. Other
 * sessions get a head portrait looked up by the member's phone number. While keyword is set, the
 * name and the last content go through StringUtil.changeColor for highlighting. The constructor
 * and setList both copy the given sessions into the adapter's own list before sorting.
 */
package com.rallevel.vxin.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.clock.dudu.zsyw.R;
import com.app.cache.store.GroupDao;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.message.session.ContactNameResolver;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.StringUtil;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MessageSessionAdapter extends BaseAdapter {

	private static final ColorDrawable transparentDrawable = new ColorDrawable(android.R.color.transparent);

	private LayoutInflater inflater;
	private boolean isSearching = false;

	public HashMap contactCache = new HashMap();

	private int selectedPosition = -1;
	private ArrayList sessions = new ArrayList();
	private MsgDbDao dao;
	ContactNameResolver contactNameResolver;
	Context context;
	String keyword;
    
	public MessageSessionAdapter(ArrayList sessions, Context context) {
		this.context = context;
		// The adapter keeps its own list, so later changes to the caller's list are not seen; a
		// null or empty argument gives an empty adapter.
		this.sessions.clear();
		if (sessions != null && sessions.size() > 0) {
			this.sessions.addAll(sessions);
		}
		Collections.sort(this.sessions, new SessionComparator(this));

		dao = MsgDbDao.getInstance();
		contactNameResolver = new ContactNameResolver(context);
		// The inflater is built from the context held by GlobalContext, not from the one passed
		// in.
		inflater = LayoutInflater.from(GlobalContext.getContext());
	}

	public ArrayList getList() {
		return sessions;
	}

	public void removeSession(int location) {
		sessions.remove(location);
		notifyDataSetChanged();
	}

	public void removeItem(int location) {
		removeSession(location);
	}

	public void setList(ArrayList sessions) {
		// A null or empty list leaves the current sessions and the display unchanged. Emptying the
		// adapter goes through removeSession or the live list that getList returns.
		if (sessions != null && sessions.size() > 0) {
			this.sessions.clear();
			this.sessions.addAll(sessions);
			Collections.sort(this.sessions, new SessionComparator(this));
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (sessions != null) ? sessions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageSessionHolder holder;

		final MessageSessionModel session = (MessageSessionModel) sessions.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.n_message_chat_item, null);
          holder = new MessageSessionHolder(this, convertView);
		}
		// The holder constructor sets itself as the tag, so this cast works for new and recycled
		// rows alike.
		holder = (MessageSessionHolder) convertView.getTag();

		//未读消息数
		if (session.getUnreadCount() != 0) {
			holder.unreadView.setVisibility(View.VISIBLE);
			holder.unreadView.setText(session.getUnreadCount() + "");
		} else {
			holder.unreadView.setVisibility(View.INVISIBLE);
		}
		//设置头像
		holder.headView.setTag(session.getId());
		// The session-id tag set just above lets SessionNameTask check that this row still shows
		// the same session when the name arrives; one-to-one sessions replace it below with the
		// member's number. Any exception during binding is printed and swallowed, leaving the row
		// partly filled instead of failing the list.
		try {
			//群会话
			if (session.getSessionClass() == 1) {
                String photoUrl = GroupDao.getInstance(context).getGroupImagePath(session.getSessionId());
                System.out.println("SessionId>>>"+session.getSessionId()+",Name>>>"+session.getName()+",photoUrl>>>"+photoUrl);
                // A stored path is appended to the ContactUrls image host. Without one, the
                // default group image is set directly, so a recycled row does not keep another
                // session's picture.
                if (!StringUtil.isEmpty(photoUrl))
                {
                    ImageCacheLoader.displayImageWithDefault(context, ContactUrls.getImageHost() + photoUrl,
                            holder.headView, R.drawable.n_default_group_img);
                }else{
                    holder.headView.setImageResource(R.drawable.n_default_group_img);
                }
				if (!TextUtils.isEmpty(session.getName())) {
					//处理搜索情况下-关键字颜色变化
					if (!TextUtils.isEmpty(keyword)) {
						holder.addressView.setText(StringUtil.changeColor(context, keyword, session.getName(), 255, 0));
					} else {
						holder.addressView.setText(session.getName());
					}

				} else {
					// The address view keeps its current text until the task finishes. The task
					// saves the name into the session, so later binds take the branch above.
					new SessionNameTask(this,holder).execute(new MessageSessionModel[]{session});
				}
			} else {
				ArrayList contact = session.getContact();
				String memberId = "";
				if (contact != null && contact.size() > 0) {
					// With one contact, its number is used. With several, the loop keeps the
					// number of the last contact whose name equals the session name, and memberId
					// stays empty when none matches.
					if (contact.size() == 1) {
						ContactModel contactModel = (ContactModel) contact.get(0);
						memberId = contactModel.getPhoneNum();
					} else {
						for (ContactModel contactModel : (ArrayList<ContactModel>) contact) {
							if (contactModel.getName().equals(session.getName())) {
								memberId = contactModel.getPhoneNum();
							}
						}
					}
					holder.headView.setTag(memberId);
					HeadPortrait headPortrait = new HeadPortrait(context, holder.headView, null, memberId);
					headPortrait.synchroPersonalCard();
				} else {
					holder.headView.setImageResource(R.drawable.n_default_head);
				}

				if (!TextUtils.isEmpty(session.getName())) {
					//处理搜索情况下-关键字颜色变化
					if (!TextUtils.isEmpty(keyword)) {
						holder.addressView.setText(StringUtil.changeColor(context, keyword, session.getName(), 255, 0));
					} else {
						holder.addressView.setText(session.getName());
					}
				}
			}
			//设置会话列表下面没有内容的情况
			if (!TextUtils.isEmpty(session.getNewContent())) {
				//处理搜索情况下-关键字颜色变化
				if (!TextUtils.isEmpty(keyword)) {
					holder.contentView.setText(StringUtil.changeColor(context, keyword, session.getNewContent(), 255, 0));
				} else {
					holder.contentView.setText(session.getNewContent());
				}

			} else {
				// Empty content shows the placeholder text, which also goes through the keyword
				// highlighting.
				if (!TextUtils.isEmpty(keyword)) {
					holder.contentView.setText(StringUtil.changeColor(context, keyword, "无记录", 255, 0));
				} else {
					holder.contentView.setText("无记录");
				}
			}

			String recTime = StringUtil.messageReceiveTime(session.getNewTime());
			holder.timeView.setText(recTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}
}
