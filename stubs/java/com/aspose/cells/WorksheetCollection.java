// Stand-in for the spreadsheet-to-PDF library's WorksheetCollection (not the real one): the sheets of a
// Workbook.
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

public class WorksheetCollection {
    final List<Worksheet> list = new ArrayList<>();

    public Worksheet get(int index) {
        return list.get(index);
    }
}
