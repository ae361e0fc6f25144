/*
 * Loads application settings from config.properties into one shared instance by reflection: every
 * public non-static field is filled from the property whose key equals the field name. getParam
 * returns the cached instance and builds a new one when none exists or FileHandler.needReRead
 * reports the file must be read again. Missing or empty keys make int and double fields 0, while
 * String fields keep their initializer or stay null. setParam writes one key back to the file, and
 * only setSn, setBarcode_extra, setMsg_server_url and setMsg_server_url2 call it; the other
 * setters change only the in-memory object. Several getters substitute defaults for unset values.
 */
package fenbenia.bean;

import fenbenia.util.AppUtil;
import fenbenia.util.FileHandler;
import fenbenia.util.PropUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.log4j.Logger;

public class ParamBean {

    private static Logger logger = Logger.getLogger(ParamBean.class);
    /**
     * Null until the first getParam; a reload replaces it with a new object, so code holding the
     * old reference keeps the old values.
     */
    private static ParamBean singleton;

    /**
     * Each public field's name is also its key in config.properties, so renaming a field changes
     * which key it reads.
     */
    public int barcode_labelwidth;// 标签纸宽度 0-99
    public int barcode_labelheight; // 标签纸高度 0-99
    // 当前打印机和当前标签纸的组合情况下，打印到标签上时，水平偏移值是多少时必须要加上的值是多少，使到的标签左边右边的边框宽度均等。
    public int barcode_hoffset;// 水平偏移 0-99
    // 当前打印机和当前标签纸的组合情况下，打印到标签上时，垂直偏移值是多少时必须要加上的值是多少，使到的标签顶部和底部的边框宽度均等。
    public int barcode_voffset;// 垂直偏移 0-999
    public int barcode_labelnum;// 每一行打印标签的数量
    public String barcode_textheight;// 文字高度，默认 3.5
    public int print1_port; //单机版打印端口  
    public String barcode_barcodeheight;// 条码高度，默认 6
    public int barcode_printerDPI;// 每个机型不同，定义每inch多少个点。 比如160WII=160,TTP346=300
    public double barcode_linespace;
    public double barcode_barcodeFontHeight;// 条码字体大小。 以打印机上的字高做单位
    public double barcode_fontsize;// 文字字体大小。 以打印机上的字高做单位
    public int barcode_gap;// 连续纸时，纸与纸中间的缝隙大小
    public double barcode_elementwidth;// 条码的宽度 以打印机上的barcode_elementwidth*dpi点为基准
    public double barcode_edgemargin;
    public String custom_modefile;// 组合的部件文档
    public int custom_oritype;// 横向还是纵向
    public int custom_crosstab;
    public int common_startflashpolicy;
    public int common_nopage;//是否分页
    public int version;
    public String print_clientsig;
    public String uni2dcode_staffcode;
    public String remote_print;//远程打印yes/打开
    public String remote_print_cid; //远程打印的端口号
    public String remote_print_extra;//我这个远程打印的目标服务器是否使用广播
    public String msg_server_url;
    public String msg_server_url2;
    public String upgradeurl;
    public String barcode_debug;
    public String det_merge;
    public int barcode_printer_maxwidth;
    public String log_name;
    public String print1_name;
    public int fix_lines;

    public int not_check_total;

    public int print1_papertype;

    public String temp_dir;

    public String barcode_type;

    /**
     * Initializers on String fields survive only when the key is absent; for int and double fields
     * such as printnum, a missing key still yields 0.
     */
    public String print_lastbalance0 = "no";// 是否最後打印一行餘數都唔係0的

    public double pos_stop_seconds = 0;//同热敏机器有关的值
    public String merge_cols = "";
    public String sizehead_numgt0 = "no";//非零size头才需打印

    public String findesc_excludes = "";//剔除不能处理的col
    public String findesc_includes = "";//我们想要采集的col

    /**
     * Being a public field, it is loaded like the rest, so each new instance starts it at the
     * file's value or 0.
     */
    public int printnum = 0;//用来标识一直打出的张数,方便日志检索
    public String window_title = "";//标题
    public String locked = "no";
    public int bak_entry_index = 0;
    public String bak_shopname = "";

    public String th_num_format;//如果是“GHW%05d',代表向th_num补齐5个前导0 

    public String remote_broadcast_group;//逗号分割的群组名字.基于UDP多播。

    public String thjh = "no";

    public String pos_width;//热敏纸宽度。例如：  {cm:7.8}   3.07207寸

    public String append_date_after;//向流水号後添加日期 ,如果为Y,11长度，如果为YMD,13长度

    public String det_sort;//按字段排序,项目之间用逗号分割,例如 size#code.如果该字段是int类型的字段，另外加上int/例如 size#int,code.

    public String det_merge_ignorecolorsize = "no";

    public String code_subtotal = "no";//根据code进行打印小计（总数）

