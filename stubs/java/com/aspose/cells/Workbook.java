// Stand-in for the spreadsheet-to-PDF library's Workbook (not the real one): the file is read with POI,
// page setups go into the sheets, and LibreOffice writes the PDF (via flat ODS, where custom paper
// sizes are set).
package com.aspose.cells;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import stubs.Office;

public class Workbook {
    private final org.apache.poi.ss.usermodel.Workbook book;
    private final WorksheetCollection sheets = new WorksheetCollection();

    /**
     * Only xls and xlsx that POI's WorkbookFactory reads open here, unlike the real library, whose
     * Workbook also loads formats such as CSV and ODS.
     */
    public Workbook(String file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            book = WorkbookFactory.create(in);
        }
        for (int i = 0; i < book.getNumberOfSheets(); i++)
            sheets.list.add(new Worksheet(this, i, book.getSheetAt(i).getPrintSetup()));
    }

    public WorksheetCollection getWorksheets() {
        return sheets;
    }

    /** Writes the workbook in format 13 (PDF), the only one there is here. */
    public void save(OutputStream out, int format) throws Exception {
        // Any format but 13 throws here, whereas the real library's save also writes other
        // formats, such as XLSX and CSV.
        if (format != 13) throw new IllegalArgumentException("unsupported save format " + format);
        out.write(pdf(-1));
    }

    /** The PDF of all sheets, or of sheet only when only >= 0. */
    byte[] pdf(int only) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        book.write(b);
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                Office.convert(b.toByteArray(), book instanceof HSSFWorkbook ? "xls" : "xlsx", "fods")));
        Node next;
        int i = 0;
        for (Node t = d.getElementsByTagName("office:spreadsheet").item(0).getFirstChild(); t != null; t = next) {
            next = t.getNextSibling();
            if (!"table:table".equals(t.getNodeName())) continue;
            PageSetup p = sheets.get(i).getPageSetup();
            if (only >= 0 && i != only) t.getParentNode().removeChild(t);
            else if (p.width > 0) {
                // a page layout of its own, as other sheets may share the one LibreOffice made
                Element master = named(d, "style:master-page", named(d, "style:style", ((Element) t).getAttribute("table:style-name")).getAttribute("style:master-page-name"));
                Element shared = named(d, "style:page-layout", master.getAttribute("style:page-layout-name"));
                Element layout = (Element) shared.getParentNode().appendChild(shared.cloneNode(true));
                layout.setAttribute("style:name", "custom" + i);
                master.setAttribute("style:page-layout-name", "custom" + i);
                Element props = (Element) layout.getElementsByTagName("style:page-layout-properties").item(0);
                props.setAttribute("fo:page-width", p.width + "in");
                props.setAttribute("fo:page-height", p.height + "in");
                props.setAttribute("style:print-orientation", p.width > p.height ? "landscape" : "portrait");
                props.setAttribute("fo:margin-top", p.top + "in");
                props.setAttribute("fo:margin-bottom", p.bottom + "in");
                props.setAttribute("fo:margin-left", p.left + "in");
                props.setAttribute("fo:margin-right", p.right + "in");
            }
            i++;
        }
        ByteArrayOutputStream fods = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(fods));
        return Office.convert(fods.toByteArray(), "fods", "pdf");
    }

    private static Element named(Document d, String tag, String name) {
        NodeList l = d.getElementsByTagName(tag);
        for (int i = 0; i < l.getLength(); i++)
            if (name.equals(((Element) l.item(i)).getAttribute("style:name"))) return (Element) l.item(i);
        throw new IllegalStateException("no " + tag + " " + name + " in LibreOffice's document");
    }
}
