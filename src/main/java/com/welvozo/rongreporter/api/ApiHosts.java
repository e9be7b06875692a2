/*
 * Holds the API and file base URLs, read from UserSession at class load.
 */
package com.welvozo.rongreporter.api;

import com.welvozo.rongreporter.common.UserSession;

public class ApiHosts {
      public static String host = UserSession.getHost();
      public static String fileHost = UserSession.getFileHost();

}
