/*
 * Turns an express-bill XML message into a print layout and draws it through the Java print API.
 * setContentXml parses the incoming root/item XML into an Express, looks up its Template by
 * tpl_id, and rewrites each item into a GBK XML string holding text, point coordinates and font
 * size. The express, tpl and contentXml fields it fills are read later by setPrinterProps,
 * setPageFormat and print, so it must run first. print parses that string once into a DOM, keeps
 * it in doc, and draws each item's text, breaking long text into several lines.
 */
package fenbenia.print.express;

import fenbenia.bean.ParamBean;
import fenbenia.print.gp.IPrinter;
import fenbenia.util.AppUtil;
import fenbenia.util.DateHandler;
import fenbenia.util.StringUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.Size2DSyntax;
import fenbenia.print.gp.MyMediaSize;
import fenbenia.print.gp.MyMediaSizeName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 快递单打印
 */
public class ExpressPrinter implements IPrinter {
    private String contentXml;
    private Document doc;
    private static Logger logger = Logger.getLogger(ExpressPrinter.class);
    /**
     * Toggles on each print call for page 0. The first call only reports that the page exists; the
     * next call draws it and clears the flag. A failed draw leaves the flag set.
     */
    boolean checkflag = false;
    Express express = null;
    Template tpl = null;
    /**
     * Both are shared by every instance. mediasize is built once, from the template held at the
     * first setPrinterProps call, and later instances reuse it whatever template they hold.
     */
    private static MyMediaSizeName mediaSizeName = new MyMediaSizeName(120);
    private static MyMediaSize mediasize;

    @Override
    public void setContentXml(String contentXml) {
        try {
            // Order matters: ExpressToPrintXML reads the tpl field, so the template must be looked
            // up first. Any exception is only logged, so fields set before the failure keep their
            // new values and those after it keep their old ones.
            express = XML2Express(contentXml);
            tpl = TemplateUtil.getTemplate(express.getTplId());
            this.contentXml = ExpressToPrintXML(express);
        } catch (Exception e) {
            logger.error("设置打印内容出错", e);
        }
    }

    /**
     * Reads tpl_id from the root and each item child's name/value pair into an insertion-ordered
     * map. A repeated name keeps its first position but takes the last value, and a missing
     * attribute becomes a null key or value.
     */
    Express XML2Express(String xml) throws Exception {
        logger.debug("express xml from ipad=" + xml);
        Express bean = new Express();
        // 不允许DOCTYPE,防止外部实体
        SAXReader reader = new SAXReader();
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        org.dom4j.Document doc = reader.read(new StringReader(xml));
        Element root = doc.getRootElement();
        bean.setTplId(root.attributeValue("tpl_id"));
        LinkedHashMap<String, String> items = new LinkedHashMap<String, String>();
        for (Iterator<Element> it = root.elementIterator("item"); it.hasNext(); ) {
            Element itemElement = it.next();
            items.put(itemElement.attributeValue("name"),
                    itemElement.attributeValue("value"));
        }
        bean.setItems(items);
        return bean;
    }

    /**
     * Each text passes through the file override and then the date suffix before it is placed.
     * Items whose name the template lacks are dropped. A position is the template's millimetres
     * plus its offset, converted to points at 72 per inch and truncated: x of 100 mm with xoffset
     * 5 gives 105*72/25.4 = 297.6, written as 297.
     */
    void addItem(StringBuffer sb, Template tpl, String itemName, String text) {
        text = replaceFromFile(itemName, text);

        text = appendDateAfter(itemName, text);

        TemplateItem item = tpl.getItem(itemName);
        if (item != null) {
            int fontsize = item.getFontsize();
            // Any font size below 5 falls back to 10 points.
            if (fontsize < 5) {
                fontsize = 10;
            }
            int x1 = (int) ((item.getX() + tpl.getXoffset()) * 72 / 25.4);//dpi
            int y1 = (int) ((item.getY() + tpl.getYoffset()) * 72 / 25.4);//dpi
            sb.append("<item text='").append(escapeXml(text)).append("' x='").append(x1)
                    .append("' y='").append(y1).append("' fontsize='")
                    .append(fontsize).append("'/>");
        }
    }

