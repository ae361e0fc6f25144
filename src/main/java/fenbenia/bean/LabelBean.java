/*
 * Carries one label's printable values: 35 text fields plus the integer num, each with a
 * getter/setter pair that only reads or writes the field. Prices, discount and dates stay strings,
 * so whatever text was supplied is printed unchanged and nothing is parsed or validated here.
 */
package fenbenia.bean;

/**
 * One label (吊牌) of label XML <data><label .../></data>: the goods' texts, prices and barcode.
 */
public class LabelBean {

    /**
     * Kept as text, so leading zeros and every digit survive exactly as given; it is not validated
     * here.
     */
    public String barcode;
    public String code;
    public String brand;
    /**
     * A string, not a number: "99.00" and "99" stay distinct, and a missing price is null rather
     * than 0.
     */
    public String price;
    public String color;
    public String size;
    public String name;
    /**
     * Extra price slots price2 to price5, each independent text with no relation to price
     * enforced.
     */
    public String price2;
    public String price3;
    public String price4;
    public String price5;
    /**
     * Also free text; nothing here compares it with the other prices.
     */
    public String stdprice1;
    public String rem;
    public String styleclsname;
    public String execstd;
    public String safetycat;
    public String grade;
    public String lining;
    public String washingrem;
    /**
     * Stored as text, with no date parsing or format check.
     */
    public String marketdate;
    /**
     * Kept as text too, so no arithmetic with the prices happens in this class.
     */
    public String discount;
    public String styleprovidername;
    public String classCode;
    public String origin;
    public String styleprovidercode;
    public String insideCloth;
    public String gbCode;
    public String ingredients;
    public String filler;
    public String orgcode;
    /**
     * Five generic text slots, extra1 to extra5, carried through like the named fields.
     */
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;
    /**
     * The only numeric field; as an int it is 0 when never set, whereas every unset string stays
     * null.
     */
    public int num;

    /**
     * Getters return fields as stored, so any unset text comes back as null, not an empty string.
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getPrice3() {
        return price3;
    }

    public void setPrice3(String price3) {
        this.price3 = price3;
    }

    public String getPrice4() {
        return price4;
    }

    public void setPrice4(String price4) {
        this.price4 = price4;
    }

    public String getPrice5() {
        return price5;
    }

    public void setPrice5(String price5) {
        this.price5 = price5;
    }

    public String getStdprice1() {
        return stdprice1;
    }

    public void setStdprice1(String stdprice1) {
        this.stdprice1 = stdprice1;
    }

    public String getRem() {
        return rem;
    }

    public void setRem(String rem) {
        this.rem = rem;
    }

    public String getStyleclsname() {
        return styleclsname;
    }

    public void setStyleclsname(String styleclsname) {
        this.styleclsname = styleclsname;
    }

    public String getExecstd() {
        return execstd;
    }

    public void setExecstd(String execstd) {
        this.execstd = execstd;
    }

    public String getSafetycat() {
        return safetycat;
    }

    public void setSafetycat(String safetycat) {
        this.safetycat = safetycat;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getLining() {
        return lining;
    }

    public void setLining(String lining) {
        this.lining = lining;
    }

    public String getWashingrem() {
        return washingrem;
    }

    public void setWashingrem(String washingrem) {
        this.washingrem = washingrem;
    }

    public String getMarketdate() {
        return marketdate;
    }

    public void setMarketdate(String marketdate) {
        this.marketdate = marketdate;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getStyleprovidername() {
        return styleprovidername;
    }

    public void setStyleprovidername(String styleprovidername) {
        this.styleprovidername = styleprovidername;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getStyleprovidercode() {
        return styleprovidercode;
    }

    public void setStyleprovidercode(String styleprovidercode) {
        this.styleprovidercode = styleprovidercode;
    }

    public String getInsideCloth() {
        return insideCloth;
    }

    public void setInsideCloth(String insideCloth) {
        this.insideCloth = insideCloth;
    }

    public String getGbCode() {
        return gbCode;
    }

    public void setGbCode(String gbCode) {
        this.gbCode = gbCode;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getFiller() {
        return filler;
    }

    public void setFiller(String filler) {
        this.filler = filler;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getExtra4() {
        return extra4;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    public String getExtra5() {
        return extra5;
    }

    public void setExtra5(String extra5) {
        this.extra5 = extra5;
    }

    public int getNum() {
        return num;
    }

    /**
     * No range check: zero or negative counts are stored as given.
     */
    public void setNum(int num) {
        this.num = num;
    }
}
