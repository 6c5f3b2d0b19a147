/*
 * Empty serializable class with no fields, accessors or behavior.
 */
package com.dorvelor.mobileapp.bean;

import java.io.Serializable;

public class InternationalProduct implements Serializable {
}