    // 转义XML属性值中的特殊字符
    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        // The ampersand is replaced first, so the ampersands of the entities added after it are
        // not escaped a second time. The result can then sit inside the single-quoted attributes
        // that addItem writes.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    // 若存在 express_<项名>.txt 文件,则用文件内容替换该项文本
    String replaceFromFile(String itemName, String text) {
        String ret = text;
        String dirPath = AppUtil.rootPath + File.separator;
        String filePath = dirPath + "express_" + itemName + ".txt";
        File file = new File(filePath);
        if (file.exists()) {
            try {
                // The canonical parent must be the root directory itself. An item name whose path
                // resolves anywhere else, for example one containing ../, keeps its original text.
                File parent = file.getCanonicalFile().getParentFile();
                if (parent == null || !parent.equals(new File(dirPath).getCanonicalFile())) {
                    return ret;
                }
                // Read with the platform default charset.
                String content = FileUtils.readFileToString(file);
                // File content of one character or fewer is ignored and the original text is kept.
                // A read error is logged and also keeps the text.
                if (content != null && content.length() > 1) {
                    ret = content;
                }
            } catch (IOException ex) {
                logger.info("ex=" + ex.getMessage());
            }
        }
        return ret;
    }

    //在指定项后加日期
    String appendDateAfter(String itemName, String text) {
        String ret = text;
        // Only the one item named by the append_date_after parameter gets today's date, formatted
        // by DateHandler.sdf2 and placed after a space. A null item name never matches.
        String appendDateAfter = ParamBean.getParam().append_date_after;
        if (itemName != null && itemName.equals(appendDateAfter)) {
            String today = DateHandler.sdf2.format(new Date());
            ret = ret + " " + today;
        }
        return ret;
    }

    /**
     * Relies on the tpl field set by setContentXml, and keeps the items in their incoming order.
     * getXmlDoc encodes this string as GBK before parsing, which matches the encoding declared in
     * the header.
     */
    String ExpressToPrintXML(Express express) {
        LinkedHashMap<String, String> items = express.getItems();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version='1.0' encoding='GBK'?><root>");
        for (Iterator it = items.keySet().iterator(); it.hasNext(); ) {
            String name = (String) it.next();
            String value = items.get(name);
            this.addItem(sb, tpl, name, value);
        }
        sb.append("</root>");
        logger.debug("printXML=" + sb.toString());
        return sb.toString();
    }

    @Override
    public void setPrinterProps(PrintRequestAttributeSet pras,
                                DocAttributeSet das) throws Exception {
        if (mediasize == null) {
            // The page size comes from the template in millimetres, so tpl must already be set by
            // setContentXml.
            mediasize = new MyMediaSize(tpl.getWidth(), tpl.getHeight(), Size2DSyntax.MM, mediaSizeName);
        }
        pras.add(mediasize.getMediaSizeName());
    }

    @Override
    public void setPageFormat(PageFormat pf) throws Exception {
        Paper paper = new Paper();
        // Millimetres to points: a template 100 mm wide gives 100*72/25.4 ≈ 283.5 points.
        double width = tpl.getWidth() * 72 / 25.4;  //纸张宽度(点)
        double height = tpl.getHeight() * 72 / 25.4;  //纸张高度(点)
        paper.setSize(width, height);
        int outside = 0;//边距,像素
        // With a zero margin the imageable area covers the whole sheet. print does not shift to
        // the imageable origin, so item coordinates are measured from the paper corner.
        paper.setImageableArea(outside, outside, width - outside, height - outside);
        pf.setPaper(paper);
    }

