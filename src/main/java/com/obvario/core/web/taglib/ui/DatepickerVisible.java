/*
 * Datepicker whose constructor sets the inherited useDiv flag to true.
 */
package com.obvario.core.web.taglib.ui;

public class DatepickerVisible extends Datepicker {

    public DatepickerVisible() {
	super.useDiv = true;
    }

}
