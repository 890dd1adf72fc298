/*
 * Posts a pre-formatted string as a single URL-encoded form field to a given address and returns
 * the response body, carrying a JSESSIONID from one call to the next. Each call builds a fresh
 * client through createHttpClient, applies the one-shot connect timeout and executes the request.
 * It then shuts that client's connection manager down, so the session id held in the instance is
 * the only state shared between calls.
 */
package com.lannelor.venus.connection;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.BaseClass;

import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class FormPostClient extends BaseClass
{
  /**
   * Holds the last JSESSIONID seen in a 200 response. It is sent back as a Cookie header on later
   * posts, because every post uses a new client with an empty cookie store.
   */
  private String sessionId = null;
  /** 目标路径 */
  public String url = "";
  /** 连接超时时间（毫秒），每次请求后恢复为默认值 */
  public int timeoutMillis = 4750;

  /**
   * Builds a client that sends https on port 443 through TlsSocketFactory with browser-compatible
   * hostname checking, and http on 80 through plain sockets, using HTTP/1.1 and UTF-8 content. If
   * any step of this setup throws, a default DefaultHttpClient is returned instead.
   */
  private static DefaultHttpClient createHttpClient()
  {
    DefaultHttpClient clientHTTPS;

    try
    {
      KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
      trustStore.load(null, null);

      SSLSocketFactory sf = new TlsSocketFactory(trustStore);
      sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

      HttpParams paramsHTTPS = new BasicHttpParams();
      HttpProtocolParams.setVersion(paramsHTTPS, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(paramsHTTPS, HTTP.UTF_8);

      SchemeRegistry schemeRegistry = new SchemeRegistry();
      schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      schemeRegistry.register(new Scheme("https", sf, 443));

      ClientConnectionManager ccm = new ThreadSafeClientConnManager(paramsHTTPS, schemeRegistry);
      clientHTTPS = new DefaultHttpClient(ccm, paramsHTTPS);
    } catch (Exception ex)
    {
      clientHTTPS = new DefaultHttpClient();
    }

    return clientHTTPS;
  }

  /**
   * 发送一个已经格式化后的字符串到某个指定网址
   *
   * @return Response报文内容，若为空，则表明服务器接收错误
   */
  public final String postForm(String address, String data)
  {
    List<NameValuePair> params;
    String responnseMessage;
    HttpResponse response;
    UrlEncodedFormEntity entity;
    HttpPost request;
    String responseStr = null;
    String result = data.toString();
    DefaultHttpClient client = null;
    try
    {
      // The data is URL-encoded here and again by UrlEncodedFormEntity, so venusinfo arrives
      // encoded twice: a space becomes + here and then %2B.
      result = URLEncoder.encode(result, "UTF-8"); //URLEncoder编码
      LogUtil.println("**********CODED****************");
      LogUtil.println(result);
      params = new ArrayList<NameValuePair>();

      params.add(new BasicNameValuePair("venusinfo", result));

      entity = new UrlEncodedFormEntity(params);
      request = new HttpPost(address);
      request.setEntity(entity);
      if (sessionId != null)
      {
        request.setHeader("Cookie", "JSESSIONID=" + sessionId);
      }

      client = createHttpClient();
      // The current timeout applies to this request only. The field is then reset to 4750, so a
      // caller wanting another value must set it before each call.
      client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutMillis);
      if (this.timeoutMillis != 4750)
      {
        this.timeoutMillis = 4750;
      }

      response = client.execute(request);

      // Any status other than 200 leaves the result null without reading the body.
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
      {
        List<Cookie> cookie = client.getCookieStore().getCookies();
        for (int i = 0; i < cookie.size(); i++)
        {
          LogUtil.println(cookie.get(i).getName());
          if ("JSESSIONID".equals(cookie.get(i).getName()))
          {
            sessionId = cookie.get(i).getValue();
          }
        }
        responnseMessage = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
        /* 获取Response报文 */
        client.clearResponseInterceptors();
        responseStr = responnseMessage;
      }
    } catch (Throwable ex)
    {
      // Every failure, checked or not, reaches the caller unwrapped through rethrow, and the
      // finally block still shuts the client down.
      throw rethrow(ex);
    } finally
    {
      if (client != null)
      {
        client.getConnectionManager().shutdown();
      }
    }
    return responseStr;
  }

  /** 原样抛出异常（包括受检异常），不做包装 */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

}
