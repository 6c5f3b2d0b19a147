/*
 * Empty abstract supertype; AppVersion and InvestClassRoomBean extend it without inheriting any
 * state.
 */
package com.dorvelor.mobileapp.base;

public abstract class BaseModel {
}
