/*
 * Declares an empty utility class with no fields or methods.
 */
package com.control.mester.utils;

public class Constants {
}
