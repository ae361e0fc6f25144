/*
 * Holds one bill's header for printing: dozens of scalar attributes as public fields with plain
 * accessors, plus private lists of detail, payment, verify and size-grouping data. Several text
 * getters turn null into "" while the rest return fields as stored. Derived getters recompute on
 * every call from the current lists, summing with ArithUtil.add, splitting details by the sign of
 * their quantity and naming the bill type through Template. Size grouping works in steps: groups
 * are registered with addGroupList, details are routed into them by size group id with
 * addDetToGroup, and handleGroupList then applies appendCmb to each group. clone gives a shallow
 * copy that shares every list with the original.
 */
package fenbenia.bean;

import fenbenia.print.biz.Template;
import fenbenia.util.ArithUtil;
import fenbenia.util.DateHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Bill header. Public fields are the bill XML's attributes (filled by AppUtil.setBean) and are
 * copied into the Jasper report parameters; the lists and grouping state stay private.
 */
public class InvMain implements Cloneable {

    /**
     * Each header attribute has a getter/setter pair below that only reads or writes it, except
     * the text getters that map null to an empty string.
     */
    public String id;
    public String epid;
    public String mainid;
    public String sn;
    public String serverurl;
    /**
     * Numeric bill type; getLb passes it to Template.getNamePart1 to get the category name.
     */
    public int type;
    public String optime;
    public String version;
    public String printnum;
    public String rem;
    public String printhead;
    public String printfooter;
    public String clientname;
    public String clientaddr;
    public String clientid;
    public String clientphone;
    public String sellername;
    public String oper;
    public String dwaddr;
    public String dwphone;
    public String dwmobile;
    public String accountname;
    public String accountno;
    public String accountname2;
    public String accountno2;
    public String accountname3;
    public String accountno3;
    public String accountname4;
    public String accountno4;
    public String accountname5;
    public String accountno5;
    public String accountname6;
    public String accountno6;
    public String cardname;
    public String remitname;
    public String invfrom;
    public String invto;
    public String protype;
    public String productcode;
    /**
     * Only the exact text "1" turns on isSalesSizehead; null, "0" or "01" all read as off.
     */
    public String salessizehead;
    public String discountedpricemode;
    public String vipcode;
    public String logisdwname;
    public int invalidflag;
    public int printcolorsize;
    public int gprotype;
    public int balancetype;
    /**
     * Read as a flag by istempbill(), which is true only for the value 1, so 2 or -1 count as
     * false.
     */
    public int istempbill;
    /**
     * Header totals are kept as given; the details-based getters further down compute their own
     * sums and never write into these fields.
     */
    public double totalnum;
    public double totalsum;
    public double totalsum1;
    public double totalsumOrig;
    public double balance;
    public double lastbalance;
    /**
     * Stored as received; getVerifysum1 and getVerifysum_1 do not read it but derive their figures
     * from verifydetails.
     */
    public double verifysum;
    public double cash;
    public double card;
    public double remit;
    public double daishou;
    public double finpayAlipay;
    public double finpayWeixinpay;
    public double mobilePay;
    public double deposit;
    public double cashchange;
    public double maindiscount;
    public double actMoney;
    public double coupMoney;
    public double othercost;
    public double backnum;
    public double backsum;
    public String sumdesc;
    public String findesc;
    public String missPrintHint;
    public int dhym;
    public int dhyz;
    public int yscmgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEpid() {
        return epid;
    }

    public void setEpid(String epid) {
        this.epid = epid;
    }

    public String getMainid() {
        return mainid;
    }

