package com.misaza.global.domain;

import com.misaza.global.http.ResultModel;

/**
 * The answer to NOTIFY_ORDER: code 0 when the server has verified the receipt.
 */
public class NotifyOrderResult extends ResultModel {
}
