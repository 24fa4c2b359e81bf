/*
 * Orders sort letters by plain string comparison, except that "#" goes after every other value;
 * the friends comparator reuses compareLetters.
 */
package com.solnoro.app.MicroCity.ListViewformAtoZ;

import com.solnoro.app.MicroCity.entity.CityEntity;

import java.util.Comparator;

/**
 * 按首字母排序城市，"#" 排在最后
 */
public class PinyinComparator implements Comparator<CityEntity> {

	@Override
	public int compare(CityEntity o1, CityEntity o2) {
		return compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}

	static int compareLetters(String l1, String l2) {
		if (l1.equals(l2)) {
			return 0;
		} else if (l1.equals("#")) {
			// For example, "#" against "A" gives 1, so "A" sorts first.
			return 1;
		} else if (l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
