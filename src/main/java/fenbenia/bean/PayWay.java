package fenbenia.bean;

/**
 * One entry of the bill's paylist: payment type and amount.
 */
public class PayWay {

    public String paytype;
    /**
     * The amount is 0.0 unless set.
     */
    public double money;

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
