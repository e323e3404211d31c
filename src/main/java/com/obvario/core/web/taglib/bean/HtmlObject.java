/*
 * Builds the placeholder HTML element that a jQuery UI tag attaches to, choosing the element by
 * the tag's class. createHtmlObject dispatches on the tag type to one private builder. Every
 * builder copies the tag's cssId, without its leading #, into the element id, so the generated
 * script's selector finds the element. Most widgets get a div, sortables get a ul and plain date
 * pickers get a text input. A tag of any other type yields null.
 */
package com.obvario.core.web.taglib.bean;

import com.obvario.core.web.taglib.element.Div;
import com.obvario.core.web.taglib.element.Ul;
import com.obvario.core.web.taglib.ui.Accordion;
import com.obvario.core.web.taglib.ui.Datatable;
import com.obvario.core.web.taglib.ui.Datepicker;
import com.obvario.core.web.taglib.ui.DatepickerVisible;
import com.obvario.core.web.taglib.ui.Dialog;
import com.obvario.core.web.taglib.ui.Progressbar;
import com.obvario.core.web.taglib.ui.Slider;
import com.obvario.core.web.taglib.ui.Sortable;
import com.obvario.core.web.taglib.ui.Tabs;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Element;

public class HtmlObject {

	public static Element createHtmlObject(BodyTagSupport tag) {

		Element elem = null;

		// The first matching instanceof wins, so the order of the tests decides which builder
		// handles a tag that is an instance of more than one of these types; DatepickerVisible is
		// tested before Datepicker.
		if (tag instanceof Accordion) {

			elem = createAccordion((Accordion) tag);
		}else if (tag instanceof DatepickerVisible) {

			elem = createDatepickerVisible((DatepickerVisible) tag);

		}else if (tag instanceof Datepicker) {

			elem = createDatepicker((Datepicker) tag);

		} else if (tag instanceof Dialog) {

			elem = createDialog((Dialog) tag);

		} else if (tag instanceof Progressbar) {

			elem = createProgressbar((Progressbar) tag);

		} else if (tag instanceof Tabs) {

			elem = createTabs((Tabs) tag);

		} else if (tag instanceof Slider) {

			elem = createSlider((Slider) tag);

		} else if (tag instanceof Sortable) {

			elem = createSortable((Sortable) tag);

		} else if (tag instanceof Datatable) {

			elem = createDatatable((Datatable) tag);

		}

		return elem;
	}






	private static Element createAccordion(Accordion accordion) {

		Div div = new Div();

		// cssId is stored with a leading #, such as #Accordion1, while the HTML id must be bare,
		// as in Accordion1.
		div.setId(accordion.getCssId().replace("#", ""));

		div.getTag();

		return div;
	}

	private static Element createDatepicker(Datepicker datepicker) {
		// The input's id and css name both equal the bare id; the onclick and onFocus handler
		// strings are copied unchanged from the tag.
		FrameInput in =new FrameInput();
		in.setType("text");
		in.setName("input");
		in.setId(datepicker.getCssId().replace("#", ""));
		in.setCssName(datepicker.getCssId().replace("#", ""));

        in.setOnclick(datepicker.getOnClick());
        in.setOnFocus(datepicker.getOnFocus());
		in.getTag();
		return in;
	}
    private static Element createDatepickerVisible(DatepickerVisible datepicker) {
        Div div = new Div();

        div.setId(datepicker.getCssId().replace("#", ""));
        div.getTag();
        return div;
    }


	private static Element createDialog(Dialog dialog) {
		Div div = new Div();
		div.setId(dialog.getCssId().replace("#", ""));
		// A missing dialog title is passed on as an empty string.
		div.setTitle(dialog.getTitle() == null ? "" : dialog.getTitle());

		div.getTag();

		return div;
	}


	private static Element createProgressbar(Progressbar pbar) {
		Div div = new Div();
		div.setId(pbar.getCssId().replace("#", ""));

		div.getTag();

		return div;
	}

	private static Element createTabs(Tabs tabs) {
		Div div = new Div();
		div.setId(tabs.getCssId().replace("#", ""));

		div.getTag();

		return div;
	}

	private static Element createSlider(Slider slider) {
		Div div = new Div();
		div.setId(slider.getCssId().replace("#", ""));

		div.getTag();

		return div;
	}

	private static Element createSortable(Sortable sortable) {
		// Sortable is the only widget built on a ul.
		Ul ul = new Ul();
		ul.setId(sortable.getCssId().replace("#", ""));

		ul.getTag();

		return ul;
	}

	private static Element createDatatable(Datatable tag) {
		Div elem = new Div();

		elem.setId(tag.getCssId().replace("#", ""));

		elem.getTag();

		return elem;
	}


}
