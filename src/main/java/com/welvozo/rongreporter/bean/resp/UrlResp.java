package com.welvozo.rongreporter.bean.resp;

/**
 * Answer to the upload-URL query; nothing beyond code and msg is read.
 */
public class UrlResp extends BaseResp{
}
