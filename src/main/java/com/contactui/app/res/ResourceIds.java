package com.contactui.app.res;

import com.clock.dudu.zsyw.R;

/**
 * Raw resources that InitDataActivity.copyRawResources copies to the sdcard on first start.
 * Each field name is the raw resource name: group_ring* go to group_ring/, warning_tone* to
 * warning_tone/ and group_bg* to group_background/.
 */
public class ResourceIds {

	public static final int group_ring_1 = R.raw.group_ring_1;
	public static final int group_ring_2 = R.raw.group_ring_2;
	public static final int group_ring_3 = R.raw.group_ring_3;

	public static final int warning_tone_404 = R.raw.warning_tone_404;
	public static final int warning_tone_408 = R.raw.warning_tone_408;
	public static final int warning_tone_486 = R.raw.warning_tone_486;

	public static final int group_bg_1 = R.raw.group_bg_1;
	public static final int group_bg_2 = R.raw.group_bg_2;
	public static final int group_bg_3 = R.raw.group_bg_3;
	public static final int group_bg_4 = R.raw.group_bg_4;
	public static final int group_bg_5 = R.raw.group_bg_5;
}
