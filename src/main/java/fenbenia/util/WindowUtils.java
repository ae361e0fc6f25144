package fenbenia.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.log4j.Logger;

public class WindowUtils {
	private static Logger logger = Logger.getLogger(WindowUtils.class);

	/**
	 * Swallows every failure and returns "" instead, so callers cannot tell failure from empty
	 * output.
	 */
	public static String runCmd(String cmd) {
		String ret = "";
		try {
			ret = runCmd(cmd,null);
		}catch(Exception e) {
			logger.error(e.getMessage(),e);
		}
		return ret;
	}
	
	public static String runCmd(String cmd,InputStream is) throws Exception {
		Runtime run = Runtime.getRuntime();
		logger.info(cmd);
		Process process = run.exec(cmd);
		// Any supplied input is copied into the process and then closed, so the command sees end
		// of input.
		if(is != null) {
			OutputStream out = process.getOutputStream();
			byte buffer[] = new byte[1024];
			int b;
			while ((b = is.read(buffer)) != -1) {
				out.write(buffer, 0, b);
			}
			out.close();
		}
		BufferedInputStream in = new BufferedInputStream(process.getInputStream());
		BufferedInputStream err = new BufferedInputStream(process.getErrorStream());
		final BufferedReader inBr = new BufferedReader(new InputStreamReader(in));
		BufferedReader errBr = new BufferedReader(new InputStreamReader(err));
		// stdout is read on a thread of its own while stderr is read here, so a command that fills
		// either pipe cannot block.
		FutureTask<String> out = new FutureTask<String>(new Callable<String>() {
			public String call() throws Exception {
				return joinLines(inBr);
			}
		});
		new Thread(out).start();
		// All of stderr comes before stdout, and lines are joined with no separator between
		// them.
		String ret = joinLines(errBr);
		ret += out.get();
		inBr.close();
		errBr.close();
		logger.info(ret);
		try {
			// Only exit code 1 raises an error; any other non-zero code still returns the output.
			if (process.waitFor() != 0) {
				if (process.exitValue() == 1)
				throw new RuntimeException("命令执行失败!");
			}
		} catch (InterruptedException e) {
			throw e;
		}
		return ret;
	}
	
	/** The reader's lines up to its end, joined with no separator. */
	private static String joinLines(BufferedReader br) throws Exception {
		String lineStr;
		String ret = "";
		while ((lineStr = br.readLine()) != null) {
			ret += lineStr;
		}
		return ret;
	}

	public static int chkServiceStatus(String svcname) throws Exception {
		int status = -1;
		String ret = runCmd("SC QUERY "+svcname,null);
		System.out.println(ret);
		// indexOf > 0 ignores a match at position 0; RUNNING is tested before STOPPED. Returns 1
		// running, 0 stopped, -1 otherwise.
		if(ret.indexOf("RUNNING") > 0) {
			status = 1;
		}else if(ret.indexOf("STOPPED") > 0) {
			status = 0;
		} else {
			status = -1;
		}
		return status;
	}

	public static void main(String[] args) {
		
	}
}