    /**
     * Read by InvDetGroup.addDetList; "yes" in any case makes it renumber each added detail row.
     */
    public String group_re_idx = "no";

    /**
     * A value of 0, which a missing key also produces, makes getPdf_paper_width report 9.5
     * instead.
     */
    public double pdf_paper_width;

    /**
     * getPdf_paper_height treats 0 the same way and reports 5.5.
     */
    public double pdf_paper_height;

    public String pdf_paper_unit;

    public double pdf_paper_margin_top;

    public double pdf_paper_margin_bottom;

    public double pdf_paper_margin_left;

    public double pdf_paper_margin_right;

    public String sn;// 软件序列号
    
    public String url_kb;//客户问题查询的知识库的网址
    
    public String barcode_extra;

    public String remote_broadcast_group_extra = "";

    public int bill_qrcode_link2ticket;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCustom_crosstab() {
        return custom_crosstab;
    }

    public void setCustom_crosstab(int custom_crosstab) {
        this.custom_crosstab = custom_crosstab;
    }

    public int getCommon_nopage() {
        return common_nopage;
    }

    public void setCommon_nopage(int common_nopage) { this.common_nopage = common_nopage;  }

    public int getCommon_startflashpolicy() {
        return common_startflashpolicy;
    }

    public void setCommon_startflashpolicy(int common_startflashpolicy) {
        this.common_startflashpolicy = common_startflashpolicy;
    }

    public static ParamBean getParam() {
        String f = AppUtil.rootPath + "/config.properties";
        // If an earlier load failed, singleton is null and loading is tried again here; a failure
        // now makes this call return null.
        if (singleton == null || FileHandler.needReRead(f)) {
            singleton = getParam1();
        }
        return singleton;
    }

