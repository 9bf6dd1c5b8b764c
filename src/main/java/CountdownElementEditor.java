import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * A super class which allows for simple editing windows for elements based on
 * type and in the style of triggers, conditions and events.
 * <p>
 * Basically, this provides a simple method so that all the controls change
 * automatically as the user chooses a different type of element, and edits the
 * appropriate attributes of the selected element. You just set up all the
 * options that can go in the data hashtable (a number of methods help you do
 * this) and the display and computation will be handled for you.
 * 
 */
public abstract class CountdownElementEditor extends ElementEditor {

	/*
	 * magic constants for parameter types
	 */
	// a string
	final int aString = 1;

	// a number
	final int aNumber = 2;

	// a thing
	final int aThing = 3;

	// a monster (or the player)
	final int aMonster = 4;

	// a room
	final int aRoom = 5;

	// a connection
	final int aConnection = 6;

	// a thing or monster
	final int aThingOrMonster = 7;

	// a thing, room or monster
	final int aThingRoomOrMonster = 8;

	// a countdown
	final int aCountdown = 9;

	// a true / false flag
	final int aBoolean = 10;

	// a percentage 0 - 100
	final int aPercentage = 11;

	/*
	 * Data for the type. A hashtable full of lists. Each list is full of 3
	 * element objects, namely a string for the name of the attribute where the
	 * data goes (or null to put in the body of the element), a string with the
	 * label to display next to the control, and one of the magic constants
	 * above which determines what kind of control is used. More than one
	 * triple may be added to the list for a single type, in which case the
	 * list will have 6 elements, 9 elements, etc for the entire contents of
	 * that type. Tricky. Set it in the constructor probably.
	 */
	protected Map<String, List<Object>> data = new Hashtable<String, List<Object>>(
			50);

	/**
	 * The panel holding the parameter controls
	 */
	protected JPanel controlPanel;

	/**
	 * Holds one entry per parameter triple, in the same order as the data list, so index i maps to
	 * data entries 3*i to 3*i+2.
	 */
	protected ArrayList controls;

	protected JComboBox iType;

	// Constructor for parent class - just saves standard variables
	public CountdownElementEditor(Element theEl, GameEditor gaEd) {
		// Passing false makes these element editors non-resizable.
		super(theEl, gaEd, false);
		// we don't populate the controls here, because that depends upon the
		// variables set by the child constructor, so all children should call
		// resetControls at the ends of their constructors to set up the dialog
		// for the first time. It is not called from inside here, cuz all
		// hell'd brake loose.
	}

	// Update window name based on type and attributes
	protected abstract void updateWindowName();

	// Reset what controls are displayed, called on creation, and when type is
	// changed. We have to make completely new fields, or the components have
	// old text in or state selected already. Have to throw all the old
	// components out.
	protected void resetControls() {
		// Old components keep their previous text and selection, so every control is rebuilt from
		// the element whenever the type changes.
		controlPanel.removeAll();
		controls.clear();
		// get the data for this type
		Iterator<Object> it = data.get(iType.getSelectedItem()).iterator();
		while (it.hasNext()) {
			// pick off the next triple
			ArrayList<Object> list = new ArrayList<Object>();
			// The leading null becomes the "[ None ]" choice in the reference combo boxes below.
			list.add(null);
			String attName = (String) it.next();
			String attLabel = (String) it.next();
			int attType = ((Integer) it.next()).intValue();
			// Element we care about
			Element el = null;
			// copy the attribute across
			String val;
			// A null attribute name means the value lives in the element's body text instead of an
			// attribute.
			if (attName == null)
				val = theEl.getText();
			else
				val = theEl.getAttributeValue(attName);
			// make a new line
			JPanel temp = new JPanel();
			temp.setLayout(new GridLayout(1, 2));
			// add the label
			temp.add(new JLabel(attLabel));
			controlPanel.add(temp);
			// make the control for this parameter type
			switch (attType) {
			case aPercentage:
			case aNumber:
				// Percentages are capped at 100 and plain numbers at 9999. A missing value also
				// makes the Integer parse throw NumberFormatException, so it starts at 0, as does
				// one out of range.
				int max = (attType == aPercentage) ? 100 : 9999;
				int i;
				try {
					i = Integer.parseInt(val);
				} catch (NumberFormatException nfe) {
					i = 0;
				}
				if (i < 0 || i > max)
					i = 0;
				JSpinner box = new JSpinner(new SpinnerNumberModel(i, 0, max, 1));
				box.addChangeListener(this);
				controls.add(box);
				temp.add(box);
				break;
			case aBoolean:
				JCheckBox flag = new JCheckBox();
				flag.setSelected("true".equals(val));
				flag.addChangeListener(this);
				controls.add(flag);
				temp.add(flag);
				break;
			case aString:
				JTextField field = new JTextField(val);
				field.getDocument().addDocumentListener(this);
				// The Document itself is stored, not the field, because handleDocUpdate matches
				// events by document identity.
				controls.add(field.getDocument());
				temp.add(field);
				break;
			case aThing:
			case aMonster:
			case aRoom:
			case aConnection:
			case aThingOrMonster:
			case aThingRoomOrMonster:
			case aCountdown:
				// add the things we need
				if (attType == aThing || attType == aThingOrMonster
						|| attType == aThingRoomOrMonster)
					list.addAll(gameEd.gameRoot.getChildren("thing"));
				if (attType == aMonster || attType == aThingOrMonster
						|| attType == aThingRoomOrMonster)
					list.addAll(gameEd.gameRoot.getChildren("monster"));
				if (attType == aRoom || attType == aThingRoomOrMonster)
					list.addAll(gameEd.gameRoot.getChildren("room"));
				if (attType == aConnection)
					list.addAll(gameEd.gameRoot.getChildren("connection"));
				if (attType == aCountdown)
					list.addAll(gameEd.gameRoot.getChildren("countdown"));
				JComboBox cb = new JComboBox(new DefaultComboBoxModel(
						list.toArray()));
				// actually dereference the number into an element object
				el = gameEd.getElementByNumber(val);
				cb.setSelectedItem(el);
				cb.setRenderer(new EntityRenderer(false, gameEd));
				cb.addActionListener(this);
				cb.setActionCommand("change");
				controls.add(cb);
				temp.add(cb);
				break;
			} // end bit dependent on type
		} // end big while loop
		pack();
	}

