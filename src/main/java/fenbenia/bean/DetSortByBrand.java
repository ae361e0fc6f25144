package fenbenia.bean;

import java.util.Comparator;

import org.apache.commons.lang.ObjectUtils;

public class DetSortByBrand implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		InvDet d1 = (InvDet) o1;
		InvDet d2 = (InvDet) o2;
		String brand = d1.getBrand();
		// Details without a brand sort after those with one.
		int ret = ObjectUtils.compare(brand, d2.getBrand(), true);
		return ret;
	}
}
