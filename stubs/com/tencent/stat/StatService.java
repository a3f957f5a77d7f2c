/*
 * Stand-in for com.tencent.stat.StatService (Tencent MTA statistics, no served artifact):
 * it keeps each custom event tracked (its name followed by its arguments) in StatService.events.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatService {

	public static final List<List<String>> events = new ArrayList<List<String>>();

	public static void trackCustomEvent(Context context, String event, String... args) {
		List<String> record = new ArrayList<String>();
		record.add(event);
		record.addAll(Arrays.asList(args));
		events.add(record);
	}
}
