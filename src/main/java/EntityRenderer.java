/*
 * Turns elements of the game XML into display labels for combo boxes and lists, choosing the label
 * by the element's tag name, and hands it to a fresh DefaultListCellRenderer. Rooms, things and
 * monsters show their name child, connections show both end rooms resolved by number, and
 * countdowns show their number.
 */
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jdom.Element;

/**
 * A <code>ListCellRenderer</code> for game things, in order to display them
 * wisely in comboboxes or lists of elements from the game XML.
 * 
 */
public class EntityRenderer implements ListCellRenderer {

	/**
	 * Decides the null entry's label: "[ New ]" when true, "[ None ]" when false.
	 */
	private boolean newOption = false;

	private GameEditor gameEd;

	public EntityRenderer(boolean newOpt, GameEditor ed) {
		newOption = newOpt;
		gameEd = ed;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// An element whose tag matches none of the cases below keeps this label.
		String name = "[ BUG ]";
		if (value instanceof Element) {
			Element el = (Element) value;
			String type = el.getName();
			if (type.equals("newverb") || type.equals("changeverb"))
				name = getAttr(el, "newverb") + " => " + getAttr(el, "oldverb");
			if (type.equals("room") || type.equals("thing")
					|| type.equals("monster")) {
				name = getCh(el, "name");
				// Room number 9999 and monster number 0 get extra tags; for example, a room named
				// Vault with number 9999 shows "Vault [treasure room]".
				if ((type.equals("room")) && (el.getAttributeValue("number").equals("9999")))
					name += " [treasure room]";
				if ((type.equals("monster")) && (el.getAttributeValue("number").equals("0")))
					name += " [player]";
			}
			if (el.getName().equals("connection")) {
				// The from and to children hold numbers that getElementByNumber resolves; getCh
				// yields "?" for a null element or a missing child, so an unknown end shows as
				// "?".
				name = getCh(gameEd.getElementByNumber(getCh(el, "from")),
						"name")
						+ " => "
						+ getCh(gameEd.getElementByNumber(getCh(el, "to")),
								"name") + " [" + getCh(el, "dir") + "]";
			}
			if (el.getName().equals("countdown")) {
				name = "Countdown #" + getAttr(el, "number");
			}
		}
		if (value == null) {
			if (newOption)
				name = "[ New ]";
			else
				name = "[ None ]";
		}
		return new DefaultListCellRenderer().getListCellRendererComponent(list, name,
				index, isSelected, cellHasFocus);
	}

	/**
	 * little function to grab attributes or "?" for not found
	 */
	static String getAttr(Element e, String attr) {
		String c = e.getAttributeValue(attr);
		if (c != null)
			return c;
		else
			return "?";
	}

	/**
	 * little function to grab child content or "?" for not found
	 */
	static String getCh(Element e, String ch) {
		if (e == null)
			return "?";
		String c = e.getChildText(ch);
		if (c != null)
			return c;
		else
			return "?";
	}

}
