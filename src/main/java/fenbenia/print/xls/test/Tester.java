package fenbenia.print.xls.test;

import fenbenia.bean.ParamBean;
import fenbenia.print.PrintThread;

/**
 * Manual tests of the Excel papers: a bill printed on the given paper through the print job.
 */
public class Tester {

    static void testExcel(String xml, int paperId) {
        ParamBean.setParam("print1_papertype", String.valueOf(paperId));
        new PrintThread(xml).run();
    }
}
