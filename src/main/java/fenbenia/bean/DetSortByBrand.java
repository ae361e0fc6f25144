package fenbenia.bean;

import java.util.Comparator;

import org.apache.commons.lang.ObjectUtils;

public class DetSortByBrand implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		InvDet d1 = (InvDet) o1;
		InvDet d2 = (InvDet) o2;
		// Details without a brand sort after those with one.
		return ObjectUtils.compare(d1.getBrand(), d2.getBrand(), true);
	}
}
