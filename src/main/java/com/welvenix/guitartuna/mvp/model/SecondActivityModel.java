/*
 * Defines SecondActivityModel with no state or behaviour of its own.
 */
package com.welvenix.guitartuna.mvp.model;

public class SecondActivityModel {
}
