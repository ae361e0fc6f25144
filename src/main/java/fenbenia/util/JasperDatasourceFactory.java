/*
 * Supplies report data collections built from fixed sample order XML, for testing Jasper printing.
 * createBeanCollection and createBeanCollectionVerify both parse the shared static xml with
 * AppUtil.convertBean and return its details or its verifydetails, while createBeanCollection1
 * hands its own sized order to JasperLandscapeSizeheadPrinter and returns that printer's list.
 * main prints the size of the first collection.
 */
package fenbenia.util;

import fenbenia.bean.InvMain;
import fenbenia.print.jasper.JasperLandscapeSizeheadPrinter;

import java.util.Collection;

public class JasperDatasourceFactory {
	/**
	 * Shared sample order with four det lines and six verifydet records; the quantities 6+3+3+4
	 * give totalnum 16, and 6×78+3×80+3×90+4×156 = 468+240+270+624 gives totalsum 1602. Being
	 * public and not final, a change here alters both methods that parse it.
	 */
	public static String xml= "<?xml version='1.0' encoding='UTF-8'?><main id='1704' epid='81' balance='0' lastbalance='-274.00' version='6.28' printnum='2' type='21' optime='2014-01-20'  clientname='客户甲' sellername='店员甲(0003)'  invalidflag='0'  printhead='示例软件档口时尚' dwaddr='示例市示例市场3157'  accountname='客户甲农行'  accountno='62280000000000001' accountname2=''  accountno2='' accountname3=''  accountno3='' accountname4=''  accountno4='' accountname5='客户甲建行123'  accountno5='450000000000000002' accountname6='客户乙工行'  accountno6='6222000000000000003' dwphone='073112345678' dwmobile='13000000001' printfooter='1、全国各大批发市场正在流行\"示例软件”---苹果iPad即时开单软件，淘汰手工单，替换电脑打单，销售、库存、欠款，尽在掌握，10分钟上手使用，人人会用；2、众多批发名店的选择，示例店一，示例店二，示例店三，示例店四，示例店五等潮店已经使用苹果iPad开单，示例软件让您开档口更轻松。；示例软件示例市办事处客户甲13000000001' rem='' per='operator1'   cash='4920'  card='0' card2='0' daishou='0' remit='0'  verifysum='-3318'  totalnum='16' totalsum='1602' cardname='' balancetype='1' paymethod='1'  printdetrem='1'  maindiscount=''  ><det code='366' name='上衣' num='6' price='78' discount='1.00' stdprice1='78' flag='0' stdpricetype='1'  secondsale='' rem='' /><det code='7867' name='裤子' num='3' price='80' discount='1.00' stdprice1='80' flag='0' stdpricetype='1'  secondsale='' rem='' /><det code='6857' name='皮衣' num='3' price='90' discount='1.00' stdprice1='90' flag='0' stdpricetype='1'  secondsale='' rem='' /><det code='98713' name='裤子' num='4' price='156' discount='1.00' stdprice1='156' flag='0' stdpricetype='1'  secondsale='' rem='' /><verifydet id='1409' prodate='13-12-27' balance='-910' balancetype='1' num='10'/><verifydet id='1462' prodate='13-12-29' balance='-900' balancetype='1' num='10'/><verifydet id='1473' prodate='13-12-29' balance='-210' balancetype='1' num='2'/><verifydet id='1613' prodate='14-01-08' balance='-258' balancetype='1' num='2'/><verifydet id='1616' prodate='14-01-09' balance='-100' balancetype='1' num='15'/><verifydet id='1619' prodate='14-01-09' balance='-940' balancetype='1' num='10'/></main> ";
	public static Collection createBeanCollection() throws Exception {
		
		InvMain main=AppUtil.convertBean(xml);
		return main.getDetails();
	}
	/**
	 * Its local xml hides the static field. It has two sizehead entries and seven det lines with
	 * color and size; the quantities sum to totalnum 20, and 60+180+18×125 = 2490 matches both
	 * totalsum and remit.
	 */
	public static Collection createBeanCollection1() throws Exception {
		
		//测试超过一页的带规格记录
		String xml="<?xml version='1.0' encoding='UTF-8'?><main id='138420' version='4.9' printnum='2' type='21' optime='2013-06-13'  clientname='客户丙' sellername='公共(001)'  invalidflag='0'  printhead='示例店高品质羊绒衫' dwaddr='示例市示例服饰城二楼100号'  accountname=''  accountno='（户名:持卡人甲，交行）6222 0000 0000 0000 001                  （户名:持卡人乙，工行）6222 0000 0000 0000 002' accountname2=''  accountno2='（户名:持卡人甲，农行）9559 0000 0000 0000 003                （户名:持卡人甲，建行）4340 0000 0000 0004' accountname3=''  accountno3='' accountname4=''  accountno4='' dwphone='057100000000 80000000 13000000002' dwmobile='' printfooter='如有质量问题请于七天内换取同样款式，逾期不换，多谢惠顾！' rem='' oper='管理员'   cash='0'  card='0' card2='0' daishou='0' remit='2490'  verifysum='0'  balance='0' totalnum='20' totalsum='2490' lastbalance='0'  ><sizehead parentid='1'  name='S,M,L,XL,XXL,XXXL' /><sizehead parentid='2'  name='均码' /><det code='76108' name='背心' num='1' price='60' stdprice1='65' flag='0' stdpricetype='1'  color='灰色' size='M'  /><det code='76301' name='后背缎布裙' num='1' price='180' stdprice1='185' flag='0' stdpricetype='1'  color='黑色' size='均码'  /><det code='76305' name='后背打皱麻料小开衫' num='3' price='125' stdprice1='135' flag='0' stdpricetype='1'  color='白色' size='M'  /><det code='76305' name='后背打皱麻料小开衫' num='5' price='125' stdprice1='135' flag='0' stdpricetype='1'  color='白色' size='L'  /><det code='76305' name='后背打皱麻料小开衫' num='1' price='125' stdprice1='135' flag='0' stdpricetype='1'  color='红色' size='M'  /><det code='76305' name='后背打皱麻料小开衫' num='5' price='125' stdprice1='135' flag='0' stdpricetype='1'  color='黄色' size='M'  /><det code='76305' name='后背打皱麻料小开衫' num='4' price='125' stdprice1='135' flag='0' stdpricetype='1'  color='黄色' size='L'  /></main>";
		JasperLandscapeSizeheadPrinter printer=new JasperLandscapeSizeheadPrinter();
		// A new printer is made per call, and the XML is set on it before getList is asked for the
		// rows.
		printer.setContentXml(xml);
		return printer.getList();
	}
	/**
	 * Parses the same static xml as createBeanCollection but returns the verifydetails instead of
	 * the details.
	 */
	public static Collection createBeanCollectionVerify() throws Exception {
		//欠款测试
		InvMain main=AppUtil.convertBean(xml);
		return main.getVerifydetails();
	}
	/**
	 * Parses the static sample and prints how many detail records it yields, as a quick check
	 * without running a report.
	 */
	public static void main(String[] args) throws Exception{
		Collection col=createBeanCollection();
		System.out.println(col.size());
	}

}
