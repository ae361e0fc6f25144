package fenbenia.bean;

import java.util.Comparator;

/**
 * 根据货位号排序
 */
public class DetSortByLocation implements Comparator{
	/**
	 * A null location on o1 counts as equal to anything; a null on o2 is passed to compareTo.
	 */
	public int compare(Object o1, Object o2) {
		InvDet d1 = (InvDet)o1;
        InvDet d2 = (InvDet)o2;
        String location = d1.getLocation();
        int ret = 0;
        if(location != null) {
        	ret = location.compareTo(d2.getLocation());
        }
	    return ret;
	}
}
