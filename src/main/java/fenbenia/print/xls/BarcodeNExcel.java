/*
 * Path of one generated label workbook, plus a flag set once filling ends.
 */
package fenbenia.print.xls;

//BarcodeN条码打印多张签条，
class BarcodeNExcel {

    String xlsFileName;
    boolean fillOk;

    BarcodeNExcel() {
        fillOk = false;
    }
}
