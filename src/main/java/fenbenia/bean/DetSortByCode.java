/*
 * Orders InvDet lines by code followed by price, comparing the concatenated text, so "A19.0" sorts
 * after "A110.0".
 */
package fenbenia.bean;

import java.util.Comparator;

public class DetSortByCode implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		InvDet d1 = (InvDet) o1;
		InvDet d2 = (InvDet) o2;
		String code = d1.getCode() + d1.getPrice();
		int ret = 0;
		if (code != null)
			ret = code.compareTo(d2.getCode() + d2.getPrice());
		return ret;
	}
}
