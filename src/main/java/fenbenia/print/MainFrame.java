/*
 * Starts the print service: it shows a window with the shared log list and a settings button, then
 * opens a local TCP port whose connections are read in full and either answered for a network test
 * or handed to a new PrintThread. When enabled, a second listener on 843 answers policy-file
 * requests naming the print port. Each listener runs on its own daemon thread, handling one
 * connection at a time through the Handler callback and the write helper. main sets up logging and
 * reads ParamBean first, and only after the ports are open starts remote printing and the
 * incremental cloud backup.
 */
package fenbenia.print;

import fenbenia.bean.ParamBean;
import fenbenia.print.biz.CloudBackup;
import fenbenia.print.upgrade.UpgradeThread;
import fenbenia.remote.MsgHelper;
import fenbenia.util.AppUtil;
import fenbenia.util.NetworkUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * The main window: the print log and the settings button; the local print port and the 843
 * socket-policy port.
 */
public class MainFrame extends JFrame {

    private static Logger logger = Logger.getLogger(MainFrame.class);

    public MainFrame() {
        ParamBean myparam = ParamBean.getParam();
        // Falls back to the default title when window_title is null or empty.
        setTitle(myparam.window_title == null || myparam.window_title.length() == 0 ? "打印服务" : myparam.window_title);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JList<String> loglist = new JList<String>(PrintContext.getLogModel());
        add(new JScrollPane(loglist));
        JButton btnSet = new JButton("高级设置");
        btnSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                new SetParamFrame().setVisible(true);
            }
        });
        add(btnSet, BorderLayout.SOUTH);
        setSize(640, 400);
        // Started after the layout is in place and handed the log list.
        new UpgradeThread(loglist).start();
    }

    //本地打印端口:读到客户端半关闭为止,网络测试回答success,其它内容交给打印线程
    static void listenPrintPort(final int port) throws Exception {
        final ServerSocket server = new ServerSocket(port);
        PrintContext.appendLogLine("打印端口" + port + "已启动");
        serve(server, new Handler() {
            public void handle(Socket socket) throws Exception {
                // Blocks until the client closes its sending side; the bytes become text in the
                // platform default charset.
                String text = new String(IOUtils.toByteArray(socket.getInputStream()));
                if (NetworkUtil.NETWORK_TEST.equals(text)) {
                    write(socket, "success");
                } else {
                    // The connection is closed before printing begins, so a print request gets no
                    // reply and the job runs on its own thread.
                    socket.close();
                    new PrintThread(text).start();
                }
            }
        });
    }

    //843端口:回答<policy-file-request/>,允许访问打印端口
    static void listenPolicyPort(final int printPort) throws Exception {
        final ServerSocket server = new ServerSocket(843);
        serve(server, new Handler() {
            public void handle(Socket socket) throws Exception {
                byte[] buf = new byte[64];
                // A single read of at most 64 bytes; a request split over several reads, or an
                // empty one, gets the socket closed with no answer.
                int n = socket.getInputStream().read(buf);
                if (n > 0 && new String(buf, 0, n).startsWith("<policy-file-request/>")) {
                    // The reply ends with a NUL character, and to-ports names only the print port.
                    write(socket, "<?xml version=\"1.0\"?><cross-domain-policy><allow-access-from domain=\"*\" to-ports=\""
                            + printPort + "\"/></cross-domain-policy>\0");
                } else {
                    socket.close();
                }
            }
        });
    }

    private interface Handler {
        void handle(Socket socket) throws Exception;
    }

    //后台线程逐个处理端口上的连接
    private static void serve(final ServerSocket server, final Handler handler) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        // Connections are handled one after another on this thread, so a slow
                        // client delays the next accept; any exception is logged and the loop
                        // keeps going.
                        handler.handle(server.accept());
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }
        });
        // Daemon threads do not keep the JVM alive on their own.
        t.setDaemon(true);
        t.start();
    }

    private static void write(Socket socket, String reply) throws Exception {
        OutputStream os = socket.getOutputStream();
        os.write(reply.getBytes());
        os.flush();
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        AppUtil.setLog4jConfig();
        ParamBean myparam = ParamBean.getParam();
        new MainFrame().setVisible(true);
        // The window is shown first; if the print port cannot be bound, ServerSocket throws and
        // main stops before the policy port, remote print and backup steps.
        listenPrintPort(myparam.print1_port);
        // The policy listener starts only when common_startflashpolicy is exactly 1.
        if (myparam.common_startflashpolicy == 1) listenPolicyPort(myparam.print1_port);
        MsgHelper.initRemotePrint();
        CloudBackup.backupInc();
    }
}
