package fenbenia.bean;

import java.util.Comparator;

public class DetSortByBrand implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		InvDet d1 = (InvDet) o1;
		InvDet d2 = (InvDet) o2;
		String brand = d1.getBrand();
		int ret = 0;
		if (brand != null)
			ret = brand.compareTo(d2.getBrand());
		return ret;
	}
}
