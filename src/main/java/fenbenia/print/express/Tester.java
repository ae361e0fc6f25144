/*
 * Manual entry points for express printing. One runs a sample bill through PrintThread on the
 * current thread; the other sends a sample bill to port 22222 on this machine.
 */
package fenbenia.print.express;

import fenbenia.bean.ParamBean;
import fenbenia.print.PrintThread;
import fenbenia.util.NetworkUtil;

public class Tester {

    public static void testPhone() {
        // The from_phone value contains full-width commas, which the ASCII comma split in
        // ExpressPrinter leaves in place.
        String xml = "<?xml version='1.0' encoding='UTF-8'?><root tpl_id='st' ><item name='from_name' value='示例店12345678' /><item name='from_addr' value='示例省示例市示例路1号,3-3-606' /><item name='from_phone' value='0000-00000001(店里)，0000-00000002(宅电),13800000001（微信） QQ:10000001' /><item name='to_name' value='示例收件人' /><item name='to_addr' value='Wususj' /><item name='to_phone' value='13800000002' /></root>";
        print(xml);
    }

    private static void print(String xml) {
        // Sets the print1_papertype parameter before printing starts.
        ParamBean.setParam("print1_papertype", "120");

        PrintThread pt = new PrintThread(xml);
        // run() is called directly, so printing happens on this thread and the method returns once
        // it finishes.
        pt.run();
    }

    static void testLoadTemplate() {
        String xml = "<?xml version='1.0' encoding='UTF-8'?><root tpl_id='st' ><item name='from_name' value='示例商店' /><item name='from_addr' value='' /><item name='from_phone' value='13800000003' /><item name='to_name' value='沈阳李四' /><item name='to_addr' value='沈阳市热闹路' /><item name='to_phone' value='88888888' /></root>";
        // Sends the sample XML to port 22222 on this machine instead of printing it here.
        NetworkUtil.write("127.0.0.1", 22222, 10, xml);
    }

    public static void main(String[] args) {
        testPhone();
    }

}