	/*
	 * The next family of methods all construct data elements Population of data
	 * is easy - just say what belongs in the type, and what its various
	 * parameters are.
	 */
	protected void addNewData(String type) {
		// A type with no parameters still needs an empty entry, or resetControls fails on it.
		data.put(type, new ArrayList<Object>());
	}

	protected void addNewData(String type, String name, String param, int datype) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(name);
		list.add(param);
		list.add(Integer.valueOf(datype));
		data.put(type, list);
	}

	protected void addNewData(String type, String name, String param,
			int datype, String name2, String param2, int datype2) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(name);
		list.add(param);
		list.add(Integer.valueOf(datype));
		list.add(name2);
		list.add(param2);
		list.add(Integer.valueOf(datype2));
		data.put(type, list);
	}

	protected void addNewData(String type, String name, String param,
			int datype, String name2, String param2, int datype2, String name3,
			String param3, int datype3) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(name);
		list.add(param);
		list.add(Integer.valueOf(datype));
		list.add(name2);
		list.add(param2);
		list.add(Integer.valueOf(datype2));
		list.add(name3);
		list.add(param3);
		list.add(Integer.valueOf(datype3));
		data.put(type, list);
	}

	// Update an attribute in the element based on a changed parameter
	protected void updateAttributeByNumber(int number, String text) {
		// get the attribute name and label
		List<Object> list = data.get(iType.getSelectedItem());
		// Each parameter takes three slots, so control 2 reads its attribute name from data slot
		// 6.
		String attName = (String) list.get(number * 3);
		// An empty or null value deletes the body text or attribute instead of storing an empty
		// one.
		if (attName == null) {
			// set the body text if no attribute defined
			if (text == null || text.equals(""))
				theEl.setContent(null);
			else
				theEl.setText(text);
		} else {
			// set it if the value is more than blank
			if (text == null || text.equals(""))
				theEl.removeAttribute(attName);
			else
				theEl.setAttribute(attName, text);
		}
	}

	// Text change - to text or spinner control etc
	public void handleDocUpdate(DocumentEvent e) {
		for (int i = 0; i < controls.size(); i++)
			if (e.getDocument() == controls.get(i))
				updateAttributeByNumber(i, ElementEditor.getDocumentText(e
						.getDocument()));
	}

	// Change of state
	public void stateChanged(ChangeEvent e) {
		// determine which from, and get new attr value
		for (int i = 0; i < controls.size(); i++) {
			if (e.getSource() == controls.get(i)) {
				if (e.getSource() instanceof JSpinner)
					updateAttributeByNumber(i, ((JSpinner) controls.get(i))
							.getValue().toString());
				if (e.getSource() instanceof JCheckBox)
					updateAttributeByNumber(i,
							((JCheckBox) controls.get(i)).isSelected() ? "true"
									: "false");
			}
		}
	}

	// The action handler, for the combo box full of types
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if (e.getActionCommand().equals("changetype")
				&& !theEl.getName().equals(iType.getSelectedItem())) {
			// change name of element
			theEl.setName((String) iType.getSelectedItem());
			// remove all the old attributes
			Iterator iter = theEl.getAttributes().iterator();
			// Removing an attribute changes the live attribute list, so a fresh iterator is taken
			// after each removal; the loop ends when the list is empty.
			while (iter.hasNext()) {
				Attribute a = (Attribute) iter.next();
				theEl.removeAttribute(a);
				// must recreate iterator, or bad things happen
				iter = theEl.getAttributes().iterator();
			}
			// set up new controls, update title
			resetControls();
			// The title depends on the type and attributes, so it is refreshed after the controls
			// are rebuilt.
			updateWindowName();
		}
		// a thing got changed?
		if (e.getActionCommand().equals("change")) {
			// which was it?
			for (int i = 0; i < controls.size(); i++)
				if (e.getSource() == controls.get(i)) {
					Element el = (Element) ((JComboBox) controls.get(i))
							.getSelectedItem();
					String number = null;
					// Choosing "[ None ]" passes null, which removes the attribute.
					if (el != null)
						number = el.getAttributeValue("number");
					updateAttributeByNumber(i, number);
				}
		}
	}
}
