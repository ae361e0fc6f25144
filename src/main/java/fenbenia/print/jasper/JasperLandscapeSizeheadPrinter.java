/*
 * Lays bill rows out under size headers read from the XML's sizehead elements. setContentXml must
 * run first, because it collects the comma-separated header lists and their maximum length.
 * getList turns those lists into multi-line column labels and tags each row with its column index
 * and a three-digit group number. It then adds one zero-quantity header row per column and sorts.
 * getParam rebuilds the account parameters in two interleaved columns.
 */
package fenbenia.print.jasper;

import fenbenia.bean.InvDet;
import fenbenia.bean.InvDetComparatorByIdx;
import fenbenia.util.PropUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class JasperLandscapeSizeheadPrinter extends JasperLandscapePrinter {

    /**
     * Accumulates across setContentXml calls and is never cleared.
     */
    private List<String> list_sizenames = new ArrayList();
    private int maxsize = 0;//最大尺码数

    @Override
    public Collection getList() {
        try {
            //将SIZE段从横放改为竖放
            Map<String, Integer> map_codeorder = new HashMap();
            Map<String, Integer> map_sizeorder = new HashMap();
            List<InvDet> list = (List<InvDet>) super.getList();

            Integer order = 0;

            List<String> list_size_concat = new ArrayList();

            // Column i joins the i-th name of every non-empty header with "\n", padding short
            // headers with empty text. Example: "S,M,L" and "28,30" give "S\n28", "M\n30" and
            // "L\n". A name repeated in a later header overwrites its index in map_sizeorder.
            for (String sizenames : list_sizenames) {
                if (sizenames.length() > 0) {
                    String[] arr_sizename = sizenames.split(",");
                    for (int i = 0; i < maxsize; i++) {
                        String sizename = "";
                        if (i >= arr_sizename.length) {
                            sizename = "";
                        } else {
                            sizename = arr_sizename[i];
                            map_sizeorder.put(sizename, i);
                        }
                        if (list_size_concat.size() > i) {
                            list_size_concat.set(i, list_size_concat.get(i) + "\n" + sizename);
                        } else {
                            list_size_concat.add(sizename);
                        }
                    }
                }
            }

            // The first pass fixes zero discounts to 1 before dividing. It numbers each distinct
            // getKey value in order of first appearance and stores the row's size column in idx.
            // Unknown sizes go to column 0.
            for (int i = 0; i < list.size(); i++) {
                InvDet det = list.get(i);
                //计算折前价
                if (det.getDiscount() == 0.0) {
                    det.setDiscount(1);
                }

                det.setStdprice1(det.getPrice() / det.getDiscount());

                String key = getKey(det);
                if (map_codeorder.containsKey(key) == false) {
                    map_codeorder.put(key, order++);
                }

                Integer idx = map_sizeorder.get(det.getSize());
                if (idx != null) {
                    det.setIdx(idx);//尺码加IDX
                } else {
                    det.setIdx(0);
                }
            }

            // The second pass runs after all sizes are mapped, because replacing size with the
            // column label earlier would break the map_sizeorder lookups.
            for (InvDet det : list) {
                //设置尺码
                Integer idx = map_sizeorder.get(det.getSize());
                if (idx != null) {
                    det.setSize(list_size_concat.get(idx));
                }
                //编号
                String key = getKey(det);
                order = map_codeorder.get(key);
                if (order != null) {
                    // Pads to three digits: 5 becomes "0005" and then "005". Numbers over 999 keep
                    // only their last three digits, so 1234 gives "234".
                    String order1 = "000" + order;
                    order1 = order1.substring(order1.length() - 3, order1.length());
                    det.setKey_code_name_color(order1);
                }
            }
            // Each header row is a clone of the first data row with num and total set to zero, so
            // it adds nothing to quantities or amounts.
            if (list.size() > 0) {
                InvDet det = list.get(0);
                for (int i = 0; i < list_size_concat.size(); i++) {
                    String sizename = list_size_concat.get(i);
                    InvDet detcopy = (InvDet) det.clone();
                    detcopy.setSize(sizename);
                    detcopy.setIdx(i);
                    detcopy.setNum(0);
                    detcopy.setTotal(0);
                    list.add(detcopy);
                }
            }

            Collections.sort(list, new InvDetComparatorByIdx());
            return list;

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }

    }

    /**
     * Rows with a negative quantity get a "-" suffix, so they form a separate group from positive
     * rows with otherwise equal fields.
     */
    private String getKey(InvDet det) {
        String key = det.getCode()
                + "_" + det.getName() + "_" + det.getColor() + "_" + det.getRem() + "_" + det.getPrice();
        if (det.getNum() < 0) {
            key += "-";
        }
        return key;
    }

    @Override
    public Map getParam() {
        // Replaces the base account parameters: accountinfo gets pairs 1, 3 and 5 and accountinfo2
        // gets pairs 2, 4 and 6, while the base accountinfo1 stays. These checks call length()
        // directly, so every account field must be non-null.
        Map map = super.getParam();
        String accountinfo = "";
        String accountinfo2 = "";

        if (main.getAccountname().length() > 0) {
            accountinfo += main.getAccountname() + " ";
        }
        if (main.getAccountno().length() > 0) {
            accountinfo += main.getAccountno();
        }
        if (main.getAccountname2().length() > 0) {
            accountinfo2 += main.getAccountname2() + " ";
        }
        if (main.getAccountno2().length() > 0) {
            accountinfo2 += main.getAccountno2();
        }

        if (main.getAccountname3().length() > 0) {
            accountinfo += "\r\n";
            accountinfo += main.getAccountname3() + " ";
        }
        if (main.getAccountno3().length() > 0) {
            accountinfo += main.getAccountno3();
        }
        if (main.getAccountname4().length() > 0) {
            accountinfo2 += "\r\n";
            accountinfo2 += main.getAccountname4() + " ";
        }
        if (main.getAccountno4().length() > 0) {
            accountinfo2 += main.getAccountno4();
        }

        if (main.getAccountname5().length() > 0) {
            accountinfo += "\r\n";
            accountinfo += main.getAccountname5() + " ";
        }
        if (main.getAccountno5().length() > 0) {
            accountinfo += main.getAccountno5();
        }
        if (main.getAccountname6().length() > 0) {
            accountinfo2 += "\r\n";
            accountinfo2 += main.getAccountname6() + " ";
        }
        if (main.getAccountno6().length() > 0) {
            accountinfo2 += main.getAccountno6();
        }


        map.put("accountinfo", accountinfo);
        map.put("accountinfo2", accountinfo2);
        
        // Recomputes the version with the same rule as the base class.
        String hideslhlogo = PropUtils.getProperty("config.properties", "hideslhlogo");
        if("1".equals(hideslhlogo)||StringUtils.isBlank(main.getVersion())||"null".equals(main.getVersion()))
            map.put("version","");
        else
            map.put("version","商陆花苹果iPad版V" + main.getVersion());
        return map;
    }

    @Override
    public void setContentXml(String contentXml) {
        try {
            // The base parse runs first, so `main` is populated even if the header parse below
            // fails.
            super.setContentXml(contentXml);
            // external entities and DTDs are not resolved
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = reader.read(new StringReader(contentXml));
            Element root = doc.getRootElement();
            Iterator<Element> it = root.elementIterator("sizehead");
            while (it.hasNext()) {
                Element ele_sizehead = it.next();
                String sizenames = ele_sizehead.attributeValue("name");
                // A missing name attribute gives null here. The resulting exception is logged and
                // stops reading further headers.
                if (sizenames.split(",").length > maxsize) {
                    maxsize = sizenames.split(",").length;
                }
                list_sizenames.add(sizenames);
            }
        } catch (Exception ex) {
            Logger.getLogger(JasperLandscapeSizeheadPrinter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
