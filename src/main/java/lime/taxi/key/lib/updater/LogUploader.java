/*
 * Packs the current log file into a zip and POSTs it to a configured URL, deleting the original
 * log only when the server answers 200. upload builds a name from the session's phone, device id
 * and current milliseconds, writes one zip entry to a .tmp file beside the log, and hands that
 * file to postLogFile. The .tmp file is removed after each post attempt; on a failed post the log
 * stays so it can be sent later. All exceptions are caught and logged, so callers get no error
 * signal.
 */
package lime.taxi.key.lib.updater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.saturn.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LogUploader {
	AppLogger logger = AppLogger.getInstance();
	SessionController service = SessionController.getInstance();

	public void upload() {
		try {
			logger.log(true, "try startUpload");
			String logFile = logger.getLogFile();
			String logFileTmp = logger.getLogFile()+".tmp";
			File logFileSrc = new File(logFile);
			File logFileTmpFile = new File(logFileTmp);
			// A temp file left by an earlier run that failed before its post is cleared before new
			// data is written.
			if (logFileTmpFile.exists()) {
				logFileTmpFile.delete();
			}
			// The name has the form phone_deviceid_millis; the zip entry gets .log appended and
			// the upload query parameter gets .zip.
			String zipName = service.getSettings().getAuthRec().getPhone() + "_" + service.getSettings().getDeviceid() + "_" + java.util.Calendar.getInstance().getTimeInMillis();
			logger.log(true, "zipName="+zipName);
			ZipOutputStream zOut = new java.util.zip.ZipOutputStream(new BufferedOutputStream(new FileOutputStream(logFileTmpFile)));
			ZipEntry zipEntry = new ZipEntry(zipName + ".log");
			zOut.putNextEntry(zipEntry);
			logger.log(true, "start write");
			String postUrl = ClientApplication.getInstance().getResources().getString(R.string.config_app_serverurl_uploadlog) + "?filename=" + zipName + ".zip";
			logger.log(true, "send to url="+postUrl);
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(logFileSrc));
			byte[] content = new byte[1024];
			int bytesRead = 0;
			while ((bytesRead = bis.read(content)) != -1) {
				zOut.write(content, 0, bytesRead);
			}
			bis.close();
			zOut.flush();
			zOut.close();
			if (postLogFile(postUrl, logFileTmpFile)) {
				logger.log(true, "sended");
				// The writer is closed before the delete, so the next file log call reopens the
				// path and starts a fresh file.
				logger.closeFile();
				logFileSrc.delete();
			}
			logFileTmpFile.delete();
		} catch (Exception e) {
			logger.logThrowable(false, "Error while sending log", e);
		}
	}


	private boolean postLogFile(String url, File file) {
		try {
			HttpClient oHttpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(url);
			BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
			// A length of -1 marks the content length as unknown to HttpClient.
			InputStreamEntity isEntity = new InputStreamEntity(reader, -1);
			isEntity.setContentType("binary/octet-stream");
			isEntity.setChunked(false);
			request.setEntity(isEntity);
			HttpResponse r = oHttpClient.execute(request);
			reader.close();
			if (r.getStatusLine().getStatusCode() == 200) {
				return true;
			} else {
				logger.info("Error while sending log. ResponseStatus"+r.getStatusLine().toString());
			}
			return false;
		} catch (Exception e) {
			logger.logThrowable(false, "Error while sending log!", e);
			return false;
		}
	}
}
