/*
 * Declares an empty public class with no fields or methods.
 */
package com.control.mester.utils;

public class SendHandle {

}
