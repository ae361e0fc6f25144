package fenbenia.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fenbenia.StandIn;
import fenbenia.util.PropUtils;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

/** The settings windows as a user works them (needs a display: the tests run under xvfb-run). */
public class SetParamFrameTest {

    @Rule
    public StandIn.Config config = new StandIn.Config();

    @After
    public void closeWindows() {
        // Disposes dialogs left open by the clickAside threads too, so they cannot satisfy the
        // next test's dialogShown check.
        for (Window w : Window.getWindows()) w.dispose();
    }

    @SuppressWarnings("unchecked")
    private static <T> T control(Object frame, String name) throws Exception {
        // getDeclaredField only sees fields declared on the frame's own class, not inherited ones.
        // The cast is unchecked, so a wrong T fails only where the result is used.
        Field f = frame.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(frame);
    }

    private static String prop(String key) {
        return PropUtils.getProperty("config.properties", key);
    }

    @Test
    public void savesEachControlUnderItsKeyAndShowsItOnReopening() throws Exception {
        SetParamFrame frame = new SetParamFrame();
        this.<JTextField>control(frame, "labelwidthField").setText("55");
        this.<JTextField>control(frame, "modefileField").setText("sample2");
        this.<AbstractButton>control(frame, "jRadioOriLandscape").setSelected(true);
        this.<AbstractButton>control(frame, "jRadioPdfPaperUnitCm").setSelected(true);
        this.<JTextField>control(frame, "txtRemotePrintSN").setText("12345678");
        // The landscape radio is saved as 2, the cm unit as cm, and the SN field under
        // remote_print_cid.
        this.<AbstractButton>control(frame, "btnSave").doClick();
        assertEquals("55|sample2|2|cm|12345678", prop("barcode_labelwidth") + "|" + prop("custom_modefile") + "|"
                + prop("custom_oritype") + "|" + prop("pdf_paper_unit") + "|" + prop("remote_print_cid"));

        // A new frame loads its controls from the saved settings, so these checks show that each
        // value makes the round trip.
        SetParamFrame reopened = new SetParamFrame();
        assertEquals("55", this.<JTextField>control(reopened, "labelwidthField").getText());
        assertEquals("sample2", this.<JTextField>control(reopened, "modefileField").getText());
        assertTrue(this.<AbstractButton>control(reopened, "jRadioOriLandscape").isSelected());
        assertTrue(this.<AbstractButton>control(reopened, "jRadioPdfPaperUnitCm").isSelected());
        assertEquals("12345678", this.<JTextField>control(reopened, "txtRemotePrintSN").getText());
    }

    /** Types the text into the field and runs its focus-lost handler; the text the field shows then. */
    private static String typeAndLeave(SetParamFrame frame, String field, String text) throws Exception {
        JTextField txt = control(frame, field);
        txt.setText(text);
        // The handler is found by the field name plus FocusLost, so field must match both the
        // control and its handler. It is called with a null event.
        Method lost = SetParamFrame.class.getDeclaredMethod(field + "FocusLost", java.awt.event.FocusEvent.class);
        lost.setAccessible(true);
        lost.invoke(frame, (Object) null);
        return txt.getText();
    }

    @Test
    public void numberFieldsGivenTextFallBackToTheSavedValue() throws Exception {
        SetParamFrame frame = new SetParamFrame();
        // 12.7 shows as 12, which means the fraction is dropped rather than rounded.
        assertEquals("12", typeAndLeave(frame, "labelwidthField", "12.7"));
        assertEquals(prop("barcode_labelwidth"), typeAndLeave(frame, "labelwidthField", "abc"));
        // Compared as numbers with zero tolerance, so only the text form of the saved width may
        // differ.
        assertEquals(Double.parseDouble(prop("pdf_paper_width")), Double.parseDouble(typeAndLeave(frame, "txtPdfPaperWidth", "abc")), 0);
    }

    /** Clicks the button on a thread of its own, since what it does may end in a modal dialog. */
    private static void clickAside(final AbstractButton button) {
        // The thread is not joined, so callers have to wait by polling.
        new Thread(new Runnable() {
            public void run() {
                button.doClick();
            }
        }).start();
    }

