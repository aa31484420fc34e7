/*
 * Declares WechatUtil as a class with no fields or methods.
 */
package com.welvenix.guitartuna.pay;

public class WechatUtil {

}
