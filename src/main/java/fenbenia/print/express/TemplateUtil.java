/*
 * Loads express-bill templates from express_template.xml under the application root into a static
 * map keyed by template id. getTemplate asks FileHandler.needReRead whether to reload the file,
 * then answers the lookup from the map. Each template element becomes a Template with its items
 * keyed by name, and its width, height and offset attributes are passed on as strings.
 */
package fenbenia.print.express;

import fenbenia.util.AppUtil;
import fenbenia.util.FileHandler;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class TemplateUtil {
    private static Logger logger = Logger.getLogger(TemplateUtil.class);
    /**
     * Shared by all callers. On each reload, entries are added or replaced by id and never
     * removed, so an id dropped from the file stays in the map.
     */
    static TreeMap<String, Template> templateMap = new TreeMap<String, Template>();

    /**
     * 读取配置文件
     */
    static void xmlToMap(String f) {
        logger.debug("f=" + f);
        try {
            SAXReader reader = new SAXReader();
            Document doc = reader.read(new File(f));
            Element root = doc.getRootElement();
            for (Iterator<Element> it = root.elementIterator("template"); it
                    .hasNext(); ) {
                Element templateElement = it.next();
                String id = templateElement.attributeValue("id");
                String name = templateElement.attributeValue("name");
                TreeMap<String, TemplateItem> itemMap = new TreeMap<String, TemplateItem>();
                for (Iterator<Element> itemIt = templateElement
                        .elementIterator("item"); itemIt.hasNext(); ) {
                    Element itemElement = itemIt.next();
                    String itemName = itemElement.attributeValue("name");
                    TemplateItem item = new TemplateItem(itemName,
                            itemElement.attributeValue("x"),
                            itemElement.attributeValue("y"));
                    item.setFontsize(itemElement.attributeValue("fontsize"));
                    // When item names repeat, the last element with that name wins.
                    itemMap.put(itemName, item);
                }
                Template template = new Template(id, name, itemMap);
                template.setWidth(templateElement.attributeValue("width"));
                template.setHeight(templateElement.attributeValue("height"));
                template.setXoffset(templateElement.attributeValue("xoffset"));
                template.setYoffset(templateElement.attributeValue("yoffset"));
                templateMap.put(id, template);
            }
        } catch (DocumentException ex) {
            logger.error("ex=" + ex.getMessage());
        }
    }

    /**
     * Returns null for an unknown id, or when no load has succeeded.
     */
    public static Template getTemplate(String id) {
        String f = AppUtil.rootPath + File.separator + "express_template.xml";
        if (FileHandler.needReRead(f)) {
            xmlToMap(f);
        }
        return templateMap.get(id);
    }
}
