/*
 * Turns a print payload into a PDF file in the temp directory and keeps its path. Setting the
 * content does the work at once. A payload starting with "<pdf>http" (in any case) is read as a
 * URL wrapped in pdf tags and downloaded. Anything else is parsed as XML whose root element text
 * is Base64 PDF bytes. The path is read back through getfPdf; it is null when the XML cannot be
 * parsed.
 */
package fenbenia.print.pdf;

import fenbenia.util.AppUtil;
import fenbenia.util.FileHandler;
import fenbenia.util.HttpUtil;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.bouncycastle.util.encoders.Base64;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class PdfPrinter {

    private int paperId;
    private String contentXml;
    private String fPdf;

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public void setContentXml(String contentXml) {
        this.contentXml = contentXml;
        // The file is produced here, so the path is ready as soon as the content is set.
        fPdf = saveAsPdf();
    }

    private String saveAsPdf() {
        try {
            // Named by the current time in milliseconds, for example 1526286455700.pdf under the
            // app's temp directory.
            String fileName = AppUtil.getTempDir() + "/" + System.currentTimeMillis() + ".pdf";
            if (StringUtils.startsWithIgnoreCase(contentXml, "<pdf>http")) {
                String url = StringUtils.removeStartIgnoreCase(contentXml, "<pdf>");
                url = StringUtils.removeEndIgnoreCase(url, "</pdf>");
                HttpUtil.download(url, fileName);
            } else {
                SAXReader reader = new SAXReader();
                // Any DOCTYPE declaration makes the parse fail, and the method then ends in the
                // null return.
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Document doc = reader.read(new StringReader(contentXml));
                Element root = doc.getRootElement();
                // Surrounding whitespace is trimmed before decoding. The root element's name is
                // not checked.
                String pdfContent = root.getTextTrim();
                byte[] bytes = Base64.decode(pdfContent);
                FileHandler.writeContent(fileName, bytes);
            }
            return fileName;
        } catch (DocumentException | SAXException ex) {
            Logger.getLogger(PdfPrinter.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached when parsing or the parser feature fails; the error has been logged.
        return null;
    }

    public String getfPdf() {
        return fPdf;
    }
}
