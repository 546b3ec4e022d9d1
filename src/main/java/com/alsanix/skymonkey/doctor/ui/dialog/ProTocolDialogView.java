/*
 * Declares an empty public class with no fields or methods.
 */
package com.alsanix.skymonkey.doctor.ui.dialog;

public class ProTocolDialogView {
}
