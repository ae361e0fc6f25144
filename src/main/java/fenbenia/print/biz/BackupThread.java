/*
 * Runs one backup on its own thread. It stops with a warning unless remote_print_cid and
 * bak_shopname are non-empty and CloudBackup returns a non-negative id, then passes that id to
 * CloudBackup.backupInc.
 */
package fenbenia.print.biz;

import fenbenia.bean.ParamBean;

import org.apache.log4j.Logger;

public class BackupThread extends Thread {
	private static Logger logger = Logger.getLogger(BackupThread.class);
	private static ParamBean myparam = ParamBean.getParam();
	@Override
	public void run(){
		logger.info("备份开始");
		String msg = ",无法上传备份";
		String sn = myparam.remote_print_cid;
		if (sn==null||sn.length()<1) {
			logger.warn("企业编号未设置"+msg);
			return;
		}
		String shopname = myparam.bak_shopname;
		if (shopname==null||shopname.length()<1) {
			logger.warn("门店名称未设置"+msg);
			return;
		}
		int id = CloudBackup.getPcPrintBakID(sn, shopname);
		if (id<0) {
			logger.warn("获取备份id时出错"+msg);
			return;
		}
		CloudBackup.backupInc(id);
		logger.info("备份结束");
	}
}
