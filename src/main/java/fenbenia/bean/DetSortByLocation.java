package fenbenia.bean;

import java.util.Comparator;

import org.apache.commons.lang.ObjectUtils;

/**
 * 根据货位号排序
 */
public class DetSortByLocation implements Comparator{
	/**
	 * Details without a location sort after those with one.
	 */
	public int compare(Object o1, Object o2) {
		InvDet d1 = (InvDet)o1;
        InvDet d2 = (InvDet)o2;
        return ObjectUtils.compare(d1.getLocation(), d2.getLocation(), true);
	}
}
