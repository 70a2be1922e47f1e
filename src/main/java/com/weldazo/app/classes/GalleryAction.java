/*
 * Holds two action strings, one for a single pick and one for a multiple pick.
 */
package com.weldazo.app.classes;

public class GalleryAction {

	public static final String ACTION_PICK = "MMI.ACTION_PICK";
	public static final String ACTION_MULTIPLE_PICK = "MMI.ACTION_MULTIPLE_PICK";

}
