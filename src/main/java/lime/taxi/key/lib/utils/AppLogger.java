/*
 * A process-wide logger obtained through getInstance. Every message goes to logcat, as info for
 * debug messages and as a warning otherwise. Once setLogFile has been called, messages are also
 * appended with a timestamp to that file. Debug messages reach the file only when debug is
 * enabled, and logThrowable drops info-level throwables entirely unless debug is on. The logger
 * also serves as an uncaught exception handler: it logs the crash and reports it to the session
 * metrics before passing it to the handler that was current when the instance was created.
 */
package lime.taxi.key.lib.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

import lime.taxi.key.lib.service.SessionController;

public class AppLogger implements Thread.UncaughtExceptionHandler {
  private static AppLogger instance;
  private boolean debugEnabled;
  private boolean fileLogging;
  private String logFile;
  private BufferedWriter writer;
  private Thread.UncaughtExceptionHandler defaultHandler;

  public AppLogger() {
		debugEnabled = false;
		fileLogging = false;
		logFile = "";
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

  public void init() {}

  public void log(boolean debug, String message) {
		if("".equals(message))
			message = "<empty>";
		if(debug)
			Log.i(defaultTag(),message);
		else
			Log.w(defaultTag(),message);
		// With file logging on and debug off, log(false, x) is written to the file, while
		// log(true, x) only goes to logcat.
		if (fileLogging && (debugEnabled || !debug))
			appendToFile(defaultTag()+message);
	}

  public void info(String message) {
		log(true, message);
	}

  public void warn(String message) {
		log(false, message);
	}
  public void logError(String message, Throwable e) {
		logThrowable(false, message, e);
	}
  public void warnMessage(String message) {
		log(false, message);
	}

  public void logException(String message, Throwable e) {
		logThrowable(false, message, e);
		SessionController.getInstance().getMetrics().onCriticalError(message + e.toString());
	}
  public void logThrowable(boolean info, String message, Throwable t) {
		if (!debugEnabled && info)
			return;
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		t.printStackTrace(printWriter);
		String fullMessage = result.toString();
		printWriter.close();
		log(info, message + "\n\r" + t.getMessage() + "\n\r" + fullMessage);
	}

  public void uncaughtException(Thread t, Throwable e) {
		logException("UncaughtException: ", e);
		defaultHandler.uncaughtException(t, e);
	}
  private void appendToFile(String text) { // append to the log file
		try {
			// The writer is opened lazily in append mode and stays open until closeFile, so after
			// a close the file is reopened on the next write.
			if (writer == null)
				writer = new BufferedWriter(new FileWriter(logFile, true));
			if (writer != null) {
				synchronized (this) {
					writer.write("\n"+Calendar.getInstance().getTime().toLocaleString()+" ");
					writer.write(text);
					writer.flush();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

  public void closeFile() {
    if (writer != null)
      try {
        writer.close();
        writer = null;
      } catch (IOException e) {
        e.printStackTrace();
		}
	}
	
  public static AppLogger getInstance() {
    if (instance == null)
      instance = new AppLogger();
    return instance;
	}

  public void setDebugEnabled(boolean debugEnabled) {
    this.debugEnabled = debugEnabled;
  }

  /**
   * Turns on appending to this file; LogUploader sends it and deletes it after a successful post.
   */
  public void setLogFile(String logFile) {
    this.logFile = logFile;
    this.fileLogging = true;
  }

  public String getLogFile() {
		return logFile;
	}
  private static String defaultTag() {
        return "";
    }
}
