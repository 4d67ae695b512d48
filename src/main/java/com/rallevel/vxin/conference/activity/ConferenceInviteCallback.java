package com.rallevel.vxin.conference.activity;

import android.content.Intent;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.conference.api.ConferenceApi;
import com.rallevel.vxin.conference.api.Participant;
import com.rallevel.vxin.sipcall.call.SipEventReceiver;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Map;

/**
 * Description:     会议邀请Callback                   <br>
 * Include Class:   无<br>
 */
class ConferenceInviteCallback implements ActionResultListener    {

    final ConferenceCallActivity activity;

    ConferenceInviteCallback(ConferenceCallActivity activity)   {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode) { }

    /**
     * 将选中的联系人加入会议成员并发出邀请
     *
     * @param actionResultListener actionResultListener
     */
    @Override
    public void setListener(ActionResultListener actionResultListener) {
        // Reports 0 to the given listener before any contact is processed, so the result does not
        // reflect how the invite went. The contacts come from
        // AddSysContactActivity.selectedMembers; the getPhoneNum value serves as the participant
        // number, and entries where it is empty are skipped.
        actionResultListener.onResult(0);

        String member_ids = "";
        String member_info = "";

        for(Map.Entry<String, Record> entry: ((Map<String, Record>) AddSysContactActivity.selectedMembers).entrySet()){
            Record user = entry.getValue();

            if(!user.getPhoneNum().equals("") )   {
                String name = user.getName();
                if(name.equals(""))    {
                    // Takes the last four characters, e.g. "13812345678" gives "5678"; a shorter
                    // value is used whole.
                    name = user.getPhoneNum().substring(Math.max(0, user.getPhoneNum().length()-4), user.getPhoneNum().length());
                }

                // The user's own number is never invited. memberIds is a comma-joined string, so
                // the next check matches whole comma-separated entries against all numbers added so far.
                if(user.getPhoneNum().equals(AppConfig.getMobile(activity.activityContext)))  continue;
                if(("," + activity.memberIds + ",").contains("," + user.getPhoneNum() + ","))  continue;

                Participant participant = new Participant();
                participant.setNumber(user.getPhoneNum());
                participant.setName(name);
                participant.setPortraitType(user.getInstall());

                member_ids = member_ids + user.getPhoneNum() + ",";
                // Each entry is name_count_number plus a comma, e.g. "Li_1_138,"; memberIds gets
                // the bare number plus a comma.
                member_info = member_info + name + "_" + user.getInstall() + "_" + user.getPhoneNum() + ",";

                // A participant that is already listed is not added again, but its number was
                // still appended to the invite list above.
                if(!activity.members.contains(participant))    {
                    // The placeholder in the last slot, if there is one, gives way to the new
                    // participant. A fresh placeholder is appended only while fewer than 8
                    // entries remain, so at 8 there is no invite slot.
                    if("asdfwo3nw".equals(((Participant) activity.members.get(activity.members.size()-1)).getName()))
                        activity.members.remove(activity.members.size()-1);
                    activity.members.add(participant);

                    if(activity.members.size() < 8)  activity.addPlaceholderMember();
                }
            }
        }
        activity.memberIds += member_ids;
        activity.memberInfo += member_info;

        // Both strings are appended before saving so the stored log holds every member. The
        // returned id goes to SipEventReceiver, and the broadcast lets call log lists reload.
        SipEventReceiver.lastCallLogId = activity.callLogDao.updateCallLog(activity.callId, null, activity.memberInfo, activity.memberIds, null);
        activity.activityContext.sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));

        //邀请成员加入会议
        ConferenceApi.getInstance().inviteParticipants(activity.activityContext, activity.conferenceId, member_ids);
        // Only the numbers gathered in this call were invited; an empty selection still saves the
        // log and sends an empty list. Clearing here makes the next pick start empty.
        AddSysContactActivity.selectedMembers.clear();
        activity.refreshConferenceStatus();
    }
}
