/*
 * Empty subtype of BaseResponseResult, used as the parent of picture-based results such as the
 * ID-card one.
 */
package com.seltalio.plugin.ocr.model;

public class PicturesResponseResult extends BaseResponseResult {
}
