/*
 * Manual test entry point that sets print parameters through ParamBean and sends a sample XML
 * batch with one label to a print server; main runs only the BarTender path.
 */
package fenbenia.print.barcode;

import fenbenia.bean.ParamBean;

public class Tester {

    public static void main(String[] args) throws Exception {
        // test1 instead drives PrintBarcodeServer with a named printer; this path passes an empty
        // printer name.
        testBarTender();
    }


    public static void test1() {
        String printer = "BTP-2100E Plus(U) 1";
        // These parameters are set globally through ParamBean before the server object is created.
        ParamBean.setParam("custom_modefile", "btp-2100e-plus");
        ParamBean.setParam("barcode_labelwidth", "40");
        ParamBean.setParam("barcode_labelheight", "60");
        ParamBean.setParam("custom_oritype", "1");
        ParamBean.setParam("barcode_labelnum", "2");// 每联标签数量

        ParamBean.setParam("barcode_elementwidth", "1");// 条码元素的宽度
        ParamBean.setParam("barcode_hoffset", "1");
        ParamBean.setParam("barcode_voffset", "1");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><label code=\"6678909\" barcode=\"123456789L\" color=\"均色\" size=\"均码\" name=\"打底衫\" num=\"2\" price=\"99\" brand=\"\"/></data>";
        PrintBarcodeServer server = new PrintBarcodeServer(xml, printer, 320);
        server.printContent();
    }

    public static void testBarTender() {
        String xml = "<?xml version='1.0' encoding='UTF-8'?><data><label code='6678909' barcode='123456789L' color='均色' size='均码' name='打底衫' num='2' price='99' brand='' washingrem='水洗  沙海' /></data>";
        // The rem value mixes half-width and full-width spaces, and the declared encoding is GBK
        // rather than UTF-8.
        xml="<?xml version='1.0' encoding='GBK'?><data><label code='a0001' barcode='1234567890' color='红色' size='L' name='上衣' num='1' price='52' brand='品牌1' rem='棉75%  锦纶10%　　纶10% 　　　其它5%'/></data>";
        String printer = "";
        int parperid = 116;
        ParamBean.setParam("custom_modefile", "sample2");// 条码模板名称
        // The server takes the XML, the printer name and parperid, and printContent does the
        // printing.
        BarTenderServer server = new BarTenderServer(xml, printer, parperid);
        server.printContent();
    }
}
