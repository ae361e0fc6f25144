// Stand-in for the spreadsheet-to-PDF library's ImageOrPrintOptions (not the real one): rendering
// options, none of which can be changed here.
package com.aspose.cells;

public class ImageOrPrintOptions {

    /** Image quality in percent; sheets print as PDF, at full quality. */
    public int getQuality() {
        return 100;
    }

    /** Which pages print: 0, all of them. */
    public int getPrintingPage() {
        return 0;
    }
}
