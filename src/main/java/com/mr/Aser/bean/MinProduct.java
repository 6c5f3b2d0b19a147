package com.mr.Aser.bean;

/**
 * Held in AserApp lists; nothing in the module reads its contents.
 */
public class MinProduct {
}