    public void setMainid(String mainid) {
        this.mainid = mainid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getServerurl() {
        return serverurl;
    }

    public void setServerurl(String serverurl) {
        this.serverurl = serverurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOptime() {
        return optime;
    }

    public void setOptime(String optime) {
        this.optime = optime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPrintnum() {
        return printnum;
    }

    public void setPrintnum(String printnum) {
        this.printnum = printnum;
    }

    /**
     * Null becomes "" here and in the other text getters written the same way, so report fields
     * get an empty string instead of null; getters such as getClientid and getOper return null as
     * stored.
     */
    public String getRem() {
        return rem == null ? "" : rem;
    }

    public void setRem(String rem) {
        this.rem = rem;
    }

    public String getPrinthead() {
        return printhead == null ? "" : printhead;
    }

    public void setPrinthead(String printhead) {
        this.printhead = printhead;
    }

    public String getPrintfooter() {
        return printfooter == null ? "" : printfooter;
    }

    public void setPrintfooter(String printfooter) {
        this.printfooter = printfooter;
    }

    public String getClientname() {
        return clientname == null ? "" : clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getClientaddr() {
        return clientaddr == null ? "" : clientaddr;
    }

    public void setClientaddr(String clientaddr) {
        this.clientaddr = clientaddr;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getClientphone() {
        return clientphone;
    }

    public void setClientphone(String clientphone) {
        this.clientphone = clientphone;
    }

    public String getSellername() {
        return sellername == null ? "" : sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public String getDwaddr() {
        return dwaddr == null ? "" : dwaddr;
    }

    public void setDwaddr(String dwaddr) {
        this.dwaddr = dwaddr;
    }

    public String getDwphone() {
        return dwphone == null ? "" : dwphone;
    }

    public void setDwphone(String dwphone) {
        this.dwphone = dwphone;
    }

    public String getDwmobile() {
        return dwmobile == null ? "" : dwmobile;
    }

    public void setDwmobile(String dwmobile) {
        this.dwmobile = dwmobile;
    }

    /**
     * Up to six account name/number pairs, numbered from no suffix through 6; every one of these
     * getters maps null to "".
     */
    public String getAccountname() {
        return accountname == null ? "" : accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountno() {
        return accountno == null ? "" : accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getAccountname2() {
        return accountname2 == null ? "" : accountname2;
    }

    public void setAccountname2(String accountname2) {
        this.accountname2 = accountname2;
    }

    public String getAccountno2() {
        return accountno2 == null ? "" : accountno2;
    }

    public void setAccountno2(String accountno2) {
        this.accountno2 = accountno2;
    }

    public String getAccountname3() {
        return accountname3 == null ? "" : accountname3;
    }

    public void setAccountname3(String accountname3) {
        this.accountname3 = accountname3;
    }

    public String getAccountno3() {
        return accountno3 == null ? "" : accountno3;
    }

    public void setAccountno3(String accountno3) {
        this.accountno3 = accountno3;
    }

    public String getAccountname4() {
        return accountname4 == null ? "" : accountname4;
    }

    public void setAccountname4(String accountname4) {
        this.accountname4 = accountname4;
    }

    public String getAccountno4() {
        return accountno4 == null ? "" : accountno4;
    }

    public void setAccountno4(String accountno4) {
        this.accountno4 = accountno4;
    }

    public String getAccountname5() {
        return accountname5 == null ? "" : accountname5;
    }

    public void setAccountname5(String accountname5) {
        this.accountname5 = accountname5;
    }

    public String getAccountno5() {
        return accountno5 == null ? "" : accountno5;
    }

    public void setAccountno5(String accountno5) {
        this.accountno5 = accountno5;
    }

    public String getAccountname6() {
        return accountname6 == null ? "" : accountname6;
    }

    public void setAccountname6(String accountname6) {
        this.accountname6 = accountname6;
    }

    public String getAccountno6() {
        return accountno6 == null ? "" : accountno6;
    }

    public void setAccountno6(String accountno6) {
        this.accountno6 = accountno6;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getRemitname() {
        return remitname;
    }

    public void setRemitname(String remitname) {
        this.remitname = remitname;
    }

    public String getInvfrom() {
        return invfrom == null ? "" : invfrom;
    }

    public void setInvfrom(String invfrom) {
        this.invfrom = invfrom;
    }

    public String getInvto() {
        return invto == null ? "" : invto;
    }

    public void setInvto(String invto) {
        this.invto = invto;
    }

    public String getProtype() {
        return protype;
    }

    public void setProtype(String protype) {
        this.protype = protype;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getSalessizehead() {
        return salessizehead;
    }

    public void setSalessizehead(String salessizehead) {
        this.salessizehead = salessizehead;
    }

    public String getDiscountedpricemode() {
        return discountedpricemode;
    }

    public void setDiscountedpricemode(String discountedpricemode) {
        this.discountedpricemode = discountedpricemode;
    }

    public String getVipcode() {
        return vipcode;
    }

    public void setVipcode(String vipcode) {
        this.vipcode = vipcode;
    }

    public String getLogisdwname() {
        return logisdwname;
    }

    public void setLogisdwname(String logisdwname) {
        this.logisdwname = logisdwname;
    }

    public int getInvalidflag() {
        return invalidflag;
    }

    public void setInvalidflag(int invalidflag) {
        this.invalidflag = invalidflag;
    }

    public int getPrintcolorsize() {
        return printcolorsize;
    }

    public void setPrintcolorsize(int printcolorsize) {
        this.printcolorsize = printcolorsize;
    }

    public int getGprotype() {
        return gprotype;
    }

    public void setGprotype(int gprotype) {
        this.gprotype = gprotype;
    }

    public int getBalancetype() {
        return balancetype;
    }

    public void setBalancetype(int balancetype) {
        this.balancetype = balancetype;
    }

    public int getIstempbill() {
        return istempbill;
    }

    public void setIstempbill(int istempbill) {
        this.istempbill = istempbill;
    }

    public double getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(double totalnum) {
        this.totalnum = totalnum;
    }

    public double getTotalsum() {
        return totalsum;
    }

    public void setTotalsum(double totalsum) {
        this.totalsum = totalsum;
    }

    public double getTotalsum1() {
        return totalsum1;
    }

    public void setTotalsum1(double totalsum1) {
        this.totalsum1 = totalsum1;
    }

    public double getTotalsumOrig() {
        return totalsumOrig;
    }

    public void setTotalsumOrig(double totalsumOrig) {
        this.totalsumOrig = totalsumOrig;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getLastbalance() {
        return lastbalance;
    }

    public void setLastbalance(double lastbalance) {
        this.lastbalance = lastbalance;
    }

    public double getVerifysum() {
        return verifysum;
    }

    public void setVerifysum(double verifysum) {
        this.verifysum = verifysum;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getCard() {
        return card;
    }

    public void setCard(double card) {
        this.card = card;
    }

    public double getRemit() {
        return remit;
    }

    public void setRemit(double remit) {
        this.remit = remit;
    }

    public double getDaishou() {
        return daishou;
    }

    public void setDaishou(double daishou) {
        this.daishou = daishou;
    }

    public double getFinpayAlipay() {
        return finpayAlipay;
    }

    public void setFinpayAlipay(double finpayAlipay) {
        this.finpayAlipay = finpayAlipay;
    }

    public double getFinpayWeixinpay() {
        return finpayWeixinpay;
    }

    public void setFinpayWeixinpay(double finpayWeixinpay) {
        this.finpayWeixinpay = finpayWeixinpay;
    }

    public double getMobilePay() {
        return mobilePay;
    }

    public void setMobilePay(double mobilePay) {
        this.mobilePay = mobilePay;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getCashchange() {
        return cashchange;
    }

    public void setCashchange(double cashchange) {
        this.cashchange = cashchange;
    }

    public double getMaindiscount() {
        return maindiscount;
    }

    public void setMaindiscount(double maindiscount) {
        this.maindiscount = maindiscount;
    }

    public double getActMoney() {
        return actMoney;
    }

    public void setActMoney(double actMoney) {
        this.actMoney = actMoney;
    }

    public double getCoupMoney() {
        return coupMoney;
    }

    public void setCoupMoney(double coupMoney) {
        this.coupMoney = coupMoney;
    }

    public double getOthercost() {
        return othercost;
    }

    public void setOthercost(double othercost) {
        this.othercost = othercost;
    }

    public double getBacknum() {
        return backnum;
    }

    public void setBacknum(double backnum) {
        this.backnum = backnum;
    }

    public double getBacksum() {
        return backsum;
    }

    public void setBacksum(double backsum) {
        this.backsum = backsum;
    }

    public String getSumdesc() {
        return sumdesc;
    }

    public void setSumdesc(String sumdesc) {
        this.sumdesc = sumdesc;
    }

    public String getFindesc() {
        return findesc;
    }

    public void setFindesc(String findesc) {
        this.findesc = findesc;
    }

    public String getMissPrintHint() {
        return missPrintHint;
    }

    public void setMissPrintHint(String missPrintHint) {
        this.missPrintHint = missPrintHint;
    }

    public int getDhym() {
        return dhym;
    }

    public void setDhym(int dhym) {
        this.dhym = dhym;
    }

    public int getDhyz() {
        return dhyz;
    }

    public void setDhyz(int dhyz) {
        this.dhyz = dhyz;
    }

    public int getYscmgs() {
        return yscmgs;
    }

    public void setYscmgs(int yscmgs) {
        this.yscmgs = yscmgs;
    }

    private String contentXml;
    private String extend;
    private int maxsize;
    private boolean sizeheadGroup;
    private List<String> sizeNumList = new ArrayList<String>();
    /**
     * Null until setSizeNums is called, and addSizeNums ignores every value while it stays null; a
     * fresh Double[n] has null slots, which addSizeNums treats as empty.
     */
    private Double[] sizeNums;
    /**
     * Source for every detail-based getter; replacing it with setDetails changes all later
     * results, and a null list makes those getters and toString throw NullPointerException.
     */
    private List<InvDet> details = new ArrayList<InvDet>();
    private List<String> fininfoList = new ArrayList<String>();
    private List<PayWay> paylist = new ArrayList<PayWay>();
    private List<FinAcct> finAccts = new ArrayList<FinAcct>();
    private List<QrImage> images = new ArrayList<QrImage>();
    private List<VerifyDet> verifydetails = new ArrayList<VerifyDet>();
    private List<UndeliverMat> matDets = new ArrayList<UndeliverMat>();
    /**
     * Groups in registration order; addDetToGroup scans them front to back.
     */
    private List<InvDetGroup> groupList = new ArrayList<InvDetGroup>();
    private List<InvDet> khjgDets = new ArrayList<InvDet>();
    private List<InvDet> ksjDets = new ArrayList<InvDet>();

    public boolean isSalesSizehead() {
        return "1".equals(salessizehead);
    }

    /**
     * Same name as the field but a method: istempbill() answers the flag test while getIstempbill
     * returns the raw int.
     */
    public boolean istempbill() {
        return istempbill == 1;
    }

    //单据类别名称
    public String getLb() {
        // The name comes wholly from Template.getNamePart1; type is not checked here first.
        return Template.getNamePart1(type);
    }

    public String getTotalsumFormated() {
        return DateHandler.getSimpleShow(totalsum);
    }

    public String getTotalsumForSizehead() {
        // Same formatting as getTotalsumFormated, so both return equal text for the same totalsum.
        return DateHandler.getSimpleShow(totalsum);
    }

    //核销余款:核销明细中的正数余额合计
    public double getVerifysum1() {
        double sum = 0;
        for (VerifyDet det : verifydetails) {
            // Only positive balances count, so balances 30, -10, 0 and 5 give 35; zero balances
            // fall in neither this sum nor getVerifysum_1.
            if (det.getBalance() > 0) sum = ArithUtil.add(sum, det.getBalance());
        }
        return sum;
    }

    //核销欠款:核销明细中的负数余额合计
    public double getVerifysum_1() {
        double sum = 0;
        for (VerifyDet det : verifydetails) {
            // The result keeps its sign: balances 30, -10, 0 and -5 give -15, not a positive
            // amount.
            if (det.getBalance() < 0) sum = ArithUtil.add(sum, det.getBalance());
        }
        return sum;
    }

    public double getTotalgroupnum() {
        double sum = 0;
        // Adds each detail's group quantity through ArithUtil.add; an empty details list yields 0.
        for (InvDet det : details) sum = ArithUtil.add(sum, det.getGroupnum());
        return sum;
    }

    public double getDetailsNum() {
        double sum = 0;
        // Net quantity: return lines carry a negative num and reduce it, so 5 delivered and -2
        // returned give 3.
        for (InvDet det : details) sum = ArithUtil.add(sum, det.getNum());
        return sum;
    }

    public double getDetailsSum() {
        double sum = 0;
        // Unlike the stored totalsum, this always reflects the current details list.
        for (InvDet det : details) sum = ArithUtil.add(sum, det.getTotal());
        return sum;
    }

    //退货明细
    public List<InvDet> getThmx() {
        List<InvDet> list = new ArrayList<InvDet>();
        // Builds a fresh list on each call holding the same InvDet objects, so editing an entry
        // also edits the one in details.
        for (InvDet det : details) if (det.getNum() < 0) list.add(det);
        return list;
    }

    //交货明细
    public List<InvDet> getJhmx() {
        List<InvDet> list = new ArrayList<InvDet>();
        // Uses >= so zero-quantity lines land here; together with getThmx each detail falls in
        // exactly one of the two lists, in original order.
        for (InvDet det : details) if (det.getNum() >= 0) list.add(det);
        return list;
    }

    public void addDetToGroup(InvDet det) {
        for (InvDetGroup g : groupList) {
            // The first group whose id is non-null and equal to the detail's size group id takes
            // it; groups with a null id never match.
            if (g.getGroupId() != null && g.getGroupId().equals(det.getSizegid())) {
                g.addDetList(det);
                // Returning at the first match means later groups with a duplicate id never
                // receive details; a detail with no matching group is dropped without error.
                return;
            }
        }
    }

    //每组尺码名称补足到maxsize
    public void handleGroupList() {
        // Calls appendCmb on each group in list order; with no groups registered it does nothing.
        for (InvDetGroup g : groupList) g.appendCmb();
    }

    public void addGroupList(InvDetGroup g) {
        // No duplicate check; the group is appended as is.
        groupList.add(g);
    }

    public List<InvDetGroup> getGroupList() {
        return groupList;
    }

    public boolean isSizeheadGroup() {
        return sizeheadGroup;
    }

    public void setSizeheadGroup(boolean sizeheadGroup) {
        this.sizeheadGroup = sizeheadGroup;
    }

    public int getMaxsize() {
        return maxsize;
    }

    public void setMaxsize(int maxsize) {
        this.maxsize = maxsize;
    }

    public void addSizeNum(String sizeNum) {
        // Appends without deduplication, keeping call order.
        sizeNumList.add(sizeNum);
    }

    public List<String> getSizeNumList() {
        return sizeNumList;
    }

    public void setSizeNumList(List<String> sizeNumList) {
        // Replaces the list wholesale; passing null makes later addSizeNum calls throw
        // NullPointerException.
        this.sizeNumList = sizeNumList;
    }

    public void addSizeNums(int i, Double d) {
        // Skips silently when no array has been set or the value is null; an index outside the
        // array throws ArrayIndexOutOfBoundsException.
        if (sizeNums == null || d == null) return;
        // An empty slot takes the value itself and a filled one adds to it: a null slot given 2.0
        // and then 3.0 ends at 5.0.
        sizeNums[i] = sizeNums[i] == null ? d : sizeNums[i] + d;
    }

    public Double[] getSizeNums() {
        return sizeNums;
    }

    public void setSizeNums(Double[] sizeNums) {
        // Keeps the caller's array itself, so addSizeNums writes into that same array.
        this.sizeNums = sizeNums;
    }

    public List<InvDet> getDetails() {
        // Returns the live list; additions or removals through it change every derived sum.
        return details;
    }

    public void setDetails(List<InvDet> details) {
        this.details = details;
    }

    public List<String> getFininfoList() {
        return fininfoList;
    }

    public void setFininfoList(List<String> fininfoList) {
        this.fininfoList = fininfoList;
    }

    public List<PayWay> getPaylist() {
        // This list and the three below have no setter, so they change only through the reference
        // their getters return.
        return paylist;
    }

    public List<FinAcct> getFinAccts() {
        return finAccts;
    }

    public List<QrImage> getImages() {
        return images;
    }

    public List<VerifyDet> getVerifydetails() {
        return verifydetails;
    }

    public void addMatDet(UndeliverMat mat) {
        matDets.add(mat);
    }

    public void addKhjgDet(InvDet det) {
        khjgDets.add(det);
    }

    public void addKsjDet(InvDet det) {
        ksjDets.add(det);
    }

    public List<InvDet> getKsjDets() {
        // Live list in the order addKsjDet received the details.
        return ksjDets;
    }

    public String getContentXml() {
        return contentXml;
    }

    public void setContentXml(String contentXml) {
        this.contentXml = contentXml;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    //分页打印时复制表头,明细由调用方重设
    @Override
    public Object clone() {
        try {
            // Object.clone copies field references, so the copy shares details, groupList and
            // every other list with the original; only assigning a new list through a setter
            // separates them.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable, though a caller would get
            // null if it were.
            return null;
        }
    }

    @Override
    public String toString() {
        // Reports only the detail count and prints groups through their own toString; a null
        // details list makes this throw.
        return "InvMain{id=" + id + ", type=" + type + ", totalsum=" + totalsum + ", details=" + details.size() + ", groupList=" + groupList + "}";
    }
}
