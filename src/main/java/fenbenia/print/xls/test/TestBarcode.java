/*
 * Prints sample label XML through ExcelPrintServer on the printer named default with parperid 130.
 * Each test builds one label document and hands it to printContent. testBMQ clears custom_modefile
 * and testWash sets it to wash. testIfBarcodeEmpty leaves the parameter as it is and sends a label
 * with an empty barcode attribute under a main root instead of data. main runs only that last
 * case.
 */
package fenbenia.print.xls.test;

import fenbenia.bean.ParamBean;
import fenbenia.print.xls.ExcelPrintServer;

public class TestBarcode {
	static int parperid = 130;
	static String printer = "default";
	static void testBMQ() {
		ParamBean.setParam("custom_modefile", "");
		String xml = "<?xml version='1.0' encoding='GBK'?><data>"+
				"<label code='7089' barcode='7089L' color='红色' size='L' name='打底衫' num='1' price='52' brand='品牌1'/>" +
				"</data>";
		printContent(xml,parperid);		
	}
	static void testWash() {
		ParamBean.setParam("custom_modefile", "wash");
		String xml = "<?xml version='1.0' encoding='UTF-8'?>" +
				"<data>" +
				"<label barcode='605112' code='605' name='大衣' color='蓝色' size='M' styleclsname='外套' styleprovidername='港丰' marketdate='2016-11-16' stdprice1='0' tagprice='0' discount='3.8' price='298' price2='785' price3='0' price4='0' price5='0' brand='依迪娅' rem='' execstd='' safetycat='' grade='' washingrem='' origin='' num='1'/>" +
				"</data>";
		printContent(xml,parperid);		
	}
	static void testIfBarcodeEmpty() {
		String xml = "<?xml version='1.0' encoding='UTF-8'?>" +
				"<main>" +
				"<label barcode='' code='HE2150' name='亮片套头上衣' color='粉' size='均码' styleclsname='上衣' styleprovidername='卡尔' marketdate='2017-10-07' stdprice1='0' tagprice='0' discount='1' price='649' price2='139' price3='149' price4='179' price5='205' brand='卡尔' rem='' execstd='' safetycat='' grade='' lining='海马毛100%' washingrem='' origin='' num='2'/>" +
				"</main>";
		printContent(xml,parperid);		
	}
	static void printContent(String xml, int parperid) {
		// A new server is built on each call from the XML, printer name and parperid, and it
		// prints at once.
		ExcelPrintServer server = new ExcelPrintServer(xml,printer,parperid);
		server.printContent();
	}
	public static void main(String[] args) {
		testIfBarcodeEmpty();
	}
}
