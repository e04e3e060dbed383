/*
 * An empty options type that HttpManager.request declares as its return type.
 */
package com.misaza.global.http.options;

public class RequestOptions {
}
