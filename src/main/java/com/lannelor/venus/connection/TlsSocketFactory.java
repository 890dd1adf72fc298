/*
 * Apache HttpClient socket factory whose sockets come from its own TLS context, backed by a
 * DefaultTrustManager that checks chains against the system store. FormPostClient registers it for
 * https and sets the hostname verifier used on layered sockets.
 */
package com.lannelor.venus.connection;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 创建HTTPS连接的Factory类
 */
public final class TlsSocketFactory extends SSLSocketFactory
{
  /**
   * Created by the field initializer, which runs after super(truststore) and before the
   * constructor body initialises it; this is why the constructor declares
   * NoSuchAlgorithmException.
   */
  SSLContext sslContext = SSLContext.getInstance("TLS");

  /**
   * 构造函数
   */
  public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
  {
    super(truststore);
    TrustManager tm = new DefaultTrustManager(this);

    sslContext.init(null, new TrustManager[]{tm}, null);
  }

  /**
   * 在已有套接字之上为给定主机创建SSL套接字
   */
  @Override
  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
  {
    SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    // Hostname verification runs right after the TLS socket is layered; on a mismatch it throws
    // and the socket is not returned.
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;
  }


  /**
   * 创建一个未连接的套接字
   */
  @Override
  public final Socket createSocket() throws IOException
  {
    return sslContext.getSocketFactory().createSocket();
  }

}
