/*
 * Orders InvDet lines by ascending idx; equal indices compare as 0.
 */
package fenbenia.bean;

import java.util.Comparator;

public class InvDetComparatorByIdx implements Comparator<InvDet> {
    public int compare(InvDet o1, InvDet o2) {
        return o1.getIdx() > o2.getIdx() ? 1 : (o1.getIdx() < o2.getIdx() ? -1 : 0);
    }
}
