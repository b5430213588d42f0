// Stand-in for xUtils 2's HttpUtils, written for this app: HttpURLConnection on a worker thread, every callback on the main looper.
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils
{
	/** Shared by every HttpUtils: at most this many requests run at once, the rest wait in order. */
	private static final ThreadPoolExecutor WORKERS = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r ->
	{
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});
	private final Handler main = new Handler(Looper.getMainLooper());
	private int timeout = 15000;

	public HttpUtils configTimeout(int timeout)
	{
		this.timeout = timeout;
		return this;
	}

	public HttpUtils configRequestThreadPoolSize(int size)
	{
		WORKERS.setCorePoolSize(Math.min(size, WORKERS.getCorePoolSize()));
		WORKERS.setMaximumPoolSize(size);
		WORKERS.setCorePoolSize(size);
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack)
	{
		// Returns nothing, so a request cannot be cancelled; xUtils 2's send returns an
		// HttpHandler whose cancel stops it.
		execute(method.name(), url, params, null, callBack);
	}

	/** Writes the body to target (its folder is made); progress goes to onLoading. The file keeps the given name. */
	public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack)
	{
		// autoResume and autoRename are ignored, so the target is always written from its start;
		// with autoResume xUtils 2 asks only for the rest of a partial file and appends it.
		execute("GET", url, null, new File(target), callBack);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void execute(final String method, final String url, final RequestParams params, final File target, final RequestCallBack callBack)
	{
		main.post(() -> callBack.onStart());
		WORKERS.execute(() ->
		{
			HttpURLConnection conn = null;
			try
			{
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				conn.setRequestMethod(method);
				HttpEntity entity = params == null ? null : params.getBodyEntity();
				if (params != null)
				{
					for (Map.Entry<String, String> h : params.getHeaders().entrySet())
					{
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
				}
				if (entity != null)
				{
					conn.setDoOutput(true);
					if (entity.getContentType() != null)
					{
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					}
					try (OutputStream out = conn.getOutputStream())
					{
						entity.writeTo(out);
					}
				}
				int status = conn.getResponseCode();
				if (status < 200 || status >= 300)
				{
					String msg = status + " " + conn.getResponseMessage();
					main.post(() -> callBack.onFailure(new HttpException(msg, null), msg));
					return;
				}
				Object result;
				try (InputStream in = conn.getInputStream())
				{
					result = target == null ? new String(in.readAllBytes(), charset(conn.getContentType()))
							: save(in, target, conn.getContentLengthLong(), callBack);
				}
				main.post(() -> callBack.onSuccess(new ResponseInfo(result)));
			} catch (Exception e)
			{
				// Any failure is reported at once and the request is never tried again, whereas
				// xUtils 2 retries some connection failures by default.
				String msg = e instanceof SocketTimeoutException ? e.getClass().getName() : e.toString();
				main.post(() -> callBack.onFailure(new HttpException(msg, e), msg));
			} finally
			{
				if (conn != null)
				{
					conn.disconnect();
				}
			}
		});
	}

	private static Charset charset(String contentType)
	{
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return Charset.forName(i < 0 ? "UTF-8" : contentType.substring(i + 8).split(";")[0].trim());
	}

	/** Reports progress when the whole percent changes (only when the length is known). */
	private File save(InputStream in, File target, long total, RequestCallBack<?> callBack) throws Exception
	{
		if (target.getParentFile() != null)
		{
			target.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(target))
		{
			byte[] buf = new byte[8192];
			long current = 0;
			long shown = -1;
			for (int n; (n = in.read(buf)) != -1;)
			{
				out.write(buf, 0, n);
				current += n;
				long done = current;
				if (total > 0 && done * 100 / total != shown)
				{
					shown = done * 100 / total;
					main.post(() -> callBack.onLoading(total, done, false));
				}
			}
		}
		return target;
	}
}
