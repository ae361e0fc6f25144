// Stand-in for JACOB's com.jacob.com.Dispatch, a COM object of Microsoft Excel (not the real one): the
// Excel application, its Workbooks or one opened workbook; PrintOut converts the workbook to PDF with
// LibreOffice and prints it on a CUPS printer.
package com.jacob.com;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.Office;

public class Dispatch {
    public static final int Method = 1;

    /** The file of a workbook opened by Workbooks.Open, null for other objects. */
    private String file;

    /** Sets a property; only Visible is set, and there is no window to show. */
    public static void put(Dispatch d, String name, Object value) {
    }

    public static Variant invoke(Dispatch d, String name, int flags, Object[] args, int[] argErr) {
        return call(d, name, args);
    }

    /** Workbooks.Open(file, ..) and workbook.PrintOut(.., .., copies, .., printer); Close does nothing. */
    public static Variant call(Dispatch d, String name, Object... args) {
        if ("Open".equals(name)) {
            Dispatch book = new Dispatch();
            book.file = args[0].toString();
            return new Variant(book);
        }
        if ("PrintOut".equals(name)) {
            try {
                byte[] pdf = Office.convert(Files.readAllBytes(Paths.get(d.file)), d.file.substring(d.file.lastIndexOf('.') + 1), "pdf");
                Office.print(pdf, args[4].toString(), Integer.parseInt(args[2].toString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Other names do nothing here; JACOB would call that COM method.
        return new Variant(null);
    }
}