    private static boolean dialogShown() {
        // Only a visible JDialog counts, so hidden dialogs are ignored.
        for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isVisible()) return true;
        return false;
    }

    @Test
    public void msgServerButtonFillsTheAddressAfterASaveAndWarnsOfAnUnknownNumber() throws Exception {
        StandIn.vendorServer();
        SetParamFrame frame = new SetParamFrame();
        JTextField sn = control(frame, "txtRemotePrintSN"), url = control(frame, "txtMsgServerUrl");
        sn.setText("12345678");
        // The address is only filled after a save, so the number is saved before the button is
        // clicked.
        this.<AbstractButton>control(frame, "btnSave").doClick();
        clickAside(control(frame, "btnGetMsgServer"));
        // Polls up to 100 times, 100 ms apart, which gives about ten seconds.
        for (int i = 0; i < 100 && !url.getText().startsWith("127.0.0.1"); i++) Thread.sleep(100);
        assertEquals("127.0.0.1:6061,", url.getText());

        sn.setText("87654321");
        clickAside(control(frame, "btnGetMsgServer"));
        for (int i = 0; i < 100 && !dialogShown(); i++) Thread.sleep(100);
        assertTrue(dialogShown());
    }

    /** Clicks 打印测试 for the paper; its message dialog is closed once the job is out. */
    private void printTest(String paper, String printer) throws Exception {
        config.set("print1_papertype", paper);
        config.set("print1_name", printer);
        // jButton3 is the test-print button. It is clicked on a new frame, after the paper and
        // printer were set.
        clickAside(control(new SetParamFrame(), "jButton3"));
    }

    @Test
    public void testPrintsReachThePrinterStandIn() throws Exception {
        long since = System.currentTimeMillis();
        printTest("10", "PDF");
        // Paper 10 comes out 595 points wide, which is the width of A4.
        StandIn.awaitPdf(since, doc -> Math.abs(doc.getPage(0).getMediaBox().getWidth() - 595) < 1).close();
        // Disposes this job's message dialog before the next print test opens another.
        closeWindows();

        since = System.currentTimeMillis();
        printTest("110", "PDF");
        // a 40 x 30 mm label
        StandIn.awaitPdf(since, doc -> Math.abs(doc.getPage(0).getMediaBox().getHeight() - 85.04) < 0.5).close();
        closeWindows();

        // The capture file's current length is the offset awaitRaw reads from, so output from
        // earlier jobs is skipped.
        long offset = StandIn.RAW_FILE.length();
        printTest("580", "RAW");
        // The test print on paper 580 carries this run of digits.
        StandIn.awaitRaw(offset, "0123456789012345678901234567890123456789");
    }

    @Test
    public void otherParamFrameChangesThePrinterAndPaperOfTheNextJob() throws Exception {
        OtherParamFrame frame = new OtherParamFrame();
        // On a non-editable combo box, setSelectedItem only changes the selection if RAW is one of
        // its items.
        this.<JComboBox<String>>control(frame, "cmbPrinter").setSelectedItem("RAW");
        JComboBox<String> paper = control(frame, "cmbPaper");
        // Matches entries starting with 580 and a space, so an entry such as 5800 does not match.
        // If several entries match, the last one stays selected.
        for (int i = 0; i < paper.getItemCount(); i++) if (paper.getItemAt(i).startsWith("580 ")) paper.setSelectedIndex(i);
        // The test sets no print1_ values itself, so the job below can only reach RAW with paper
        // 580 through what save wrote.
        frame.save();
        long offset = StandIn.RAW_FILE.length();
        new PrintThread("<?xml version='1.0' encoding='UTF-8'?><main id='9' type='21' printnum='1' totalnum='1' totalsum='5'>"
                + "<det code='OPF580' name='x' num='1' price='5' total='5'/></main>").run();
        // The det code serves as the marker in the raw output.
        StandIn.awaitRaw(offset, "OPF580");
    }
}