    private static ParamBean getParam1() {
        try {
            ParamBean myparam = new ParamBean();
            // getFields returns only public fields, so the private logger and singleton are never
            // read from the file; the static check below guards any public static field.
            Field[] fields = ParamBean.class.getFields();

            for (Field f : fields) {
                String val = PropUtils.getProperty("config.properties", f.getName());
                boolean isStatic = Modifier.isStatic(f.getModifiers());
                if (!isStatic) {// 只处理非静态变量。
                    if (f.getType() == Integer.TYPE) {
                        // For example a key barcode_gap with no value parses as 0, while a value
                        // like 3.5 on an int field throws and ends in the catch below.
                        if (val == null || val.length() == 0) {
                            val = "0";
                        }
                        f.setInt(myparam, Integer.parseInt(val));
                    } else if (f.getType() == Double.TYPE) {
                        if (val == null || val.length() == 0) {
                            val = "0";
                        }
                        // Double.parseDouble accepts values such as "3.5" or "2"; unparsable text
                        // also ends in the catch below.
                        f.setDouble(myparam, Double.parseDouble(val));
                    } else if (val != null) {
                        // Any other type gets the raw string; an absent key keeps the field
                        // initializer, such as "no".
                        f.set(myparam, val);
                    }
                }
            }

            // The object is filled from scratch on each load, so values set on a previous instance
            // by in-memory setters are not carried over.
            return myparam;
        } catch (Exception ex) {
            // One bad value anywhere discards the whole object: the error is logged and null is
            // returned instead of a partly filled instance.
            logger.error(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Compares against the value currently stored in the file, not against this object's fields,
     * and does not touch the cached instance.
     */
    public static void setParam(String name, String val) {
        boolean log = true;
        StringBuffer sbLog = new StringBuffer();
        String fProp = "config.properties";
        String oldVal = PropUtils.getProperty(fProp, name);
        sbLog.append("name=").append(name).append(",val=").append(val).append(",oldVal=").append(oldVal);
        // An unchanged value skips both the write and the log line; a key absent from the file has
        // oldVal null and is always written.
        if (oldVal != null && oldVal.equals(val)) {
            sbLog.append(",is same do nothing");
            log = false;
        } else {
            PropUtils.setProperty(fProp, name, val);
            sbLog.append(",set val to ").append(fProp);
        }

        if (log) {
            logger.info(sbLog.toString());
        }
    }

    public int getBarcode_labelwidth() {
        return barcode_labelwidth;
    }

    public void setBarcode_labelwidth(int barcode_labelwidth) {
        this.barcode_labelwidth = barcode_labelwidth;
    }

    public int getBarcode_labelheight() {
        return barcode_labelheight;
    }

    public void setBarcode_labelheight(int barcode_labelheight) {
        this.barcode_labelheight = barcode_labelheight;
    }

    public int getBarcode_hoffset() {
        return barcode_hoffset;
    }

    public void setBarcode_hoffset(int barcode_hoffset) {
        this.barcode_hoffset = barcode_hoffset;
    }

    public int getBarcode_voffset() {
        return barcode_voffset;
    }

    public void setBarcode_voffset(int barcode_voffset) {
        this.barcode_voffset = barcode_voffset;
    }

    public int getBarcode_labelnum() {
        return barcode_labelnum;
    }

    public void setBarcode_labelnum(int barcode_labelnum) {
        this.barcode_labelnum = barcode_labelnum;
    }

    public String getBarcode_textheight() {
        // The default is stored in the field, so later direct reads of barcode_textheight also see
        // "3.5"; getBarcode_barcodeheight does the same with "6".
        if (barcode_textheight == null) {
            barcode_textheight = "3.5";
        }
        return barcode_textheight;
    }

    public void setBarcode_textheight(String barcode_textheight) {
        this.barcode_textheight = barcode_textheight;
    }

    public String getBarcode_barcodeheight() {
        if (barcode_barcodeheight == null) {
            barcode_barcodeheight = "6";
        }
        return barcode_barcodeheight;
    }

    public void setBarcode_barcodeheight(String barcode_barcodeheight) {
        this.barcode_barcodeheight = barcode_barcodeheight;
    }

    public String getCustom_modefile() {
        return custom_modefile;
    }

    public void setCustom_modefile(String custom_modefile) {
        this.custom_modefile = custom_modefile;
    }

    public int getCustom_oritype() {
        return custom_oritype;
    }

    public void setCustom_oritype(int custom_oritype) {
        this.custom_oritype = custom_oritype;
    }

    public int getBarcode_printerDPI() {
        return barcode_printerDPI;
    }

    public double getBarcode_linespace() {
        return barcode_linespace;
    }

    public void setBarcode_barcodeFontHeight(double barcodeFontHeight) {
        this.barcode_barcodeFontHeight = barcodeFontHeight;
    }

    public double getBarcode_fontsize() {
        return barcode_fontsize;
    }

    public double getPdf_paper_width() {
        // 0 doubles as unset because the loader turns a missing key into 0, so a width of exactly
        // 0 cannot be configured.
        if (pdf_paper_width == 0) {
            return 9.5;
        }
        return pdf_paper_width;
    }

    public void setPdf_paper_width(double pdf_paper_width) {
        this.pdf_paper_width = pdf_paper_width;
    }

    public double getPdf_paper_height() {
        if (pdf_paper_height == 0) {
            return 5.5;
        }
        return pdf_paper_height;
    }

    public void setPdf_paper_height(double pdf_paper_height) {
        this.pdf_paper_height = pdf_paper_height;
    }

    public String getPdf_paper_unit() {
        // The fallback is returned but not stored, so the field itself stays null.
        if (pdf_paper_unit == null) {
            return Constant.PDF_PAPER_UNIT_INCH;
        }
        return pdf_paper_unit;
    }

    public void setPdf_paper_unit(String pdf_paper_unit) {
        this.pdf_paper_unit = pdf_paper_unit;
    }

    public double getPdf_paper_margin_top() {
        return pdf_paper_margin_top;
    }

    public double getPdf_paper_margin_bottom() {
        return pdf_paper_margin_bottom;
    }

    public double getPdf_paper_margin_left() {
        return pdf_paper_margin_left;
    }

    public double getPdf_paper_margin_right() {
        return pdf_paper_margin_right;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
        // Unlike most setters here, this one also writes the value back to config.properties
        // through setParam.
        setParam("sn", this.sn);
    }

    public String getUrl_kb() {
        // Null, empty or whitespace-only values fall back to the built-in knowledge-base address.
        if(url_kb!=null && !url_kb.trim().isEmpty()){
            return url_kb;
        }
        return "http://kb.example/showdoc/index.php?s=/Home/Item/show/item_id/19";
    }

    public String getBarcode_extra() {
        return barcode_extra;
    }

    public void setBarcode_extra(String barcode_extra) {
        this.barcode_extra = barcode_extra;
        setParam("barcode_extra", this.barcode_extra);
    }

    public String getMsg_server_url2() {
        return msg_server_url2;
    }

    public void setMsg_server_url(String msg_server_url) {
        this.msg_server_url = msg_server_url;
        setParam("msg_server_url", this.msg_server_url);
    }

    public void setMsg_server_url2(String msg_server_url2) {
        this.msg_server_url2 = msg_server_url2;
        setParam("msg_server_url2", this.msg_server_url2);
    }

    public String getRemote_broadcast_group_extra() {
        return remote_broadcast_group_extra;
    }

    public void setRemote_broadcast_group_extra(String remote_broadcast_group_extra) {
        // Changes only this object; nothing is written to config.properties, so an instance built
        // by a later reload holds the file's value.
        this.remote_broadcast_group_extra = remote_broadcast_group_extra;
    }

    public int getBill_qrcode_link2ticket() {
        return bill_qrcode_link2ticket;
    }

    public void setBill_qrcode_link2ticket(int bill_qrcode_link2ticket) {
        this.bill_qrcode_link2ticket = bill_qrcode_link2ticket;
    }
    
}
