// Stand-in for xUtils 2.x com.lidroid.xutils.ViewUtils: sets an Activity's @ContentView layout and fills its @ViewInject fields by reflection.
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Activity activity) {
		ContentView contentView = null;
		for (Class<?> c = activity.getClass(); c != null && contentView == null && c != Activity.class; c = c.getSuperclass()) {
			contentView = c.getAnnotation(ContentView.class);
		}
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, activity.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field, e);
				}
			}
		}
	}
}
