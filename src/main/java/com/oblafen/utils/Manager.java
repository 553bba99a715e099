/*
 * Holds one process-wide employee id, null until a caller assigns it.
 */
package com.oblafen.utils;

public class Manager {

    public static String EMPLOYEE_ID;
}
