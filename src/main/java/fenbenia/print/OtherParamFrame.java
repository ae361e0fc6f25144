/*
 * A window for printing settings read from config.properties: a printer picked from the system's
 * print services or typed in, a paper type from PaperUtil.map_paper, and one text field for each
 * FIELDS row. Save passes every value to ParamBean.setParam under its key and closes the window.
 * Cancel only closes it. Rows marked "int" are normalized to whole numbers when their field loses
 * focus.
 */
package fenbenia.print;

import fenbenia.bean.Paper;
import fenbenia.bean.ParamBean;
import fenbenia.util.PaperUtil;
import fenbenia.util.PropUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * 其它常用: the printer, the paper type, the print port and the layout and backup settings that
 * the settings window does not edit. Each control is saved under its key through ParamBean.
 */
public class OtherParamFrame extends javax.swing.JFrame {

    static Logger logger = Logger.getLogger(OtherParamFrame.class);//出错日志
    //key, 名称, 是否整数
    private static final String[][] FIELDS = {
        {"print1_port", "打印端口", "int"},
        {"printnum", "打印份数", "int"},
        {"fix_lines", "每页固定行数", "int"},
        {"det_merge", "合并明细(1是)", ""},
        {"det_merge_ignorecolorsize", "合并时忽略颜色尺码(yes/no)", ""},
        {"det_sort", "明细排序", ""},
        {"code_subtotal", "按款号小计(yes/no)", ""},
        {"group_re_idx", "尺码组内重新编号(yes/no)", ""},
        {"merge_cols", "合并单元格的列", ""},
        {"sizehead_numgt0", "只打印有数量的尺码(yes/no)", ""},
        {"thjh", "退货在前交货在后(yes/no)", ""},
        {"th_num_format", "退货数量格式", ""},
        {"temp_dir", "临时目录", ""},
        {"bak_shopname", "备份店名", ""},
        {"bak_entry_index", "备份入口序号", "int"},
    };
    /**
     * It is editable, so a printer name that is not among the installed services can be typed in
     * and saved.
     */
    private JComboBox<String> cmbPrinter = new JComboBox<String>();
    private JComboBox<String> cmbPaper = new JComboBox<String>();
    /**
     * Maps each combo text to its paper id; paper 3 named "A4" shows as "3 A4" and maps to 3,
     * which save writes back.
     */
    private Map<String, Integer> paperIds = new LinkedHashMap<String, Integer>();
    /**
     * Keyed by config key, in FIELDS order, so save writes the keys in the order shown.
     */
    private Map<String, JTextField> fields = new LinkedHashMap<String, JTextField>();

    public OtherParamFrame() {
        setTitle("其它常用");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Zero rows with two columns grows one row per label and control pair.
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        String printerName = PropUtils.getProperty("config.properties", "print1_name");
        cmbPrinter.setEditable(true);
        cmbPrinter.addItem("default");
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) cmbPrinter.addItem(ps.getName());
        // This runs after setEditable(true), so a saved name missing from the list still shows as
        // the selection.
        cmbPrinter.setSelectedItem(printerName);
        form.add(new JLabel("打印机"));
        form.add(cmbPrinter);
        String paperId = PropUtils.getProperty("config.properties", "print1_papertype");
        for (Paper paper : PaperUtil.map_paper.values()) {
            String item = paper.getId() + " " + paper.getName();
            paperIds.put(item, paper.getId());
            cmbPaper.addItem(item);
            // If no paper id matches, the combo keeps its first added item selected, and Save
            // writes that paper's id.
            if (String.valueOf(paper.getId()).equals(paperId)) cmbPaper.setSelectedItem(item);
        }
        form.add(new JLabel("纸张类型"));
        form.add(cmbPaper);
        for (final String[] f : FIELDS) {
            // A key missing from config.properties shows an empty field.
            final String val = PropUtils.getProperty("config.properties", f[0]);
            final JTextField txt = new JTextField(val == null ? "" : val);
            if ("int".equals(f[2])) {
                txt.addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent evt) {
                        // val is the value loaded when the window opened, so bad input goes back
                        // to that value, not to the last valid entry.
                        checkIntger(txt, val);
                    }
                });
            }
            fields.put(f[0], txt);
            form.add(new JLabel(f[1]));
            form.add(txt);
        }
        JButton btnSave = new JButton("保存");
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save();
            }
        });
        JButton btnCancel = new JButton("取消");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(btnSave);
        buttons.add(btnCancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * If any setParam call throws, the remaining keys are not written, but the error is logged and
     * the window still closes.
     */
    void save() {
        try {
            ParamBean.setParam("print1_name", String.valueOf(cmbPrinter.getSelectedItem()));
            ParamBean.setParam("print1_papertype", String.valueOf(paperIds.get(cmbPaper.getSelectedItem())));
            for (Map.Entry<String, JTextField> e : fields.entrySet()) ParamBean.setParam(e.getKey(), e.getValue().getText());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        dispose();
    }

    //要求整数,输入不能解析时恢复原值
    private void checkIntger(JTextField textField, String origVal) {
        String v = textField.getText();
        try {
            // Parses as a double and then truncates toward zero: "3.7" becomes "3", "-2.5" becomes
            // "-2", and "1e10" saturates to 2147483647. Empty or non-numeric text throws and is
            // reset.
            textField.setText(String.valueOf((int) Double.parseDouble(v)));
        } catch (Exception e) {
            logger.error("要求整数，输入了" + v, e);
            textField.setText(origVal);
        }
    }
}
