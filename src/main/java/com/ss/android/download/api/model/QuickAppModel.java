package com.ss.android.download.api.model;

/**
 * Quick-app (instant app) data a model may carry; no field is read yet.
 */
public class QuickAppModel {
}
