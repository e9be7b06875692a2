/*
 * Declares no members; an instance holds only what BaseResp defines.
 */
package com.welvozo.rongreporter.bean.resp;

public class DeviceResp extends BaseResp{
}
