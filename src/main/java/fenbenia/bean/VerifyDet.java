/*
 * Holds one verify line's index, id, date text, signed balance, balance type, quantity and type as
 * public fields with plain accessors.
 */
package fenbenia.bean;

/**
 * Verify (核销) line of a bill: an earlier bill whose balance this bill settles.
 */
public class VerifyDet {

    public int idx;
    public String id;
    /**
     * Date kept as text without parsing.
     */
    public String prodate;
    /**
     * Signed amount: InvMain.getVerifysum1 totals the positive values and getVerifysum_1 the
     * negative ones, leaving zero out of both.
     */
    public double balance;
    public int balancetype;
    public double num;
    /**
     * A string here, unlike the int type of InvMain.
     */
    public String type;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProdate() {
        return prodate;
    }

    public void setProdate(String prodate) {
        this.prodate = prodate;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getBalancetype() {
        return balancetype;
    }

    public void setBalancetype(int balancetype) {
        this.balancetype = balancetype;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
