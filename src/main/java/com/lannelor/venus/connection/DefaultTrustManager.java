/*
 * Wraps the platform's default X509 trust manager so the TLS context built by TlsSocketFactory
 * checks certificate chains against the system certificate store. Client checks, server checks and
 * the accepted issuer list are all delegated unchanged.
 */
package com.lannelor.venus.connection;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认证书校验的信任管理器
 */
final class DefaultTrustManager implements X509TrustManager
{
  private final TlsSocketFactory factory;
  private final X509TrustManager systemTrustManager;

  DefaultTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException
  {
    this.factory = factory;
    // Initialising with a null KeyStore makes the factory load the platform default trust store.
    // The first X509TrustManager it returns is kept, and construction fails with KeyStoreException
    // if there is none.
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init((KeyStore) null);
    X509TrustManager found = null;
    for (TrustManager tm : tmf.getTrustManagers())
    {
      if (tm instanceof X509TrustManager)
      {
        found = (X509TrustManager) tm;
        break;
      }
    }
    if (found == null)
    {
      throw new KeyStoreException("No X509TrustManager available");
    }
    this.systemTrustManager = found;
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    systemTrustManager.checkClientTrusted(chain, authType);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    systemTrustManager.checkServerTrusted(chain, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers()
  {
    return systemTrustManager.getAcceptedIssuers();
  }
}
