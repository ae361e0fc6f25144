/*
 * Stand-alone print harness that builds a GBK layout XML from fixed sample sender and receiver
 * values placed by the tt template. It then passes itself as a Printable to the default print
 * service on A4 paper. print parses that XML once and draws each item at its stored point
 * coordinates.
 */
package fenbenia.print.express;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Test implements Printable {
    public void start() {
    }

    /**
     * Stays 0 until printContent sets it to 1, so print reports no pages before then.
     */
    private int PAGES = 0;
    private String contentXml;
    private Document doc;
    public int print(Graphics gp, PageFormat pf, int page)
            throws PrinterException {

        Graphics2D g2 = (Graphics2D) gp;
        g2.setPaint(Color.black); // 设置打印颜色为黑色
        if (page >= PAGES) {
            return Printable.NO_SUCH_PAGE;
        }
        // Shifts to the imageable origin, so item coordinates are measured from the printable area
        // rather than from the paper corner.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        Font font = new Font("宋体", Font.PLAIN, 10);
        g2.setFont(font);
        try {

            // Parses the contentXml set beforehand; the parsed result is kept in doc for later
            // calls.
            if(doc==null){
                doc=getXmlDoc();
            }

            NodeList itemlist = doc.getElementsByTagName("item");
            for (int i = 0; i < itemlist.getLength(); i++) {
                Element item = (Element) itemlist.item(i);
                String fontsize = item.getAttribute("fontsize");
                String type = item.getAttribute("type");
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
                    // The given x and y are the text baseline, not its top, and long text is not
                    // split into lines.
                    g2.drawString(
                            item.getAttribute("text"),
                            Integer.parseInt(item.getAttribute("x")),
                            Integer.parseInt(item.getAttribute("y")));

                    g2.setFont(font);
                }
            }

        } catch (Exception e) {
            // Drawing errors are printed, and the page is still reported as existing.
            e.printStackTrace();
        }
        return Printable.PAGE_EXISTS;
    }

    public void printContent() {
        // Get system printer
        try {
            // Must be set before job.print so that print answers for page 0.
            PAGES = 1;
            PrintService printService = PrintServiceLookup
                    .lookupDefaultPrintService();
            DocPrintJob job = printService.createPrintJob();
            PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
            pras.add(MediaSizeName.ISO_A4); // 设置打印纸为A4

            DocAttributeSet das = new HashDocAttributeSet();
            DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
            // The harness itself is the document content, and the print service calls back its
            // print method.
            Doc doc = new SimpleDoc(this, flavor, das);

            job.print(doc, pras);
        } catch (Exception pe) {
            System.out.println("pe--" + pe.getMessage());
            pe.printStackTrace();
        }
    }
    /**
     * @return String representing the java version
     */
    public String getJavaVersion() {
        return System.getProperty("java.version");
    }

    public String getContentXml() {
        return contentXml;
    }

    public void setContentXml(String contentXml) {
        this.contentXml = contentXml;
    }

    public Document getXmlDoc() throws ParserConfigurationException, SAXException, IOException {
        if(doc!=null){
            return doc;
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbd = dbf.newDocumentBuilder();
        // The GBK bytes match the encoding named in the header that getBillPrintInfo writes.
        InputStream is = new ByteArrayInputStream(contentXml.getBytes("GBK"));
        return dbd.parse(is);
    }

    void addItem(StringBuffer sb,String itemName,String text){
        // Coordinates come from template tt with no offset, converted from millimetres to points
        // (50 mm gives 141). The font size is fixed at 11, and items the template lacks are
        // skipped.
        TemplateItem item=TemplateUtil.getTemplate("tt").getItem(itemName);
        if(item!=null){
            int x1=(int)(item.getX()*72/25.4);//dpi
            int y1=(int)(item.getY()*72/25.4);//dpi
            sb.append("<item text='").append(text)
                    .append("' x='").append(x1)
                    .append("' y='").append(y1)
                    .append("' fontsize='").append(11).append("'/>");

        }
    }

    public String getBillPrintInfo() {
        StringBuffer sb = new StringBuffer();
        try {

            try {
                sb.append("<?xml version='1.0' encoding='gbk'?><root>");

                addItem(sb, "from_name", "示例发件人");
                addItem(sb, "from_addr", "示例省示例市示例路1号");
                addItem(sb, "from_phone", "13800000001");

                addItem(sb, "to_name", "示例收件人");
                addItem(sb, "to_addr", "示例市示例区示例路2号");
                addItem(sb, "to_phone", "13800000002");

                sb.append("</root>");

            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {

        }
        return sb.toString();
    }

    public static void main(String[] args) {
        try {
            Test applet = new Test();
            String contentXml = applet.getBillPrintInfo();
            // The XML must be set before printContent, because print reads it when the service
            // calls back.
            applet.setContentXml(contentXml);
            applet.printContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
