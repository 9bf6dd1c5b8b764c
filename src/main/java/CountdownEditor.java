/*
 * Edits one countdown element of the game XML in an internal frame. Three spinners keep its count,
 * delay and loops child texts, and a combo box keeps the logic attribute of its conditions child.
 * Three lists show the children of its triggers, conditions and event children. Clicking a list
 * row opens or focuses a sub-editor for that child, first creating a new child when the blank top
 * row is clicked. The lists are rebuilt whenever a sub-editor opened here is closed, so edits made
 * there show up.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.jdom.Element;

/**
 * A user interface to edit a countdown object.
 * 
 */
public class CountdownEditor extends ElementEditor implements
		InternalFrameListener, MouseListener {

	/**
	 * Count, delay and loops are filled from child texts by newSpinner, which uses 0 for a
	 * missing, unparsable or out-of-range value; stateChanged writes each one back when it
	 * changes.
	 */
	private JSpinner iCount;

	private JSpinner iDelay;

	private JSpinner iLoops;

	/**
	 * Shows "All" for logic "and" and "Any" for logic "or" on the conditions child.
	 */
	private JComboBox iLogic;

	private JList iTriggers;

	private JList iConditions;

	private JList iEvents;

	/**
	 * The three container children; the constructor makes sure each exists before any list reads
	 * it.
	 */
	private Element triggerRoot;

	private Element conditionRoot;

	private Element eventRoot;

	/**
	 * One renderer is shared by all three lists; the field initializer runs after the superclass
	 * constructor, so gameEd is already set when it is passed in.
	 */
	private ListCellRenderer renderer = new CountdownEntityRenderer(gameEd);

	// The constructor -- create all the UI components
	public CountdownEditor(Element theEl, GameEditor gaEd) {
		super(theEl, gaEd, true);
		// make sure all the children exist
		triggerRoot = theEl.getChild("triggers");
		if (triggerRoot == null) {
			triggerRoot = new Element("triggers");
			theEl.addContent(triggerRoot);
		}
		conditionRoot = theEl.getChild("conditions");
		if (conditionRoot == null) {
			conditionRoot = new Element("conditions");
			theEl.addContent(conditionRoot);
		}
		eventRoot = theEl.getChild("event");
		if (eventRoot == null) {
			eventRoot = new Element("event");
			theEl.addContent(eventRoot);
		}
		// set/default conditions logic
		if (!"or".equals(conditionRoot.getAttributeValue("logic")))
			conditionRoot.setAttribute("logic", "and");
		updateWindowName();
		iCount = newSpinner("count", 0, 0, 9999);
		iDelay = newSpinner("delay", 0, 0, 9999);
		iLoops = newSpinner("loops", 0, 0, 100);
		// set up conditions logic box
		Vector<String> temp = new Vector<String>(2);
		temp.add("All");
		temp.add("Any");
		iLogic = new JComboBox(new DefaultComboBoxModel(temp));
		// After the normalisation above, logic is either "and" or "or", so exactly one of these
		// two selections applies; for example, a missing attribute becomes "and" and shows "All".
		if ("or".equals(conditionRoot.getAttributeValue("logic")))
			iLogic.setSelectedItem("Any");
		if ("and".equals(conditionRoot.getAttributeValue("logic")))
			iLogic.setSelectedItem("All");
		// The command string lets actionPerformed tell this combo apart from the Delete button,
		// whose "delete" command the superclass handles.
		iLogic.addActionListener(this);
		iLogic.setActionCommand("changelogic");
		// set up the three lists
		iTriggers = new JList();
		iTriggers.addMouseListener(this);
		iTriggers.setCellRenderer(renderer);
		iConditions = new JList();
		iConditions.addMouseListener(this);
		iConditions.setCellRenderer(renderer);
		iEvents = new JList();
		iEvents.addMouseListener(this);
		iEvents.setCellRenderer(renderer);
		// Must run after all three lists exist, since it sets the model of each.
		updateLists();
		JButton del = new JButton("Delete");
		del.setActionCommand("delete");
		del.addActionListener(this);
		JPanel bigPan = new JPanel();
		bigPan.setLayout(new GridLayout(2, 2));
		JPanel smallPan = new JPanel();
		smallPan.setLayout(new GridLayout(4, 2));
		smallPan.add(new JLabel("Trigger count:"));
		smallPan.add(iCount);
		smallPan.add(new JLabel("Countdown delay:"));
		smallPan.add(iDelay);
		smallPan.add(new JLabel("Times to loop:"));
		smallPan.add(iLoops);
		smallPan.add(new JLabel("Conditions needed:"));
		smallPan.add(iLogic);
		bigPan.add(smallPan);
		JPanel listPan = new JPanel();
		listPan.setLayout(new BorderLayout());
		listPan.add(new JLabel("Triggers:"), BorderLayout.NORTH);
		listPan.add(new JScrollPane(iTriggers));
		bigPan.add(listPan);
		listPan = new JPanel();
		listPan.setLayout(new BorderLayout());
		listPan.add(new JLabel("Conditions:"), BorderLayout.NORTH);
		listPan.add(new JScrollPane(iConditions));
		bigPan.add(listPan);
		listPan = new JPanel();
		listPan.setLayout(new BorderLayout());
		listPan.add(new JLabel("Events:"), BorderLayout.NORTH);
		listPan.add(new JScrollPane(iEvents));
		bigPan.add(listPan);
		getContentPane().add(bigPan);
		getContentPane().add(del, BorderLayout.SOUTH);
		pack();
		// Keeps the packed height but fixes the width at 600 pixels.
		setSize(600, (int) getSize().getHeight());
		setLocation(10, 10);
	}

	protected void updateWindowName() {
		setTitle("Countdown #" + theEl.getAttributeValue("number"));
	}

	private void updateLists() {
		iTriggers.setModel(getChildrenList(triggerRoot));
		iConditions.setModel(getChildrenList(conditionRoot));
		iEvents.setModel(getChildrenList(eventRoot));
	}

	/**
	 * Builds a list model from the element's children with a null entry at index 0, which the
	 * renderer shows as "[ New ]"; for example, two triggers give a model of size 3.
	 */
	private DefaultComboBoxModel getChildrenList(Element parent) {
		// Create the actual list object, use the toArray() method to convert
		// the List of elements to an Array, but place it straight into the
		// ComboBoxModel constructor.
		DefaultComboBoxModel list = new DefaultComboBoxModel(parent.getChildren()
				.toArray());
		list.insertElementAt(null, 0);
		return list;
	}

	// The action handler, for the conditions logic combo box
	public void actionPerformed(ActionEvent e) {
		// The superclass handles "delete" by detaching the countdown element and disposing this
		// frame.
		super.actionPerformed(e);
		if (e.getActionCommand().equals("changelogic")) {
			if ("All".equals(iLogic.getSelectedItem()))
				conditionRoot.setAttribute("logic", "and");
			if ("Any".equals(iLogic.getSelectedItem()))
				conditionRoot.setAttribute("logic", "or");
		}
	}

	// The change handler, attached to all the number editboxes
	public void stateChanged(ChangeEvent e) {
		// update them
		if (e.getSource() == iCount)
			setChildText(theEl, "count", iCount.getValue().toString());
		if (e.getSource() == iDelay)
			setChildText(theEl, "delay", iDelay.getValue().toString());
		if (e.getSource() == iLoops)
			setChildText(theEl, "loops", iLoops.getValue().toString());
	}

	// The mouse click handler
	public void mouseClicked(MouseEvent e) {
		// Only the three lists register this listener; the guard keeps the cast below from failing
		// for any other source.
		if (e.getSource() != iTriggers && e.getSource() != iConditions
				&& e.getSource() != iEvents)
			return;
		// which list?
		JList list = (JList) e.getSource();
		// where do children go?
		Element rootEl = null;
		String tagName = null;
		// Each list decides both where a new child goes and its default tag; for example, a new
		// condition is an isin element under the conditions child.
		if (list == iTriggers) {
			rootEl = triggerRoot;
			tagName = "oneveryturn";
		}
		if (list == iConditions) {
			rootEl = conditionRoot;
			tagName = "isin";
		}
		if (list == iEvents) {
			rootEl = eventRoot;
			tagName = "deadly";
		}
		// do the work
		// where did we click?
		int index = list.locationToIndex(e.getPoint());
		// locationToIndex returns the nearest row even for a click in the blank area under the
		// last row, so the bounds check turns such clicks into -1. The model always holds the null
		// row, so the index here is never -1 and bounds is not null.
		Rectangle bounds = list.getCellBounds(index, index);
		// well? was it the list, or black space below it?
		if (!bounds.contains(e.getPoint()))
			index = -1;
		// post-click actions?
		if (index != -1) {
			Element child = (Element) list.getModel().getElementAt(index);
			// create the new element?
			if (child == null) {
				// add the new content
				child = new Element(tagName);
				rootEl.addContent(child);
				updateLists();
			}
			// check if it is already open
			boolean found = false;
			// If an open editor already edits this element, it is selected instead of a second one
			// being opened; a vetoed selection is ignored.
			Iterator iterator = gameEd.editors.listIterator();
			while (iterator.hasNext()) {
				ElementEditor temp = (ElementEditor) iterator.next();
				if (temp.getElement() == child) {
					found = true;
					try {
						temp.setSelected(true);
					} catch (PropertyVetoException pve) {
					}
				}
			}
			// activate a new editor
			if (!found) {
				JInternalFrame editor = null;
				if (list == iTriggers)
					editor = new TriggerEditor(child, gameEd);
				if (list == iConditions)
					editor = new ConditionEditor(child, gameEd);
				if (list == iEvents)
					editor = new EventEditor(child, gameEd);
				gameEd.desktop.add(editor);
				gameEd.editors.add(editor);
				// The game editor listens to the frame's lifecycle, and this frame listens so that
				// internalFrameClosed can rebuild the lists with the child's edits or deletion.
				editor.addInternalFrameListener(gameEd);
				editor.addInternalFrameListener(this);
				editor.setVisible(true);
			}
		}
	}

	// Unused basic mouse listener methods
	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

	// The internal frame listener
	public void internalFrameClosing(InternalFrameEvent e) {
	}

	/**
	 * Rebuilds all three list models from the XML, so changes made in a closed sub-editor are
	 * shown.
	 */
	public void internalFrameClosed(InternalFrameEvent e) {
		updateLists();
	}

	// Unused listener methods
	public void internalFrameOpened(InternalFrameEvent e) {
	}

	public void internalFrameActivated(InternalFrameEvent e) {
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	public void internalFrameRestored(InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
	}

	public void handleDocUpdate(DocumentEvent e) {
	}
}
