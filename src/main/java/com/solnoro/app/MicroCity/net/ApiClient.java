/*
 * Sends form POSTs, GETs and multipart uploads through Apache HttpClient and turns each response
 * body into a String. The String is handed to bean parsers, which build the returned object,
 * usually a Result. Each request builds a fresh DefaultHttpClient, and each attempt shuts down
 * that client's connection manager when it ends. _post and _get check connectivity through
 * MicroBaseApplication first, then try up to RETRY_TIME times with a one-second pause between
 * attempts. _post and SendImg attach a PersistentCookieStore before executing. After the response
 * they copy every cookie the client holds into the store from
 * PersistentCookieStore.getPersistentCookieStore.
 */
package com.solnoro.app.MicroCity.net;

import android.util.Log;
import android.widget.Toast;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.BaseParser;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.PersistentCookieStore;
import com.solnoro.app.MicroCity.entity.AllClassifyBean;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.CityEntity;
import com.solnoro.app.MicroCity.entity.DiscountBean;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.entity.Update;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * API客户端接口：网络请求接口
 * 
 */
@SuppressWarnings("unchecked")
public class ApiClient {

	/**
	 * Caps attempts, not retries: with 3, a request runs at most three times and sleeps 1000 ms
	 * after each of the first two failures.
	 */
	static final int RETRY_TIME = 3;
	public final String GB2312 = "GB2312";
	public static final String UTF_8 = "UTF-8";
	final int TIMEOUT_CONNECTION = 20000;
	final int TIMEOUT_SOCKET = 20000;
	public static String ForMap(Map<String, String> keyANDvalue)

