// Stand-in for the spreadsheet-to-PDF library's Worksheet (not the real one): one sheet of a Workbook.
package com.aspose.cells;

import org.apache.poi.ss.usermodel.PrintSetup;

public class Worksheet {
    final Workbook book;
    final int index;
    private final PageSetup pageSetup;

    Worksheet(Workbook book, int index, PrintSetup printSetup) {
        this.book = book;
        this.index = index;
        pageSetup = new PageSetup(printSetup);
    }

    public PageSetup getPageSetup() {
        return pageSetup;
    }
}
