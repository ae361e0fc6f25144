/*
 * Sends hand-written type 30 XML messages through MsgClient to a fixed test server, as a manual
 * check of remote print requests; main runs only the order-total case. Each test sets the sender
 * id with MsgClient.setCid first, sends one or more messages to url, sleeps, and calls
 * MsgClient.releaseAll last.
 */
package fenbenia.remote;

import tloa.msg.MsgClient;

public class Tester {
	//用于测试的外网服务器
	private static String url="203.0.113.10:6061";
	public static void main(String[] args) throws InterruptedException {
		testTotalSum();
	}
	/**
	 * Sends two print_order_ha messages to the same PRINT target, one second apart; they differ
	 * only in main_id (1 then 2) and main_type (21 then 22), and the second send reuses the cid
	 * set before the first.
	 */
	static void testHA1() throws InterruptedException{
		String xml="<?xml version='1.0' encoding='UTF-8'?><msg type='30'><det key='to_cid' value='21154483j:PRINT'/><det key='biz_type' value='print_order_ha'/><det key='from_cid' value='jxhpc'/><det key='main_id' value='1'/><det key='main_optime' value='2016-08-02'/><det key='main_epid' value='3305'/><det key='main_type' value='21'/><det key='main_printhead' value='梯加'/></msg>";
		String cid="jxhpc";
		MsgClient.setCid(cid);
		MsgClient.send(url, xml);
		Thread.sleep(1000);
		xml="<?xml version='1.0' encoding='UTF-8'?><msg type='30'><det key='to_cid' value='21154483j:PRINT'/><det key='biz_type' value='print_order_ha'/><det key='from_cid' value='jxhpc'/><det key='main_id' value='2'/><det key='main_optime' value='2016-08-02'/><det key='main_epid' value='3305'/><det key='main_type' value='22'/><det key='main_printhead' value='梯加'/></msg>";
		MsgClient.send(url, xml);
		Thread.sleep(2000);
		MsgClient.releaseAll();
	}
	/**
	 * Sends one print_order message whose biz_text det carries a whole sale order as an inner XML
	 * document inside CDATA, so its double quotes need no escaping within the single-quoted outer
	 * attributes. The inner order has one item line of 100 and a flag 2 line of -99.9, which
	 * leaves the totalsum of 0.1.
	 */
	static void testTotalSum() throws InterruptedException{
		String xml="<?xml version='1.0' encoding='UTF-8'?><msg type='30'><det key='to_cid' value='47609641jxh:PRINT'/><det key='biz_type' value='print_order'/><det key='biz_text'><![CDATA[<?xml version=\"1.0\" encoding=\"UTF-8\"?><main id=\"260\" epid=\"1217\" version=\"7.2501\" devicetype=\"iPhone\" printnum=\"1\" type=\"21\" optime=\"2016-09-21\" clientname=\"客户丁\" clientaddr=\" \" sellername=\"user01(001)\" oper=\"user01\" invalidflag=\"0\" rem=\"\" totalnum=\"1\" totalsum=\"0.1\" paymethod=\"2\" printdetrem=\"1\" cash=\"0\" card=\"0\" cardname=\"\" remitname=\"\" daishou=\"0\" remit=\"0\" balance=\"0\" verifysum=\"0\" lastbalance=\"685.01\" balancetype=\"0\" printtagprice=\"0\" printhead=\"app2\" dwaddr=\"一\" accountname=\"张三\" accountno=\"622700000000001\" accountname2=\"李四\" accountno2=\"625900000000002\" accountname3=\"\" accountno3=\"\" accountname4=\"\" accountno4=\"\" accountname5=\"\" accountno5=\"\" accountname6=\"\" accountno6=\"\" dwphone=\"13000000003\" dwmobile=\"13000000004\" printfooter=\"提醒：既来之则安之，龙门客栈欢迎你\" discountedpricemode=\"0\" discountmode=\"0\" clientid=\"575341\" serverurl=\"\" maxsizenum=\"12\" invid=\"1667\" isclientformat=\"0\" gprotype=\"2\" samemat_diffprice=\"0\" salessizehead=\"0\" dressclass=\"无:0\" logisdwname=\"\" mobilepay=\"0.1\" mobilepayoffer=\"1\" qrstring=\"\"><det num=\"1\" flag=\"0\" price=\"100\" color=\"藏藍\" name=\"空姐\" rem=\"\" brand=\"\" barcode=\"\" totalsmall=\"100\" secondsale=\"\" code=\"kj0886\" stdprice=\"100\" stdprice1=\"100\" size=\"M\"/><det num=\"-1\" flag=\"2\" price=\"99.9\" color=\"\" name=\"抹零\" rem=\"\" brand=\"\" barcode=\"\" totalsmall=\"-99.9\" secondsale=\"\" code=\"00000\" stdprice=\"99.9\" stdprice1=\"99.9\" size=\"\"/></main>]]></det><det key='from_cid' value='app2web1'/></msg>";
		String cid="jxhpc";
		MsgClient.setCid(cid);
		MsgClient.send(url, xml);
		Thread.sleep(2000);
		MsgClient.releaseAll();
	}
}
