// Stand-in for the spreadsheet-to-PDF library's SheetRender (not the real one): prints one sheet, as
// PDF made by LibreOffice, on a CUPS printer.
package com.aspose.cells;

import stubs.Office;

public class SheetRender {
    private final Worksheet sheet;

    /**
     * Ignores options, which Aspose.Cells applies.
     */
    public SheetRender(Worksheet sheet, ImageOrPrintOptions options) {
        this.sheet = sheet;
    }

    /** Prints the sheet at its page setup, as many copies as it asks for. */
    public void toPrinter(String printerName) throws Exception {
        Office.print(sheet.book.pdf(sheet.index), printerName, sheet.getPageSetup().getPrintCopies());
    }
}
