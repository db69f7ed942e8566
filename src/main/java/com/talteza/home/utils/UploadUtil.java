package com.talteza.home.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 图片上传：在后台线程以 multipart/form-data POST 文本参数和文件（文件字段名 file0、file1 ...），
 * 回调都在主线程。
 */
public class UploadUtil {

	/**
	 * 上传成功，onUploadDone 带回服务器的应答
	 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/**
	 * 文件不存在，onUpload 带回该文件路径
	 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/**
	 * 上传失败，onUploadDone 带回失败原因
	 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private static UploadUtil uploadUtil;

	private Handler handler = new Handler(Looper.getMainLooper());

	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static UploadUtil getInstance(Context context) {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(
			OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传文件。不存在的文件逐个以 onUpload(路径, 2) 告知并跳过；进度以 onUploadProcess(文件名, 百分比)
	 * 告知；结束时 onUploadDone(应答, 1) 或 onUploadDone(原因, 3)。
	 * @param requestURL 上传地址
	 * @param params 文本参数，如 fileType、id、width、height
	 * @param filePaths 本地文件路径
	 */
	public void uploadFile(final String requestURL,
			final Map<String, String> params, final List<String> filePaths) {
		final OnUploadProcessListener listener = onUploadProcessListener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(requestURL, params, filePaths, listener);
			}
		}).start();
	}

	private void toUploadFile(String requestURL, Map<String, String> params,
			List<String> filePaths, final OnUploadProcessListener listener) {
		String boundary = UUID.randomUUID().toString();
		List<File> files = new ArrayList<File>();
		for (final String path : filePaths) {
			File file = new File(path);
			if (file.isFile()) {
				files.add(file);
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						listener.onUpload(path, UPLOAD_FILE_NOT_EXISTS_CODE);
					}
				}, listener);
			}
		}

		// 各段的头和结束标记，先算出总长度
		ByteArrayOutputStream textParts = new ByteArrayOutputStream();
		List<byte[]> fileHeads = new ArrayList<byte[]>();
		byte[] fileEnd;
		byte[] end;
		try {
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"")
							.append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					sb.append(LINE_END);
					sb.append(entry.getValue() == null ? "" : entry.getValue());
					sb.append(LINE_END);
					textParts.write(sb.toString().getBytes("UTF-8"));
				}
			}
			for (int i = 0; i < files.size(); i++) {
				File file = files.get(i);
				String type = URLConnection.guessContentTypeFromName(file.getName());
				StringBuilder sb = new StringBuilder();
				sb.append(PREFIX).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"file").append(i)
						.append("\"; filename=\"").append(file.getName()).append("\"")
						.append(LINE_END);
				sb.append("Content-Type: ")
						.append(type == null ? "application/octet-stream" : type)
						.append(LINE_END);
				sb.append(LINE_END);
				fileHeads.add(sb.toString().getBytes("UTF-8"));
			}
			fileEnd = LINE_END.getBytes("UTF-8");
			end = (PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8");
		} catch (IOException e) {
			sendDone(e.toString(), UPLOAD_SERVER_ERROR_CODE, listener);
			return;
		}
		long fileBytes = 0;
		long length = textParts.size() + end.length;
		for (int i = 0; i < files.size(); i++) {
			fileBytes += files.get(i).length();
			length += fileHeads.get(i).length + files.get(i).length() + fileEnd.length;
		}

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			conn.setFixedLengthStreamingMode(length);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			textParts.writeTo(out);
			long sent = 0;
			int lastPercent = -1;
			byte[] buffer = new byte[8192];
			for (int i = 0; i < files.size(); i++) {
				final File file = files.get(i);
				out.write(fileHeads.get(i));
				InputStream in = new FileInputStream(file);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						sent += len;
						final int percent = (int) (sent * 100 / fileBytes);
						if (percent != lastPercent) {
							lastPercent = percent;
							post(new Runnable() {
								@Override
								public void run() {
									listener.onUploadProcess(file.getName(), percent);
								}
							}, listener);
						}
					}
				} finally {
					in.close();
				}
				out.write(fileEnd);
			}
			out.write(end);
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				sendDone(readAll(conn.getInputStream()), UPLOAD_SUCCESS_CODE, listener);
			} else {
				sendDone("上传失败：code=" + code, UPLOAD_SERVER_ERROR_CODE, listener);
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendDone("上传失败：" + e.getMessage(), UPLOAD_SERVER_ERROR_CODE, listener);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return bos.toString("UTF-8");
	}

	private void sendDone(final String result, final int code,
			final OnUploadProcessListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onUploadDone(result, code);
			}
		}, listener);
	}

	private void post(Runnable runnable, OnUploadProcessListener listener) {
		if (listener != null) {
			handler.post(runnable);
		}
	}

	/**
	 * 上传过程的回调，都在主线程
	 */
	public interface OnUploadProcessListener {
		/**
		 * 上传结束
		 * @param result 成功时是服务器的应答，失败时是原因
		 * @param responseCode 1 成功，3 失败
		 */
		void onUploadDone(String result, int responseCode);

		/**
		 * 上传进度
		 * @param fileName 正在上传的文件名
		 * @param progress 全部文件已发送的百分比
		 */
		void onUploadProcess(String fileName, int progress);

		/**
		 * 单个文件的状态
		 * @param filePath 文件路径
		 * @param responseCode 2 文件不存在
		 */
		void onUpload(String filePath, int responseCode);
	}
}
