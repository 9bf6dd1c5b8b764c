import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jdom.Element;

/**
 * Abstract super class for anything which edits a particular element.
 * 
 */
public abstract class ElementEditor extends JInternalFrame
		implements ActionListener, ChangeListener, DocumentListener {
	// element we're editing
	protected Element theEl;

	// pointer back to game editor
	protected GameEditor gameEd;

	// Basic constructor -- save element and game editor, set name
	public ElementEditor(Element theEl, GameEditor gaEd, boolean resize) {
		// The frame is titled later, closable, not maximizable, and iconifiable; resizability
		// comes from the subclass.
		super(null, resize, true, false, true);
		// save vars
		this.theEl = theEl;
		gameEd = gaEd;
		// The title is set here, before subclass fields exist, so overrides must cope with their
		// own fields still being null.
		updateWindowName();
	}

	/**
	 * Simple method to grab the element we're editing.
	 */
	public Element getElement() {
		return theEl;
	}

	/**
	 * Refresh the window name. Should probably change it every time somethings
	 * changes in which the name is based.
	 */
	protected abstract void updateWindowName();

	/*
	 * STATIC METHODS
	 */
	/**
	 * Grab the text from a document, catching exceptions.
	 */
	static String getDocumentText(Document d) {
		try {
			return d.getText(0, d.getLength());
		} catch (BadLocationException e) {
			// should never happen, cuz everything is in range
			return null;
		}
	}

	/**
	 * Set the value of a particular child element. If the string is empty,
	 * delete the element. Used only when the text wants to go in the body of
	 * the element, not be an attribute.
	 */
	static void setChildText(Element parent, String name, String text) {
		// An empty or null value removes the child element entirely instead of leaving an empty
		// one.
		if (text == null || "".equals(text)) {
			parent.removeChild(name);
		} else {
			Element e = parent.getChild(name);
			if (e == null) {
				parent.addContent(new Element(name));
				e = parent.getChild(name);
			}
			e.setText(text);
		}
	}

	/*
	 * FLAG CONTROL methods
	 */
	/**
	 * Create a new flag control (just a basic checkbox) for a particular flag
	 * attribute.
	 */
	protected JCheckBox newFlag(String key) {
		JCheckBox flag = new JCheckBox();
		// A flag is true when the child element exists at all; its text is ignored.
		flag.setSelected(theEl.getChild(key) != null);
		flag.addChangeListener(this);
		return flag;
	}

	/**
	 * Update the value of an element attribute the value of a flag is toggled.
	 * Really only called from the <code>stateChanged</code> event handler.
	 */
	protected void updateFlagAfterEvent(ChangeEvent e, JCheckBox flag, String key) {
		if (e.getSource() == flag) {
			// if it was selected and there was no value before
			if (flag.isSelected() && theEl.getChild(key) == null)
				theEl.addContent(new Element(key));
			// if it was switched OFF and there was a value before
			if (!flag.isSelected() && theEl.getChild(key) != null)
				theEl.removeChild(key);
		}
	}

	/*
	 * SPINNERS - NUMBER CONTROL methods
	 */
	/**
	 * Create a new JSpinner to handle interactive numeric editing, with value,
	 * min, max and step set.
	 */
	protected JSpinner newSpinner(String name, int def, int min, int max) {
		// grab value, load into field
		int i;
		try {
			// A missing child gives null text, which makes the Integer parse throw
			// NumberFormatException, so absent values also get the default.
			i = Integer.parseInt(theEl.getChildText(name));
		} catch (NumberFormatException nfe) {
			// assume illegal values mean default
			i = def;
		}
		if (i < min || i > max)
			i = def;
		JSpinner temp = new JSpinner(new SpinnerNumberModel(i, min, max, 1));
		temp.addChangeListener(this);
		return temp;
	}

	/**
	 * Update an element value based on a changed JSpinner. Only call from the
	 * stateChanged event handler.
	 */
	protected void updateSpinnerAfterEvent(ChangeEvent e, JSpinner jsp, String key) {
		if (e.getSource() == jsp)
			setChildText(theEl, key, jsp.getValue().toString());
	}

	/*
	 * Listener interfaces defaults.
	 */
	/**
	 * Should put in the appropriate code for handling state changes, as well as
	 * dispose of any sub-dialogs as necessary.
	 */
	public abstract void stateChanged(ChangeEvent e);

	/**
	 * Basically, anything that gets in here gets sent to
	 * <code>handleDocUpdate()</code>.
	 */
	public void changedUpdate(DocumentEvent e) {
		handleDocUpdate(e);
	}

	/**
	 * Basically, anything that gets in here gets sent to
	 * <code>handleDocUpdate()</code>.
	 */
	public void insertUpdate(DocumentEvent e) {
		handleDocUpdate(e);
	}

	/**
	 * Basically, anything that gets in here gets sent to
	 * <code>handleDocUpdate()</code>.
	 */
	public void removeUpdate(DocumentEvent e) {
		handleDocUpdate(e);
	}

	/**
	 * This will be called for every DocumentEvent that occurs. Must check the
	 * text of all the controls which you cared about, and update the game data
	 * appropriately.
	 */
	public abstract void handleDocUpdate(DocumentEvent e);

	/**
	 * By default the delete button press is handled here, otherwise - nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("delete")) {
			// The element is removed from the tree before the frame closes; listeners then see the
			// close and refresh their lists.
			theEl.detach();
			dispose();
		}
	}

	/*
	 * TEXTBOX & TEXTAREA CONTROL Methods
	 */
	/**
	 * Update the value of an element element the document was changed. Really
	 * only called from the <code>handleDocUpdate</code> event handler.
	 */
	protected void updateDocumentAfterEvent(DocumentEvent e, Document doc,
			String key) {
		if (e.getDocument() == doc)
			setChildText(theEl, key, getDocumentText(doc));
	}

	/**
	 * Update the value of an element attribute the document was changed. Really
	 * only called from the <code>handleDocUpdate</code> event handler.
	 */
	protected void updateDocumentToAttributeAfterEvent(DocumentEvent e,
			Document doc, String key) {
		if (e.getDocument() == doc)
			theEl.setAttribute(key, getDocumentText(doc));
	}
}
