/*
 * Groups detail rows (InvDet) under one group id with cmb, a list of size-column labels that
 * appendCmb pads with empty strings up to the owning InvMain's max size. cmb can be rebuilt by
 * appending chosen entries or blanks to cmbTemp and then swapping it in with setCmbWithTemp.
 * addDetList may renumber each added row by its position.
 */
package fenbenia.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class InvDetGroup {

    private static Logger logger = Logger.getLogger(InvDetGroup.class);
    private static ParamBean myparam = ParamBean.getParam();

    /**
     *
     * @param main 用于获取尺码种类最大值（MAX SIZE）
     */
    public InvDetGroup(InvMain main) {
        this.main = main;
    }
    private InvMain main;//添加尺码的时候，会向cmb添加一个字段，应该要等于主表的maxsize
    private String groupId;
    private List<String> cmb;
    private List<InvDet> detList;
    private List<String> cmbTemp;
    private String sizenames;

    public InvMain getMain() {
        return main;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getCmb() {
        return cmb;
    }

    public void setCmb(List<String> cmb) {
        this.cmb = cmb;
    }

    /**
     * Appends to any existing list rather than replacing it, so two calls with {"S","M"} leave
     * four entries.
     */
    public void setCmb(String[] items) {
        if (cmb == null) {
            cmb = new ArrayList();
        }
        for (int i = 0; i < items.length; i++) {
            cmb.add(items[i]);
        }
    }

    /**
     * 用空字符串补足cmb，使其长度等于主表的maxsize。
     */
    public void appendCmb() {
        if (cmb == null) {
            cmb = new ArrayList();
        }
        // With maxsize 5 and three labels, num is 2 and two blanks are added; if cmb is already
        // longer, num is negative and nothing is removed.
        int num = main.getMaxsize() - cmb.size();
        for (int i = 0; i < num; i++) {
            cmb.add("");
        }
    }

    public List<InvDet> getDetList() {
        if (detList == null) {
            detList = new ArrayList();
        }
        return detList;
    }

    public void setDetList(List<InvDet> detList) {
        this.detList = detList;
    }

    public void addDetList(InvDet det) {
        if (detList == null) {
            detList = new ArrayList();
        }
        detList.add(det);
        // 按组内顺序重新编号
        if ("yes".equalsIgnoreCase(myparam.group_re_idx)) {
            det.setIdx(detList.size());
        }
    }

    public void copyCmbToTemp(int i) {
        if (cmbTemp == null) {
            cmbTemp = new ArrayList();
        }
        // i must be a valid index into cmb; each call appends, so calling with 2 then 0 reorders
        // the labels.
        cmbTemp.add(cmb.get(i));
    }

    public void setCmbWithTemp() {
        if (cmbTemp == null) {
            cmbTemp = new ArrayList();
        }
        // cmb and cmbTemp now share one list, so later copyCmbToTemp or initTemp1emptyString calls
        // also grow cmb.
        cmb = cmbTemp;
    }

    public void initTemp1emptyString() {
        if (cmbTemp == null) {
            cmbTemp = new ArrayList();
        }
        cmbTemp.add("");
    }

    public String getSizenames() {
        if (sizenames == null) {
            return "";
        }
        return sizenames;
    }

    public void setSizenames(String sizenames) {
        this.sizenames = sizenames;
    }

    @Override
    public String toString() {
        return "InvDetGroup{" + "groupId=" + groupId + ", cmb=" + cmb + ", detList=" + detList + '}';
    }

}
