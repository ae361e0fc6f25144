// Stand-in for the spreadsheet-to-PDF library's PageSetup (not the real one): paper size and copies go
// into the sheet's POI print setup; a custom paper size and margins (inches) are set when the PDF is made.
package com.aspose.cells;

import org.apache.poi.ss.usermodel.PrintSetup;

public class PageSetup {
    private final PrintSetup printSetup;
    double width, height, top, bottom, left, right;

    PageSetup(PrintSetup printSetup) {
        this.printSetup = printSetup;
    }

    /** An Excel paper size code; 0 leaves it to the custom size or the default. */
    public void setPaperSize(int paperSize) {
        printSetup.setPaperSize((short) paperSize);
    }

    public int getPaperSize() {
        return printSetup.getPaperSize();
    }

    public void customPaperSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Margins here apply only with a custom paper size; Aspose.Cells applies them to any page.
     */
    public void setTopMarginInch(double top) {
        this.top = top;
    }

    public void setBottomMarginInch(double bottom) {
        this.bottom = bottom;
    }

    public void setLeftMarginInch(double left) {
        this.left = left;
    }

    public void setRightMarginInch(double right) {
        this.right = right;
    }

    public void setPrintCopies(int copies) {
        printSetup.setCopies((short) copies);
    }

    public int getPrintCopies() {
        return printSetup.getCopies();
    }
}
