/*
 * Declares a public class with no members or constants.
 */
package com.galvovex.base.constant;

public class BaseConstants {
}
