/*
 * Prefixes Android log messages with the calling thread and source position and filters them by a
 * global level, all under the tag "shnu". Callers use the one shared instance from getLogger();
 * each call walks the current stack to find the first frame outside Thread and LogUtil.
 */
package com.belnevia.shnu.util;

import android.util.Log;

public class LogUtil {
	/**
	 * A message is written only when this value is at or below the method's own level. The default
	 * VERBOSE lets every call through, while setting Log.ERROR silences i, w and d.
	 */
	public static int logLevel = Log.VERBOSE;
	private static LogUtil logger = new LogUtil();

	public static LogUtil getLogger() {
		return logger;
	}

	private LogUtil() {
	};

	/**
	 * 获取当前调用位置
	 * 
	 * @return 格式是 [ threadName: fileName:lineNumber ]
	 */
	private String getFunctionName() {
		// Skipping native frames, Thread frames (getStackTrace itself) and this class's frames
		// leaves the code that called i, w, e or d as the first match. Null means no such frame
		// was found.
		StackTraceElement[] stackTraces = Thread.currentThread()
				.getStackTrace();
		if (stackTraces != null) {
			for (StackTraceElement stackTrace : stackTraces) {
				if (!stackTrace.isNativeMethod()
						&& !stackTrace.getClassName().equals(
								Thread.class.getName())
						&& !stackTrace.getClassName().equals(getClass().getName())) {
					return "[ " + Thread.currentThread().getName() + ": "
							+ stackTrace.getFileName() + ":"
							+ stackTrace.getLineNumber() + " ]";
				}
			}
		}
		return null;
	}

	/**
	 * info log
	 */
	public void i(Object str) {
		if (logLevel <= Log.INFO) {
			String name = getFunctionName();
			if (name != null) {
				Log.i("shnu", name + " - " + str);
			} else {
				Log.i("shnu", str.toString());
			}
		}
	}

	/**
	 * warn log
	 */
	public void w(Object str) {
		if (logLevel <= Log.WARN) {
			String name = getFunctionName();
			if (name != null) {
				Log.w("shnu", name + " - " + str);
			} else {
				Log.w("shnu", str.toString());
			}
		}
	}

	/**
	 * error log
	 */
	public void e(Object str) {
		if (logLevel <= Log.ERROR) {
			String name = getFunctionName();
			if (name != null) {
				Log.e("shnu", name + " - " + str);
			} else {
				Log.e("shnu", str.toString());
			}
		}
	}

	/**
	 * error log
	 */
	public void e(Exception ex) {
		// The exception goes to Log.e as its throwable argument so its stack trace is printed; no
		// caller prefix is added here.
		if (logLevel <= Log.ERROR) {
			Log.e("shnu", "error", ex);
		}
	}

	/**
	 * debug log
	 */
	public void d(Object str) {
		if (logLevel <= Log.DEBUG) {
			String name = getFunctionName();
			if (name != null) {
				Log.d("shnu", name + " - " + str);
			} else {
				Log.d("shnu", str.toString());
			}
		}
	}
}
