/*
 * Carries one payment line: the name of the payment method and its amount as a double, as public
 * fields plus plain getters and setters.
 */
package fenbenia.bean;

public class PayDet {

    public String paymethodname;
    public double money;

    public String getPaymethodname() {
        return paymethodname;
    }

    public void setPaymethodname(String paymethodname) {
        this.paymethodname = paymethodname;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