    @Override
    public int print(Graphics gp, PageFormat pf, int page) throws PrinterException {
        try {
            // Only page 0 exists, and nothing prints when parsing the input XML failed.
            if (page >= 1 || express == null) {
                return Printable.NO_SUCH_PAGE;
            }

            if (!checkflag) {
                checkflag = true;
                return Printable.PAGE_EXISTS;
            }

            Graphics2D g2 = (Graphics2D) gp;
            g2.setPaint(Color.black); // 设置打印颜色为黑色
            Font font = new Font("宋体", Font.PLAIN, 10);
            g2.setFont(font);

            // The layout string is parsed once per instance and reused by later calls.
            if (doc == null) {
                doc = getXmlDoc(express);
            }

            NodeList itemlist = doc.getElementsByTagName("item");
            for (int i = 0; i < itemlist.getLength(); i++) {
                org.w3c.dom.Element item = (org.w3c.dom.Element) itemlist.item(i);
                String fontsize = item.getAttribute("fontsize");
                String type = item.getAttribute("type");
                // Items built by ExpressToPrintXML carry no type attribute, so getAttribute
                // returns an empty string and they take the text branch. Rect and line items need
                // their own width/height or x2/y2 attributes.
                if (type != null && type.equals("rect")) {
                    g2.setStroke(new BasicStroke(1.5f));
                    g2.drawRect(Integer.parseInt(item.getAttribute("x")),
                            Integer.parseInt(item.getAttribute("y")),
                            Integer.parseInt(item.getAttribute("width")),
                            Integer.parseInt(item.getAttribute("height")));
                } else if (type != null && type.equals("line")) {
                    g2.drawLine(Integer.parseInt(item.getAttribute("x")),
                            Integer.parseInt(item.getAttribute("y")),
                            Integer.parseInt(item.getAttribute("x2")),
                            Integer.parseInt(item.getAttribute("y2")));
                } else {
                    if (fontsize != null && fontsize.length() > 0) {
                        Font font1 = new Font("宋体", Font.PLAIN, (new Integer(fontsize))
                                .intValue());

                        g2.setFont(font1);
                    }

                    int x = Integer.parseInt(item.getAttribute("x"));
                    int y = Integer.parseInt(item.getAttribute("y"));
                    // Trace for x=20, y=30 with two 12-point lines: the origin moves to (20,30),
                    // drawString1 moves it down 12 twice to (20,54), and translate(-20,-54)
                    // returns it to the start.
                    g2.translate(x, y);
                    int height = drawString(g2, item.getAttribute("text"));
                    g2.translate(-x, -y - height);

                    // Restores the 10-point default so one item's font size does not carry over to
                    // the next.
                    g2.setFont(font);
                }
            }

            checkflag = false;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // A page that fails to draw ends the job with the error instead of printing blank
            // or partial.
            throw new PrinterException(e.toString());
        }
        return Printable.PAGE_EXISTS;
    }

    /**
     * 长文本按逗号分行打印,返回所占高度
     */
    private int drawString(Graphics2D g2, String line) {
        int height = 0;
        if (line != null) {
            // Text longer than 40 by StringUtils.charLength is broken at ASCII commas into
            // separate lines. Shorter text stays on one line, and null text draws nothing and adds
            // no height.
            if (StringUtils.charLength(line) > 40) {

                height = drawString2(g2, line);
            } else {
                height = drawString1(g2, line);
            }
        }
        logger.debug("文本行=" + line + ",height=" + height);
        return height;
    }

    private int drawString1(Graphics2D g2, String line) {
        // Moves the origin down by the string's bounds height and draws using the new origin as
        // the baseline. Each line therefore sits below the previous one, and the returned height
        // tells the caller how far the origin moved.
        Rectangle2D r = g2.getFontMetrics().getStringBounds(line, g2);
        int height = (int) r.getHeight();
        logger.debug("line=" + line + ",charLength=" + StringUtils.charLength(line) + ",高度(点)=" + height + ",宽度(点)=" + r.getWidth());
        g2.translate(0, height);
        g2.drawString(line, 0, 0);
        return height;
    }

    private int drawString2(Graphics2D g2, String line) {
        int height = 0;
        String[] lines = this.split(line);
        for (int i = 0; i < lines.length; i++) {
            height += drawString1(g2, lines[i]);
        }
        return height;
    }

    private String[] split(String line) {
        // Only the ASCII comma splits the text; a full-width comma stays inside its segment.
        // Trailing empty pieces are dropped.
        return line.split(",");
    }

    public Document getXmlDoc(Express bean) throws ParserConfigurationException, SAXException, IOException {
        if (doc != null) {
            return doc;
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbd = dbf.newDocumentBuilder();
        // The string is encoded as GBK to match the encoding that ExpressToPrintXML writes in its
        // header.
        InputStream is = new ByteArrayInputStream(contentXml.getBytes("GBK"));
        return dbd.parse(is);
    }

    public String getContentXml() {
        return contentXml;
    }
}
