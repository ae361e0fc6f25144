/*
 * Holds one detail line of a document: the product's identity (code, name, color, size and their
 * codes), a quantity, several prices and amounts, and per-size and per-color breakdowns for
 * display. The price fallbacks chain: yj() takes pricebeforediscount, then stdprice, then price
 * divided by getDiscount(); zhj() takes priceafterdiscount, else price; getDiff compares
 * stdprice1, or yj(), with zhj(). Most getters ending in 0 format a value through DateHandler.df
 * and return "" when it is zero. setSizenum fills sizeNums and resets num to their sum, and the
 * add methods build sign-keyed totals that getYssl, getYscmsl, getYsss, getCmsl and getCmss render
 * as text.
 */
package fenbenia.bean;

import fenbenia.util.ArithUtil;
import fenbenia.util.DateHandler;
import fenbenia.util.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class InvDet implements Cloneable {

    private static Logger logger = Logger.getLogger(InvDet.class);

    public int idx;//流水号
    /**
     * Only toString reads this field; getI returns idx, not i.
     */
    public int i;//标签序号
    public String code = "";
    public String name = "";
    public String color = "";
    public String cm = "";
    public String size = "";
    public String rem = "";
    public String remOrig;
    public String brand;
    public String barcode;
    /**
     * May be negative. Negative lines get a separate grouping key in getCodeNameColor and a "-"
     * key prefix in the breakdown maps. setSizenum overwrites this with the sum of the size
     * quantities.
     */
    public double num;
    public double price;//单价

    public String nummunit;// 单位  (领用)
    public double stdprice1;//结算价
    public double total;//金额
    /**
     * 0 means unset: getDiscount then reports 1, and getZk0 derives the text from the prices
     * instead.
     */
    public double discount;//折扣
    /**
     * Value 2 makes isSpecial true, blanks getDj0, and excludes the line from getDiff.
     */
    public int flag;
    public int stdpricetype;
    public int groupnum;//批号
    public int secondsale;//二次销售(0:否,1:是);

    public String key_code_name_color;
    public String codeNameColor;
    public List<String> sizeNumList; //=> 用户传递尺码和尺码对应的数量(1:2,2:3,...,M:3)
    /**
     * Allocated by setSizenum or setSizeNums; addSizeNums does nothing while it is null.
     */
    public Double[] sizeNums;//=> 实际每个尺码为一列 所以多加一个数组用来存放数量
    public double total1;//结算金额

    public InvDet() {
    }

    public InvDet(String code, String name, String color, String size, double price, double num, int idx) {
        this.code = code;
        this.name = name;
        this.color = color;
        this.size = size;
        this.price = price;
        this.num = num;
        this.idx = idx;
    }

    public int getSecondsale() {
        return secondsale;
    }

    public void setSecondsale(int secondsale) {
        this.secondsale = secondsale;
    }

    public String getRem() {
        return rem;
    }

    public void setRem(String rem) {
        this.rem = rem;
    }

    //合并备注,已包含的不再重复追加
    public void mergeRem(InvDet det) {
        // A null det or a null remark is ignored. An empty remark is never appended, because
        // indexOf("") is 0.
        if (det != null && det.getRem() != null) {
            if (rem == null) rem = "";
            // Containment is a substring test: with rem "AB", merging "A" adds nothing, while
            // merging "C" gives "AB,C".
            if (rem.indexOf(det.getRem()) == -1) {
                if (rem.length() == 0) {
                    rem = det.getRem();
                } else {
                    rem = rem + "," + det.getRem();
                }
            }
        }
    }

    public String getKey_code_name_color() {
        return key_code_name_color;
    }

    public void setKey_code_name_color(String key_code_name_color) {
        this.key_code_name_color = key_code_name_color;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getGroupnum() {
        return groupnum;
    }

    //批号
    public String getSs0() {
        String ret = DateHandler.df.format(groupnum);
        // Blank only when idx and groupnum are both 0; a line with idx 0 but a non-zero groupnum
        // still shows it.
        if (idx == 0 && groupnum == 0) {
            ret = "";
        }
        return ret;
    }

    public void setGroupnum(int groupnum) {
        this.groupnum = groupnum;
    }

    //金额
    public double getTotal() {
        // The stored total is not rounded; only this getter rounds it, through ArithUtil.round
        // with 2. getJe0 formats the raw field.
        return ArithUtil.round(total, 2);
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getColor() {
        if (color == null) return "";
        return color;
    }

    //尺码
    public String getSize() {
        if (size == null) return "";
        return size;
    }

    public String getCm() {
        // Returns size, not the cm field, and unlike getSize it can return null.
        return size;
    }

    //货号
    public String getCode() {
        if (code == null) return "";
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    //0:正常商品 1:样品(赠品) 2:特卖商品
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    //货品名称
    public String getName() {
        return name;
    }

    public String getMc() {
        // Substitutes "" for each null part, e.g. name "Tee", color null, size "M" gives "Tee,,M".
        return (name == null ? "" : name) + "," + (color == null ? "" : color) + "," + (size == null ? "" : size);
    }

    public void setName(String name) {
        this.name = name;
    }

    //数量
    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getStdprice1() { //结算价
        return stdprice1;
    }

    public String getDpj0() { //单品价
        String ret = "";
        // Blank when no settlement price is set.
        if (stdprice1 != 0) ret = DateHandler.df.format(stdprice1);
        return ret;
    }

    public void setStdprice1(double stdprice1) {
        this.stdprice1 = stdprice1;
    }

    //适用吊牌类型（0:不设置 1:普通吊牌 2:特价吊牌 3:清仓特卖)
    public int getStdpricetype() {
        return stdpricetype;
    }

    public void setStdpricetype(int stdpricetype) {
        this.stdpricetype = stdpricetype;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Object clone() {
        InvDet newdet = null;
        try {
            newdet = new InvDet();
            // copyProperties only copies properties with a readable getter and a matching setter,
            // so fields such as i, cm and the breakdown maps keep their defaults. If the copy
            // throws, the error is logged and the instance is returned as far as it was filled.
            BeanUtils.copyProperties(newdet, this);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return newdet;
    }

    //数量
    public double getSl() {
        return num;
    }

    public String getSl0() {
        // Zero quantity shows as "", so empty cells stay blank.
        if (num == 0) return "";
        return DateHandler.df.format(num);
    }

    public String getNummunit() {
        return nummunit;
    }

    public void setNummunit(String nummunit) {
        this.nummunit = nummunit;
    }

    // 单价  该单价根据类型不同采用不同的数据(零售,吊牌,结算价)
    public double getDj() {
        return price;
    }

    public String getDj0() {
        // A special line (flag 2) never shows its unit price, whatever its value.
        if (price == 0 || flag == 2) {
            return "";
        }
        return DateHandler.df.format(price);
    }

    //折后价,未设置时取单价
    private double zhj() {
        // 0 is treated as unset and falls back to the unit price.
        double zhj = this.priceafterdiscount;
        if (zhj == 0) zhj = price;
        return zhj;
    }

    // 金额
    public double getJe() {
        return getTotal();
    }

    public String getJe0() {
        // Tests and formats the raw total, not the rounded getTotal value.
        if (total == 0) {
            return "";
        }
        return DateHandler.df.format(total);
    }

    //原价
    public String getYj() {
        // Always formats, even 0; getYj0 is the variant that blanks zero.
        double yj = yj();
        return DateHandler.df.format(yj);
    }

    private double yj() {
        // Takes the first non-zero of pricebeforediscount and stdprice; only when both are 0 is it
        // derived from the price.
        double yj = this.pricebeforediscount;
        if (yj == 0) {
            yj = this.stdprice;
            if (yj == 0) {
                //由单价和折扣反算原价
                yj = ArithUtil.div(price, getDiscount());
            }
        }
        return yj;
    }

    public String getYj0() {
        double yj = yj();
        if (yj == 0) return "";
        return DateHandler.df.format(yj);
    }

    //折扣
    public String getZk0() {
        String ret = DateHandler.df.format(getDiscount());
        // Only an unset discount is replaced: with idx 3, price 80 and stdprice1 100 this shows
        // 80/100 = 0.8, and with stdprice1 0 it shows "1".
        if (discount == 0) { //如果折扣为空
            if (idx == 0) { //表头不显示折扣
                ret = "";
            } else if (stdprice1 != 0) { //结算价 !=0 显示折扣
                ret = DateHandler.df.format(this.price / this.stdprice1);
            } else { //结算价 ==0 显示 1
                ret = "1";
            }
        }
        return ret;
    }

    // 折扣: 单价与结算价的比值
    public String getZhekou() {
        //如果指定了折扣则原样显示出来
        String ret = DateHandler.df.format(getDiscount());
        // A non-zero stdprice1 replaces even an explicitly set discount, e.g. price 60 with
        // stdprice1 100 gives 0.6.
        if (stdprice1 != 0)
            ret = DateHandler.df.format(this.price / this.stdprice1);
        return ret;
    }

    // 序号
    public int getI() {
        // Returns the line number idx, not the field i.
        return idx;
    }

    public String getI0() { //0 显示为空
        if (idx == 0) return "";
        return DateHandler.df.format(idx);
    }

    public String toString() {
        // Calls the formatting getters, so printing also runs the yj() fallback chain.
        String s1 = "InvDet{idx=" + idx +
                ", i=" + i +
                ", code=" + code +
                ", name=" + name +
                ", color=" + color +
                ", cm=" + cm +
                ", size=" + size +
                ", rem=" + rem +
                ", brand=" + brand +
                ", barcode=" + barcode +
                ", num=" + num +
                ", price=" + price +
                ", stdprice1=" + stdprice1 +
                ", total=" + total +
                ", discount=" + discount +
                ", flag=" + flag +
                ", stdpricetype=" + stdpricetype +
                ", groupnum=" + groupnum +
                ", secondsale=" + secondsale +
                ", key_code_name_color=" + key_code_name_color +
                ", codeNameColor=" + codeNameColor +
                ", sizeNumList=" + sizeNumList
                ;
        s1 += ", total1=" + total1 +
                ", i0=" + getI0() +
                ", sl0=" + getSl0() +
                ", dj0=" + getDj0() +
                ", je0=" + getJe0() +
                ", yj0=" + getYj0() +
                ", sizenum=" + sizenum +
                ", colorNumMap=" + colorNumMap +
                ", totalsmall=" + totalsmall +
                ", specpricestyle=" + specpricestyle +
                "}\n";

        return s1;
    }

    public List<String> getSizeNumList() {
        // Created on first access, so callers never get null.
        if (sizeNumList == null) sizeNumList = new ArrayList();
        return sizeNumList;
    }

    public void setSizeNumList(List<String> sizeNumList) {
        this.sizeNumList = sizeNumList;
    }

    public void addSizeNum(String sizeNum) {
        if (sizeNumList == null) sizeNumList = new ArrayList();
        sizeNumList.add(sizeNum);
    }

    public String getCodeNameColor() {
        // Built from the raw fields, so a null part adds the text "null". The key includes price,
        // rem and the size group, and the stored codeNameColor field is ignored. For example, code
        // "A1", name "Tee", color "Red", price 59.0 and rem "" give "A1TeeRed59.0", plus "-th"
        // when num is negative.
        String s1 = code + name + color + price + rem;
        if (getSizegid() != null)
            s1 += getSizegid();
        if (num < 0) s1 += "-th"; //负数量单独区分
        return s1;
    }

    public Double[] getSizeNums() {
        // Returns a new empty array while unset, so loops over it need no null check.
        if (this.sizeNums == null) return new Double[0];
        return sizeNums;
    }

    public void setSizeNums(Double[] sizeNums) {
        this.sizeNums = sizeNums;
    }

    /**
     * Fills sizeNumList, not sizeNums, with length empty strings, appending them after any entries
     * already present.
     */
    public void initSizeNums(int length) {
        for (int i = 0; i < length; i++) {
            this.addSizeNum("");
        }
    }

    //sizemap对应的是 sizeNums 数量map
    public void addSizeNums(Integer integer, Double d) {
        //当某一行对应的尺码 有数量时需要赋值
        if (this.sizeNums == null) return;
        if (integer == null) return;
        // The index must be below sizeNums.length, or an ArrayIndexOutOfBoundsException is thrown.
        int i = integer;
        // An empty slot takes d; an existing one accumulates, so adding 2 then 3 to a slot gives
        // 5.
        if (this.sizeNums[i] == null) {
            this.sizeNums[i] = d;
        } else {
            this.sizeNums[i] += d;
        }
    }

    public String sizenum;

    public String getSizenum() {
        return sizenum;
    }

    public void setSizenum(String sizenum) {
        this.sizenum = sizenum;
        //set sizeNum
        if (sizenum != null) {//5,3,2   nums和num 相加 比较一致
            // num is reset because the loop rebuilds it as the sum of all sizes: "5,3,2" gives
            // sizeNums [5.0, 3.0, 2.0] and num 10.
            this.num = 0;
            String[] a1 = sizenum.split(",");
            sizeNums = new Double[a1.length];
            for (int i = 0; i < a1.length; i++) {
                // A non-numeric or empty entry (including sizenum "") throws
                // NumberFormatException, with num left partly summed and the field already set.
                Double d = Double.parseDouble(a1[i]);
                this.num += d;
                addSizeNums(i, d);
            }
        }
    }

    public String sizegid;
    public String sizepid;

    public String getSizegid() {
        String ret = sizegid;
        // Falls back to sizepid, so the grouping key in getCodeNameColor uses whichever of the two
        // is set.
        if (ret == null) ret = sizepid;
        return ret;
    }

    public void setSizegid(String sizegid) {
        this.sizegid = sizegid;
    }

    public void setSizepid(String sizepid) { this.sizepid = sizepid; }

    private LinkedHashMap<String, Double> colorNumMap;//颜色,数量
    private LinkedHashMap<String, Double> colorSizeNumMap;//颜色尺码,数量
    private LinkedHashMap<String, Double> colorGroupnumMap; //颜色批数
    public void addColorToMap(String color, double num) {
        if (colorNumMap == null) colorNumMap = new LinkedHashMap<>();
        // The sign prefix keeps additions and subtractions for one color apart: adding ("Red", 2),
        // ("Red", 3) and ("Red", -1) leaves "+Red"=5 and "-Red"=-1. Zero counts as "+".
        String key = "+" + color;
        if(num<0) key="-"+color;
        Double d = colorNumMap.get(key);
        if (d == null) d = num;
        else {
            d = d + num;
        }
        colorNumMap.put(key, d);
    }

    public void addColorSizeToMap(String colorSize, double num) {
        // Uses the same sign-prefixed accumulation as addColorToMap, keyed by the combined color
        // and size text.
        if (colorSizeNumMap == null) colorSizeNumMap = new LinkedHashMap<>();
        String key = "+" + colorSize;
        if(num<0) key="-"+colorSize;
        Double d = colorSizeNumMap.get(key);
        if (d == null) d = num;
        else {
            d = d + num;
        }
        colorSizeNumMap.put(key, d);
    }

    public void addColorGroupnum(String color, double groupnum) {
        // Uses the same sign-prefixed accumulation as addColorToMap, summing groupnum values per
        // color.
        if (colorGroupnumMap == null) colorGroupnumMap = new LinkedHashMap<>();
        String key = "+" + color;
        if(groupnum<0) key="-"+color;
        Double d = colorGroupnumMap.get(key);
        if (d == null) d = groupnum;
        else {
            d = d + groupnum;
        }
        colorGroupnumMap.put(key, d);
    }

    public String getYssl() {
        String slmx = "";
        if (colorNumMap != null) {
            // LinkedHashMap keeps first-insertion order. The one-character sign prefix is cut off,
            // so the example from addColorToMap prints "Red:5;Red:-1;".
            Iterator<Map.Entry<String, Double>> iter = colorNumMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Double> entry = iter.next();
                String color = entry.getKey().substring(1);
                Double d = entry.getValue();
                slmx += color + ":" + DateHandler.df.format(d) + ";";
            }
        }
        return slmx;
    }

    public String getYscmsl() {
        String slmx = "";
        if (colorSizeNumMap != null) {
            Iterator<Map.Entry<String, Double>> iter = colorSizeNumMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Double> entry = iter.next();
                String color = entry.getKey().substring(1);
                Double d = entry.getValue();
                slmx += color + ":" + DateHandler.df.format(d) + ";";
            }
        }
        return slmx;
    }
    //颜色款数
    public String getYsss() {
        String slmx = "";
        if (colorGroupnumMap != null) {
            Iterator<Map.Entry<String, Double>> iter = colorGroupnumMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Double> entry = iter.next();
                String color = entry.getKey().substring(1);
                Double d = entry.getValue();
                slmx += color + ":" + DateHandler.df.format(d) + ";";
            }
        }
        return slmx;
    }
    private LinkedHashMap<String, Double> sizeNumMap;//尺码,数量
    private LinkedHashMap<String, Double> sizeGroupnumMap;//尺码,批数
    public void addSizeToMap(String size, double num) {
        // Uses the same sign-prefixed accumulation as addColorToMap, keyed by size.
        if (sizeNumMap == null) sizeNumMap = new LinkedHashMap<>();
        String key = "+" + size;
        if(num<0) key="-"+size;
        Double d = sizeNumMap.get(key);
        if (d == null) d = num;
        else {
            d = d + num;
        }
        sizeNumMap.put(key, d);
    }

    public void addSizeGroupnum(String size, double groupnum) {
        if (sizeGroupnumMap == null) sizeGroupnumMap = new LinkedHashMap<>();
        String key = "+" + size;
        if(groupnum<0) key="-"+size;
        Double d = sizeGroupnumMap.get(key);
        if (d == null) d = groupnum;
        else {
            d = d + groupnum;
        }
        sizeGroupnumMap.put(key, d);
    }

    /**
     * Same walk as getYssl, but it writes "size#qty" and separates entries with three spaces
     * instead of ";".
     */
    public String getCmsl() {
        String slmx = "";
        if (sizeNumMap != null) {
            Iterator<Map.Entry<String, Double>> iter = sizeNumMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Double> entry = iter.next();
                String size = entry.getKey().substring(1);
                Double d = entry.getValue();
                slmx += size + "#" + DateHandler.df.format(d) + "   ";
            }
        }
        return slmx;
    }
    //尺码款数
    public String getCmss() {
        String slmx = "";
        if (sizeGroupnumMap != null) {
            Iterator<Map.Entry<String, Double>> iter = sizeGroupnumMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Double> entry = iter.next();
                String size = entry.getKey().substring(1);
                Double d = entry.getValue();
                slmx += size + "#" + DateHandler.df.format(d) + "   ";
            }
        }
        return slmx;
    }

    public double stdprice;//标准价

    public double getStdprice() {
        return stdprice;
    }

    public void setStdprice(double stdprice) {
        this.stdprice = stdprice;
    }

    /**
     * 0则设置
     */
    public void setStdpriceIf0(double stdprice) {
        // Keeps the first non-zero value; a call while stdprice is still 0 fills it, and later
        // calls are ignored.
        if (this.stdprice == 0)
            this.stdprice = stdprice;
    }

    /**
     * 是否特值 flag==2
     */
    public boolean isSpecial() {
        boolean special = false;
        if (flag == 2) special = true;
        return special;
    }

    public String getRemOrig() {
        return remOrig;
    }

    public void setRemOrig(String remOrig) {
        this.remOrig = remOrig;
    }

    /**
     * 结算价金额=结算价*数量
     */
    public String getStdprice1je() {
        // The unrounded product of settlement price and quantity, formatted even when it is zero.
        double d = stdprice1 * num;
        return DateHandler.df.format(d);
    }

    /**
     * 标准价金额=标准价*数量
     */
    public String getStdprice_je() {
        double d = stdprice * num;
        return DateHandler.df.format(d);
    }

    public double pricediff;//折后价优惠差额

    /**
     * 折后价优惠差额
     */
    public double getPricediff() {
        return pricediff;
    }

    public void setPricediff(double pricediff) {
        this.pricediff = pricediff;
    }

    public double totalsmall;

    public double getTotalsmall() {
        return totalsmall;
    }

    public void setTotalsmall(double totalsmall) {
        this.totalsmall = totalsmall;
    }

    public String specpricestyle;//适用于款号

    public String getSpecpricestyle() {
        return specpricestyle;
    }

    public void setSpecpricestyle(String specpricestyle) {
        this.specpricestyle = specpricestyle;
    }

    public boolean isSpecpricestyle() {
        return "1".equals(specpricestyle);
    }

    /**
     * 是否空行
     */
    public boolean isEmpty() {
        // Uses the raw fields, so a line whose code or name is null never counts as empty.
        return num == 0 && "".equals(code) && "".equals(name);
    }

    //差额: 非特卖的正数量行,结算价(或原价)与折后价之差
    public double getDiff() {
        double diff = 0;
        // Only positive quantities on non-special lines produce a difference; anything else yields
        // 0.
        if (num > 0 && !isSpecial()) {
            double j1 = stdprice1;
            if (j1 == 0) j1 = yj();
            // Example: num 2, stdprice1 0, pricebeforediscount 100 and priceafterdiscount 85 give
            // a difference of 15, and getDiffSum gives 30.
            diff = ArithUtil.sub(j1, zhj());
        }
        return diff;
    }

    //差额金额
    public double getDiffSum() {
        return ArithUtil.mul(getDiff(), num);
    }

    public double tagprice;//吊牌价

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String location;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String unit;

    public double getDiscount() {
        //INV_STOCK_IN_DET.discount 默认是 0
        if (this.discount == 0) return 1;
        return discount;
    }

    public double getTotal1() {
        return total1;
    }

    public void setTotal1(double total1) {
        this.total1 = total1;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }


    public double codeSubTotalNum;
    public double codeSubTotalSum;

    public double getCodeSubTotalNum() {
        return codeSubTotalNum;
    }

    public void setCodeSubTotalNum(double codeSubTotalNum) {
        this.codeSubTotalNum = codeSubTotalNum;
    }

    public double getCodeSubTotalSum() {
        return codeSubTotalSum;
    }

    public void setCodeSubTotalSum(double codeSubTotalSum) {
        this.codeSubTotalSum = codeSubTotalSum;
    }

    public double pricebeforediscount;//折前价(客户折扣)
    public double priceafterdiscount;//折后价(促销折扣)

    public double getPricebeforediscount() {
        return pricebeforediscount;
    }

    public void setPricebeforediscount(double pricebeforediscount) {
        this.pricebeforediscount = pricebeforediscount;
    }

    public double getPriceafterdiscount() {
        return priceafterdiscount;
    }

    public void setPriceafterdiscount(double priceafterdiscount) {
        this.priceafterdiscount = priceafterdiscount;
    }

    /**
     * 货号原始编码
     */
    public String orgcode;

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    /**
     * 扩展属性(JSON格式字符串)
     */
    public String extend;

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public JSONObject more = new JSONObject();

    //extend 可解析时以其内容替换 more
    public JSONObject getMore() {
        // A successful parse replaces more, discarding whatever was put into the previous object.
        // When JsonUtil returns null, the existing more is kept.
        JSONObject json = JsonUtil.getJSONObject(extend);
        if (json != null) more = json;
        return more;
    }

    public double getTagprice() {
        return tagprice;
    }

    public void setTagprice(double tagprice) {
        this.tagprice = tagprice;
    }

    //标识
    public int capability;

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public boolean isGifts() {
        // Tests bit 0 only: capability 3 is a gift, 2 is not.
        return (capability & 1) > 0;
    }

    //颜色编号
    public String colorCode = "";
    //尺码编号
    public String sizeCode = "";

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public void setSizeCode(String sizeCode) {
        this.sizeCode = sizeCode;
    }

    public double singlePkgPrice;

    public double getSinglePkgPrice() {
        return singlePkgPrice;
    }

    public void setSinglePkgPrice(double singlePkgPrice) {
        this.singlePkgPrice = singlePkgPrice;
    }

    public String spec = "";

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * 客户货位编号
     */
    public String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
