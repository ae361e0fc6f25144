/*
 * Manual run of the PDF path. It sets the print1 paper type and printer name, Base64-encodes a
 * local PDF into c:/temp/base64.bin, wraps that text in pdf tags and runs a PrintThread on it.
 */
package fenbenia.print.pdf;

import fenbenia.bean.ParamBean;
import fenbenia.print.PrintThread;
import fenbenia.util.FileHandler;

import java.io.FileOutputStream;
import java.io.IOException;

import org.bouncycastle.util.encoders.Base64;

public class Tester {

    static void test1() throws IOException {
        String pdfFile = "c:/temp/GeneratePDF.pdf";
        // Overwrites the previous assignment, so only this file is read.
        pdfFile = "c:/temp/1526286455700.pdf";
        byte[] bytes = FileHandler.toBytes(pdfFile);
        String base64File = "c:/temp/base64.bin";
        FileOutputStream fos = new FileOutputStream(base64File);
        Base64.encode(bytes, fos);

        String xml = "<pdf>" + FileHandler.readContent(base64File) + "</pdf>";
        // run is called directly, so printing happens on the main thread before main returns.
        new PrintThread(xml).run();

    }

    static void defaultParam() {
        ParamBean.setParam("print1_papertype", "810");
        ParamBean.setParam("print1_name", "default");
    }

    public static void main(String[] args) throws Exception {
        defaultParam();
        test1();
    }
}
