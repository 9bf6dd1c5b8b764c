import java.awt.Component;
import java.util.Iterator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * A <code>ListCellRenderer</code> for countdown atoms, in order to display them wisely in the 3 lists in the trigger editor.
 * 
 */
public class CountdownEntityRenderer implements ListCellRenderer {
	
	private GameEditor gameEd;
	
	public CountdownEntityRenderer(GameEditor ed) {
		gameEd = ed;
	}
	
	public Component getListCellRendererComponent(JList list,
                                                  Object value,
            									  int index,
            									  boolean isSelected,
            									  boolean cellHasFocus) {
		// This text shows only for a value that is neither an Element nor null.
		String name = "[ BUG ]";
		if (value instanceof Element) {
			Element el = (Element)value;
			Element parentEl = null;
			if (el.getParent() != null)
				parentEl = (Element)el.getParent();
			name = el.getName();
			// The "firstonly" and "not" flags become suffixes and are skipped in the loop below.
			if ("true".equals(el.getAttributeValue("firstonly")))
				name += " (only once)";
			if ("true".equals(el.getAttributeValue("not")))
				name += " (invert)";
			Iterator<Attribute> atts = el.getAttributes().iterator();
			while (atts.hasNext()) {
				Attribute at = atts.next();
				String aname = at.getName();
				// skip these, they're handled above
				if ("firstonly".equals(aname) || "not".equals(aname))
					continue;
				String prompt = name + ", " + aname + " = ";
				// These attributes hold plain values; every other attribute is treated as a
				// reference number and shown by its target's name, or "?" when none is found.
				if ("turn".equals(aname) || "score".equals(aname) || "chance".equals(aname) || "minus".equals(aname) || "amount".equals(aname) || "hp".equals(aname)) {
					name = prompt + at.getValue();
				} else {
					Element target = gameEd.getElementByNumber(at.getValue());
					if (target == null)
						name = prompt + "?";
					else
						name = prompt + target.getChildText("name");
				}
			}
		}
		// the empty entry is used to add a new element
		if (value == null) {
			name = "[ New ]";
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
