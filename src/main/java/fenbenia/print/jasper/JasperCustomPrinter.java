/*
 * Reuses the base report data but sets page orientation from the global ParamBean setting. It also
 * renames selected parameter keys to display labels so custom templates can refer to them. Values
 * pass through unchanged, and keys without a label keep their original name.
 */
package fenbenia.print.jasper;

import fenbenia.bean.ParamBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.type.OrientationEnum;

public class JasperCustomPrinter extends JasperBasePrinter {
    @Override
    public void setFormat(JasperPrint jasperPrint,JRAbstractExporter exporter)
    {
        super.setFormat(jasperPrint, exporter);
        // custom_oritype 1 selects portrait, and every other value selects landscape.
        ParamBean param=ParamBean.getParam();
        if(param.getCustom_oritype()==1)
            jasperPrint.setOrientation(OrientationEnum.PORTRAIT);
        else
            jasperPrint.setOrientation(OrientationEnum.LANDSCAPE);
    }

    /**
     * Static and shared by all instances. Keys missing here, such as printhead, accountinfo1 and
     * accountinfo2, are not renamed.
     */
    private static Map<String,String> map_chinese_key=new HashMap();
    static{
        map_chinese_key.put("id", "批次");
        map_chinese_key.put("version", "版本");
        map_chinese_key.put("optime", "日期");
        map_chinese_key.put("printhead1", "抬头");
        map_chinese_key.put("dwaddr", "地址");
        map_chinese_key.put("dwphone", "电话");
        map_chinese_key.put("dwmobile", "手机");
        map_chinese_key.put("printfooter", "小票备注");
        map_chinese_key.put("rem", "备注");
        map_chinese_key.put("oper", "操作人");
        map_chinese_key.put("findesc", "汇总");
        map_chinese_key.put("billname", "单据类型");
        map_chinese_key.put("invalidflag", "作废");
        map_chinese_key.put("now", "当前时间");
        map_chinese_key.put("accountinfo", "账户信息");
        map_chinese_key.put("invfrom", "调出门店");
        map_chinese_key.put("invto", "调入门店");
        map_chinese_key.put("clientname", "客户");
        map_chinese_key.put("clientphone", "客户电话");
        map_chinese_key.put("sellername", "营业员");
        map_chinese_key.put("payway", "付款方式");
        map_chinese_key.put("totalnum", "总数量");
        map_chinese_key.put("totalsum", "总金额");
        map_chinese_key.put("realpay", "实付");
        map_chinese_key.put("change", "找零");
    }

    @Override
    public Map getParam(){
        Map map=super.getParam();
        Map result=new HashMap();
        Iterator<String> it=map.keySet().iterator();
        while(it.hasNext()){
            String key=it.next();
            if(map_chinese_key.containsKey(key)==true)
            {
                result.put(map_chinese_key.get(key), map.get(key));
            }
            else
                result.put(key, map.get(key));
        }
        return result;
    }
}
