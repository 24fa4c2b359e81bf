/*
 * Sorts friends by their sort letters with the same rule as the city comparator, delegating to its
 * shared helper.
 */
package com.solnoro.app.MicroCity.ListViewformAtoZ;

import com.solnoro.app.MicroCity.entity.FriendsBean;

import java.util.Comparator;

/**
 * 按首字母排序好友，"#" 排在最后
 */
public class PinyinForChatComparator implements Comparator<FriendsBean> {

	@Override
	public int compare(FriendsBean o1, FriendsBean o2) {
		return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
