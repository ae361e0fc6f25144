/*
 * Prints a list of xls files by driving Excel over COM through the Jacob library. The file list,
 * printer name and copy count are set first, either by the setters or by a subclass in the same
 * package. printContent then initialises COM on the current thread, starts a hidden Excel, and
 * opens, prints and closes each file in turn. In a finally block it quits Excel and releases COM.
 */
package fenbenia.print.xls;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import fenbenia.print.PrintContext;
import fenbenia.util.PrinterUtil;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;

import org.apache.log4j.Logger;

/**
 * 使用jacob.jar这个开源类库通过Excel打印xls文件
 */
public class JacobPrintExcel {
    private static Logger logger=Logger.getLogger(JacobPrintExcel.class);

    /**
     * Package-private so ExcelPrintServer in the same package reads these three fields directly.
     */
    List<String> xlsFileNames; //待打印的分表，分表上有多个单据
    String activePrinter = "default";
    int copies=1;

    public void setXlsFileNames(List<String> xlsFileNames) {
        this.xlsFileNames = xlsFileNames;
    }

    public void setActivePrinter(String activePrinter) {
        // A null name leaves the previous value, initially default, in place.
        if(activePrinter!=null)
            this.activePrinter = activePrinter;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public void printContent() {
        // Returning here avoids starting Excel at all for an empty or null list.
        if (null == xlsFileNames || 0 == xlsFileNames.size()) {
            String msg = "待打印Excel文件列表为空，直接返回";
            logger.error(msg);
            PrintContext.appendLogLine(msg);
            return;
        }

        long tid=Thread.currentThread().getId();
        boolean readonly = true;
        boolean visible = false; //默认是打印后就自动完事儿，如果需要完全调试Excel文件则可改为true
        ActiveXComponent xl = null;
        try {
            // Must precede creating the component; the Release in finally pairs with it.
            ComThread.InitSTA(); //这个是在线程中使用ActiveX的解决办法
            xl = new ActiveXComponent("Excel.Application");
            Dispatch.put(xl, "Visible", new Variant(visible));
            Dispatch workbooks = xl.getProperty("Workbooks").toDispatch();
            // "default" names the system's default printer, as for the other servers
            PrintService ps = PrinterUtil.getPrintService(this.activePrinter);
            for (String fileName : xlsFileNames) {
                // For each file, Open gets the file name, UpdateLinks false and ReadOnly true.
                // PrintOut leaves From and To at default so all pages print, then gets the copies,
                // Preview false and the printer name, using the raw activePrinter text when no
                // print service was found. Close passes SaveChanges false.
                logger.debug("Printing " + fileName + " copies=" + this.copies);
                //open excel file
                Dispatch workbook = Dispatch.invoke(workbooks, "Open", Dispatch.Method, new Object[]{fileName, new Variant(false), new Variant(readonly)}, new int[1]).toDispatch();

                //call the printout method，设置要打印的份数
                Dispatch.call(workbook, "PrintOut", new Object[]{Variant.DEFAULT, Variant.DEFAULT, new Variant(copies), new Variant(false), ps == null ? this.activePrinter : ps.getName()});
                //close the file
                Dispatch.call(workbook, "Close", new Object[]{new Variant(false)});
            }
            logger.info("tid=" + tid + " Excel(Ver "+xl.getProperty("Version")+") 成功打印"+xlsFileNames.size()+"个文件");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            PrintContext.appendLogLine("excel 打印失败：" + e.getMessage());
        } finally {
            // xl stays null if creating the Excel component failed, and Quit is then skipped.
            if(xl!=null)
                xl.invoke("Quit"); //如果这句不显式调用,则Excel会一直以进程的方式存在于任务管理器之中
            ComThread.Release(); //释放当前线程的COM对象
            logger.debug("ComThread Release");
        }
    }

    //test
    public static void main(String[] args) throws Exception {
        // Manual test with fixed paths, the default printer and one copy.
        ArrayList<String> list=new ArrayList<String>();
        list.add("c:/temp/1401438229400.xls");
        list.add("c:/temp/1401461003895.xls");
        JacobPrintExcel jpe=new JacobPrintExcel();
        jpe.setXlsFileNames(list);
        jpe.printContent();
    }

}
