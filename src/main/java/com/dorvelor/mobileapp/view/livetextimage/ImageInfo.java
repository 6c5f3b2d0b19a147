package com.dorvelor.mobileapp.view.livetextimage;

/**
 * An image of a text-live row, as listed by DiscusstextExpandAdapter.
 */
public class ImageInfo {
}
