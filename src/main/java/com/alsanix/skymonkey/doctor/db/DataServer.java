/*
 * Empty class with no fields or methods, holding no state.
 */
package com.alsanix.skymonkey.doctor.db;

public class DataServer
{
}
