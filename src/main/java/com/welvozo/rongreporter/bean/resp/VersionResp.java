package com.welvozo.rongreporter.bean.resp;

/**
 * Answer to the version check; nothing beyond code and msg is read.
 */
public class VersionResp extends BaseResp{
}
