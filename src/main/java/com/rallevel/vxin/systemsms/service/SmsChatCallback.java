/*
 * Receiver for the contact list that SmsChatBinderService forwards once contacts are loaded.
 */
package com.rallevel.vxin.systemsms.service;

import java.util.ArrayList;

public interface SmsChatCallback {

    public void onContactsReady(ArrayList list);
}
