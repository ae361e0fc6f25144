/*
 * Builds a table of paper definitions from the paper.xml file in the working directory, keyed by
 * numeric id in ascending order. Loading runs once, when the class is first initialised. The
 * attributes of each paper element are copied onto a Paper. A method of 2 without an svc attribute
 * gets the Jasper printer class.
 */
package fenbenia.util;

import fenbenia.bean.Paper;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PaperUtil {
    private static Logger logger = Logger.getLogger(PaperUtil.class);
    /**
     * Any caller can read and change this shared map. When an id repeats, the last element read
     * wins.
     */
    public static TreeMap<Integer, Paper> map_paper = new TreeMap<Integer, Paper>();

    static {
        Paper paper;
        Element it_paper;
        try {
            SAXReader reader = new SAXReader();
            Document doc = reader.read(new File("paper.xml"));
            Element root = doc.getRootElement();
            Iterator<Element> it = root.elementIterator("paper");
            String id;
            String name;
            String svc;
            String method;
            while (it.hasNext()) {
                it_paper = it.next();
                id = it_paper.attributeValue("id");
                name = it_paper.attributeValue("name");
                svc = it_paper.attributeValue("svc");
                method = it_paper.attributeValue("method");

                paper = new Paper();
                // id and method must be integer text. A missing or non-numeric value throws
                // NumberFormatException, which the catch below does not handle, so class
                // initialisation fails.
                paper.setId(new Integer(id));
                paper.setName(name);
                paper.setMethod(new Integer(method));
                paper.setModefile(it_paper.attributeValue("modefile"));
                paper.setModefile2(it_paper.attributeValue("modefile2"));
                paper.setModefileDis(it_paper.attributeValue("modefileDis"));
                // method 2 without an explicit svc falls back to the Jasper printer
                if (paper.getMethod() == 2 && svc == null) {
                    paper.setSvc("fenbenia.print.jasper.JasperBasePrinter");
                } else {
                    paper.setSvc(svc);
                }
                map_paper.put(paper.getId(), paper);
            }
        } catch (DocumentException ex) {
            // Only the read throws this, before any element is handled, so the map stays empty.
            logger.error("解析paper xml文件出错", ex);
        }
    }

}
