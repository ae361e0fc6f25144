/*
 * Runs ExcelPic.replace over a fixed input workbook to write a fixed output file. For each of two
 * picture names it checks for a matching jpg under the application's pic folder and adds a tag
 * only when the file exists.
 */
package fenbenia.print.xls.test;

import fenbenia.print.xls.ExcelPic;
import fenbenia.print.xls.ExcelPicTag;
import fenbenia.util.AppUtil;
import fenbenia.util.FileHandler;

import java.util.ArrayList;
import java.util.List;

public class TestExcelPic {

    public static void main(String[] args) throws Exception {
        test1();
    }

    static void test1() throws Exception {
        String xlsIn = "E:/temp/0723/1.xls";
        String xlsOut = "E:/temp/0723/1out.xls";
        List<ExcelPicTag> tags = new ArrayList<ExcelPicTag>();
        String[] tagNames = {"图一","图二"};
        for (int i = 0; i < tagNames.length; i++) {
            String picDir = AppUtil.rootPath+"/pic/";
            String pic = picDir+tagNames[i]+".jpg";
            if( FileHandler.exists(pic)) {
                // Every found picture gets the same tag name and a left of 0, so the list holds
                // zero, one or two tags.
                addTag(tags,"多图",pic,0);
            }            
        }
        ExcelPic excelPic = new ExcelPic(tags,xlsIn,xlsOut);
        excelPic.replace(true);
    }
    static void addTag(List<ExcelPicTag> tags, String tagName, String picName, int left) {
        ExcelPicTag tag = new ExcelPicTag(tagName);
        tag.setLeft(left);
        tag.setPic(picName);
        tags.add(tag);
    }
    
}
