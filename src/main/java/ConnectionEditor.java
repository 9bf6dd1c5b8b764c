/*
 * Shows a window for editing one connection element, with two room combo boxes, a direction text
 * field and a Delete button. Choosing a room writes that room's number attribute into the from or
 * to child. Edits to the direction field go through handleDocUpdate into the dir child. The combos
 * and the button all report to actionPerformed, which first runs the superclass handler and then
 * checks for the combo commands "changefrom" and "changeto".
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import org.jdom.Element;

/**
 * Edits one connection: the rooms it joins are kept as room numbers in its from and to children.
 */
public class ConnectionEditor extends ElementEditor {

    private Document dDir;
    private JComboBox iFrom, iTo;

    public ConnectionEditor(final Element theEl, GameEditor gameEd) {
        super(theEl, gameEd, false);

        iFrom = newRoomBox("from");
        iTo = newRoomBox("to");

        // The field starts with the current dir text, and its document is kept so later edits can
        // be matched to the dir child.
        final JTextField fDir = new JTextField(theEl.getChildText("dir"));
        dDir = fDir.getDocument();
        dDir.addDocumentListener(this);

        final JButton delButton = new JButton("Delete");
        delButton.setActionCommand("delete");
        delButton.addActionListener(this);

        final JPanel pnlOuter = new JPanel();
        // The grid has three rows of two cells, each holding a label followed by its control, in
        // the order they are added below.
        pnlOuter.setLayout(new GridLayout(3, 2));
        pnlOuter.add(new JLabel("From room:"));
        pnlOuter.add(iFrom);
        pnlOuter.add(new JLabel("To room:"));
        pnlOuter.add(iTo);
        pnlOuter.add(new JLabel("Direction:"));
        pnlOuter.add(fDir);

        this.getContentPane().add(pnlOuter);
        this.getContentPane().add(delButton, BorderLayout.SOUTH);

        this.pack();
        this.setLocation(10, 10);
    }

    /**
     * A combo of every room, starting on the room whose number the child holds; its action
     * command is "change" and the child's name.
     */
    private JComboBox newRoomBox(String key) {
        JComboBox box = new JComboBox(gameEd.elementsOfType("room"));
        box.setRenderer(new EntityRenderer(false, gameEd));
        // The selection is set before the listener is added, so building the box does not trigger
        // setRoom or rewrite the child.
        box.setSelectedItem(gameEd.getElementByNumber(theEl.getChildText(key)));
        box.addActionListener(this);
        box.setActionCommand("change" + key);
        return box;
    }

    protected void updateWindowName() {
        this.setTitle("Connection #" + theEl.getAttributeValue("number"));
    }

    public void handleDocUpdate(DocumentEvent e) {
        updateDocumentAfterEvent(e, dDir, "dir");
    }

    public void actionPerformed(ActionEvent ae) {
        // The "delete" command is not matched in this method, so it relies on this superclass
        // call.
        super.actionPerformed(ae);
        if (ae.getActionCommand().equals("changefrom"))
            setRoom(iFrom, "from");
        if (ae.getActionCommand().equals("changeto"))
            setRoom(iTo, "to");
    }

    // "[ None ]" removes the child, as for a monster's loc.
    private void setRoom(JComboBox box, String key) {
        if (box.getSelectedItem() == null)
            setChildText(theEl, key, null);
        else
            setChildText(theEl, key, ((Element)box.getSelectedItem()).getAttributeValue("number"));
    }

    public void stateChanged(ChangeEvent ce) {
    }

}
