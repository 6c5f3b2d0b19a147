package com.mr.Aser.bean;

/**
 * Held in AppSet lists; nothing in the module reads its contents.
 */
public class Dasein {
}
