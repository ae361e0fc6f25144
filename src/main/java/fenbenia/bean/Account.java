/*
 * Holds two card entries, each a name and a number, and reports them as text. Getters return ""
 * instead of null. getNn1 and getNn2 build their result from those getters, so they never return
 * null.
 */
package fenbenia.bean;

public class Account {
    private String name1;
    private String no1;//输入卡号
    private String nn1;
    private String name2;
    private String no2;
    private String nn2;

    /**
     * @return 若name1 为 null 则返回""
     */
    public String getName1() {
        if (name1 == null) return "";
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getNo1() {
        if (no1 == null) return "";
        return no1;
    }

    //如果会员卡名称为空 Nn1属性 直接带的卡号
    public String getNn1() {
        // Joins with a single space even when a part is empty, e.g. no name and number "8801"
        // gives " 8801", and nothing set gives " ".
        return getName1() + " " + getNo1();
    }

    public void setNo1(String no1) {
        this.no1 = no1;
    }

    public String getName2() {
        if (name2 == null) return "";
        return name2;
    }

    //如果会员卡名称为空 Nn2属性 直接带的卡号
    public String getNn2() {
        return getName2() + " " + getNo2();
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getNo2() {
        if (no2 == null) return "";
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }
}
