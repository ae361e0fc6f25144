/*
 * Runs one print test: it sets custom_modefile to 2DCode and print_clientsig to 1, then passes a
 * sample sale document and parperid 410 to testExcel. The XML is one main element with header,
 * account, balance and total attributes, plus a single det line, all as fixed sample values.
 */
package fenbenia.print.xls.test;

import fenbenia.bean.ParamBean;

public class Test2DCode extends Tester{
	public static void main(String[] args) throws Exception {
		testExcelNoColorSize();
	}
	public static void testExcelNoColorSize() {
		int parperid = 410;
		ParamBean.setParam("custom_modefile", "2DCode");
		ParamBean.setParam("print_clientsig","1");
		// Every amount here is negative. A num of -900 at price 181 gives -162900, which matches
		// totalsum, and totalnum equals the single line's num.
		String xml ="<?xml version='1.0' encoding='UTF-8'?>"+
		"<main id='4049' epid='3' balance='162900' lastbalance='351294.35' version='6.54' printnum='1' type='21' optime='2014-11-18' " +
		" clientname='测试客户' clientaddr='13800000000 ' sellername='店员(001)' "+
		" invalidflag='0' " +
		" printhead='Demo  shop商家-3' dwaddr='示例市 示例路 m.y-1-3' " +
		" accountname='示例户名-1-3' "+
		" accountno='农行 10000000000-1-3'" +
		" accountname2='示例户名二-1-3' "+
		" accountno2='工行 20000000000000000-1-3'" +
		" accountname3='Demo  shop-1-3' "+
		" accountno3='工行 20000000000000000-2-3'" +
		" accountname4='Demo  shop-2-3' "+
		" accountno4='工行 20000000000000000-3-3'" +
		" accountname5='Demo  shop-3-3' "+
		" accountno5='工行 20000000000000000-4-3'" +
		" accountname6='Demo  shop-4-3' "+
		" accountno6='工行 20000000000000000-5-3'" +
		" dwphone='027-1234567-3-3' dwmobile='123456789012-1-3'" +
		" printfooter='备注打印成明细了，验证中3'" +
		" rem='(0; -900)' oper='管理员' discountedpricemode='0' discountmode='1' clientid='65707' serverurl='203.0.113.10:8048' "+
		" cash='0' "+
		" card='0' card2='0' daishou='0' remit='0' "+
		" verifysum='0' " +
		" totalnum='-900' totalsum='-162900' cardname='' balancetype='1' paymethod='6' " +
		" printdetrem='1' "+
		" score='400384' "+
		" >" +
		"<det code='anta-004' name='anta-004' num='-900' price='181' discount='1.00' flag='0' stdpricetype='3' stdprice1='300' " +
		" barcode='' brand='安踏'"+
		" secondsale=''"+
		" rem=''"+
		" />"+
		"</main>";

		// testExcel is inherited from Tester and receives the XML and parperid unchanged.
		testExcel(xml, parperid);
	}
}