	{
		StringBuilder strB = new StringBuilder();
		Set<Map.Entry<String, String>> set = keyANDvalue.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();

		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			strB.append("&" + entry.getKey() + "=" + entry.getValue());
		}
		return strB.toString();
	}

	public static String Post(String Url, Map<String, String> params) throws AppException {
		return _post(Url, params, UTF_8);
	}

	public static String _post(String url, Map<String, String> params,
			String encoding) throws AppException
	{
		String responseBody = "";
		Log.v("Url", (url + ForMap(params)).replace("?&", "?"));
		// Offline fails at once with a wrapped ConnectException; no attempt is made and the retry
		// loop is never entered.
		if (!MicroBaseApplication.mApplication.isNetworkConnected())
		{
			throw AppException.e(new ConnectException());
		}

		// Counts failed attempts; success leaves the loop through break, so the while condition
		// only matters after a failure has already been counted.
		int time = 0;
		do{
			HttpPost httpPost = null;
			DefaultHttpClient httpClient = null;
			try {
				
				httpPost = new HttpPost(url);
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				if (params != null && params.size() > 0) {

					Set<Map.Entry<String, String>> s = params.entrySet();
					Iterator<Map.Entry<String, String>> it = s.iterator();
					while (it.hasNext())
					{

						Map.Entry<String, String> entry = it.next();
						param.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}

			
				// Every map entry becomes a form field, encoded with the caller's charset; a null
				// or empty map sends an empty form body.
				httpPost.setEntity(new UrlEncodedFormEntity(param, encoding));

				
				BasicHttpParams httpParameters = new BasicHttpParams();
				// Both the connect timeout and the read timeout are 30 s per attempt, so three
				// timed-out attempts can take about 92 s including the two pauses.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
				HttpConnectionParams.setSoTimeout(httpParameters, 30000);

				
				httpClient = new DefaultHttpClient(httpParameters);
				//cookie
			
				PersistentCookieStore   cookieStore = new PersistentCookieStore(MicroBaseApplication.mApplication);
				if(cookieStore == null){
					Toast.makeText(MicroBaseApplication.mApplication, "cookieStore是空的", 0).show();
				}
				 httpClient.setCookieStore(cookieStore);
				
				HttpResponse httpResponse = httpClient.execute(httpPost);
			
				httpResponse.getStatusLine().getStatusCode();

				
				InputStream inputStream = httpResponse.getEntity().getContent();

				StringBuilder builder = new StringBuilder();
				// The body is decoded with the same charset as the form, and readLine drops line
				// terminators, so a multi-line body comes back as one joined line.
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, encoding));
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine())
				{
					builder.append(s);
				}
				
				responseBody = builder.toString();
				((AbstractHttpClient) httpClient).getCookieStore();
				// Cookies set during this exchange are copied into the store from
				// getPersistentCookieStore, which makes them available to later requests.
				PersistentCookieStore pcd = PersistentCookieStore.getPersistentCookieStore(MicroBaseApplication.mApplication);
				List<Cookie> cookies1 = httpClient.getCookieStore().getCookies();
				for(Cookie cookie : cookies1){
					pcd.addCookie(cookie);
				}
				// Leaves the retry loop after a full read; the finally block still runs, and
				// shutting down the client is harmless here because the body is already a String.
				break;			
				
			} catch (ConnectTimeoutException e) {				
				// ConnectTimeoutException is an IOException, so it must be caught before the
				// general IOException clause; both branches handle the failure the same way.
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
					}
					continue;
				}			
				e.printStackTrace();
				// Reached on the third failure; the last exception is wrapped and the earlier ones
				// are discarded.
				throw AppException.e(e);
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
					}
					continue;
				}
				e.printStackTrace();
				throw AppException.e(e);
			} finally {
				// Runs after every attempt, whether it succeeded or failed, releasing that
				// attempt's client before any retry builds a new one.
				httpPost.abort();
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}while(time < RETRY_TIME);
		Log.d("responseBody", responseBody);
		return responseBody;
	}


	public String _get(String url) throws AppException {
		return _get(url, UTF_8);
	}

	public String _get(String url, String encode) throws AppException {
		// An empty url returns "" at once, without a connectivity check or a request.
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		Log.i("GET", url);
		if (!MicroBaseApplication.mApplication.isNetworkConnected()) {
			throw AppException.e(new ConnectException());
		}
		Log.i("GET", url);
		String result = "";
		int time = 0;
		do {
			HttpGet httpGet = null;
			HttpClient httpClient = null;
			try {
				httpGet = new HttpGet(url);
				httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(httpGet);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// This AppException is thrown inside the try, so the catch below treats it like an
				// I/O error and retries; a persistent non-200 status fails only after three
				// attempts.
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				InputStream inputStream = httpResponse.getEntity().getContent();

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream, encode));
				result = "";
				String s = "";
				while (null != (s = bufferedReader.readLine())) {
					result += s;
				}
				inputStream.close();
				break;
			} catch (Exception e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
					}
					continue;
				}
				e.printStackTrace();
				throw AppException.e(e);
			} finally {
				httpGet.abort();
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		} while (time < RETRY_TIME);
		// Every "<pre></pre>" is removed from the joined body before logging and returning it.
		result = result.replace("<pre></pre>", "");
		Log.d("responseBody", result);
		return result;
	}

	/** 访问带参数的接口,Post方式 */
	public Object CommonPost(String Url, Map<String, String> map, String ClassName) throws AppException {
		Result OneObj = null;
		try {
			// Resolves ClassName inside URLs.BeanPackage by reflection; if the class is missing,
			// the stack trace is printed and null is returned without any request being sent.
			OneObj = BaseBean.parseList(Post(Url, map),
					Class.forName(URLs.BeanPackage + "." + ClassName));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return OneObj;
	}

	public Object CommonGet(String url, String ClassName) throws AppException {
		Result OneObj = null;
		try {
			OneObj = BaseBean.parseList(_get(url),
					Class.forName(URLs.BeanPackage + "." + ClassName));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return OneObj;
	}

	/**
	 * 将文件以流的方式上传 参数1：上传服务器的路径 参数2：表单参数（HashMap），参数3：要上传的File,
	 * 参数4：服务器解析文件获取流的key
	 * 
	 */
	public Object SendImg(String url, Object obj, Object strFile, String strKey)
			throws ClientProtocolException, IOException, AppException {
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity mpEntity = new MultipartEntity();
		if (strFile != null) {
			// A file part is added only when strFile is non-null and names an existing file;
			// otherwise the upload carries the text fields alone.
			if (((File) strFile).exists()) {
				FileBody f1 = new FileBody((File) strFile);
				mpEntity.addPart(strKey, f1);
				Log.i("img", "" + f1);
			}
		}
		// obj must be a HashMap<String, String>, and each value becomes a UTF-8 text part under
		// its own key.
		Set<String> keySet = ((HashMap<String, String>) obj).keySet();
		for (String key : keySet) {
			StringBody patId = new StringBody(
					((HashMap<String, String>) obj).get(key).toString(),
					Charset.forName("UTF-8"));
			mpEntity.addPart(key, patId);
			Log.i("map", "" + patId);
		}
		httpPost.setEntity(mpEntity);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Sets 30 s connect and read timeouts; unlike _post, this method makes a single attempt
		// with no connectivity check and no retry.
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 30000);
		
	
		PersistentCookieStore   cookieStore = new PersistentCookieStore(MicroBaseApplication.mApplication);
		if(cookieStore == null){
			Toast.makeText(MicroBaseApplication.mApplication, "cookieStore是空的", 0).show();
		}
		 httpClient.setCookieStore(cookieStore);
	
		// 请求
		HttpResponse httpResp = httpClient.execute(httpPost);
		// The whole entity is read as UTF-8 before the cookies are copied and the connection
		// manager is shut down.
		String result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
		
		((AbstractHttpClient) httpClient).getCookieStore();
		PersistentCookieStore pcd = PersistentCookieStore.getPersistentCookieStore(MicroBaseApplication.mApplication);
		List<Cookie> cookies1 = httpClient.getCookieStore().getCookies();
		for(Cookie cookie : cookies1){
			pcd.addCookie(cookie);
		}
		httpClient.getConnectionManager().shutdown();
		Log.e("Result", result);
		Log.v("Url_SendImg", (url + ForMap((HashMap<String, String>) obj))
				.replace("?&", "?"));
		// The upload response is parsed by BaseBean.parseBaseBean, not by a list parser.
		return BaseBean.parseBaseBean(result);
	}

	/** 检查版本更新 */
	public Update checkVersion() throws AppException {
		try {
			return Update.parse(_get(URLs.UPDATE_VERSION));
		} catch (Exception e) {
			// An AppException from _get or Update.parse is rethrown unchanged; any other exception
			// is wrapped so callers see only AppException.
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.e(e);
		}
	}

	// 获取城市列表

	public Object getCityList() throws AppException {
		String url = URLs.GetUrl;
		Result OneObj = null;
		// Parses the body of the GET to URLs.GetUrl as a list of CityEntity.
		OneObj = BaseBean.parseList(_get(url), CityEntity.class);
		return OneObj;
	}

	// 首页，我要赚钱最新优惠信息
	public Object getHomeDiscountList() throws AppException {
		Result OneObj = null;
		String url = "";
		OneObj = DiscountBean.parse(_get(url));
		return OneObj;
	}

	public Object CommonPostSpace(String Url, Map<String, String> map, String ClassName) throws AppException {
		Result OneObj = null;
		try {
			// Works like CommonPost, but the body is parsed with SpaceBean.parseListSpace2.
			OneObj = SpaceBean.parseListSpace2(Post(Url, map), Class.forName(URLs.BeanPackage + "." + ClassName));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return OneObj;
	}

	// 商圈首页获取分类
	
	public Object GetAllClassify(String url) {
		Result OneObj = null;
		try {
			// Both network and JSON failures are swallowed after printing the stack trace, so
			// callers get null instead of an exception.
			OneObj = AllClassifyBean.parseBmList(_get(url));
		} catch (AppException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return OneObj;
	}

	public Object CommonPostDetail(String Url, Map<String, String> map) throws JSONException, AppException, ClassNotFoundException {
		// Unlike CommonPost, parse and reflection failures are passed to the caller rather than
		// swallowed.
		return BaseParser.getGoodsInfo(Post(Url, map));
	}

}
