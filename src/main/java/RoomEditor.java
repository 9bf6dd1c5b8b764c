/*
 * Builds a Swing window that edits one room element of the game's XML tree in place. Text fields,
 * a score spinner and two checkboxes are filled from the room's children, and listener callbacks
 * write edits back into them. The deadly child does two jobs: its presence is the Deadly flag, and
 * its text is the death message. For that reason stateChanged adds or removes it by hand, and
 * handleDocUpdate writes the message only while the flag is set.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import org.jdom.Element;

public class RoomEditor extends ElementEditor {

    /**
     * dDeadlyMsg belongs to iDeadlyMsg, which is kept as a field because the Deadly checkbox
     * enables and disables it.
     */
    private Document dName, dBgcolor, dDesc, dMdesc, dSmelldesc, dSounddesc, dDeadlyMsg;
    private JTextField iDeadlyMsg;
    private JSpinner iScore;
    private JCheckBox iLighted, iDeadly;
    
    public RoomEditor(final Element theEl, GameEditor gameEd) {
        super(theEl, gameEd, false);

        final JTextField fName = new JTextField(theEl.getChildText("name"));
        final JTextField fBgcolor = new JTextField(theEl.getChildText("bgcolor"));
        final JTextField fDesc = new JTextField(theEl.getChildText("desc"));
        final JTextField fMdesc = new JTextField(theEl.getChildText("mdesc"));
        final JTextField fSmelldesc = new JTextField(theEl.getChildText("smelldesc"));
        final JTextField fSounddesc = new JTextField(theEl.getChildText("sounddesc"));
        // The death message is read from the same deadly child whose presence sets the Deadly
        // checkbox.
        iDeadlyMsg = new JTextField(theEl.getChildText("deadly"));
        iScore = newSpinner("score", 1, 1, 9999);
        iLighted = new JCheckBox();
        // Lighted is a pure presence flag: having a lighted child at all means checked.
        iLighted.setSelected(theEl.getChild("lighted") != null);
        iDeadly = new JCheckBox();
        iDeadly.setSelected(theEl.getChild("deadly") != null);
        // The message field can be edited only while the room is deadly.
        iDeadlyMsg.setEnabled(iDeadly.isSelected());
        
        this.dName = fName.getDocument();
        this.dBgcolor = fBgcolor.getDocument();
        this.dDesc = fDesc.getDocument();
        this.dMdesc = fMdesc.getDocument();
        this.dSmelldesc = fSmelldesc.getDocument();
        this.dSounddesc = fSounddesc.getDocument();
        this.dDeadlyMsg = iDeadlyMsg.getDocument();
        this.dName.addDocumentListener(this);
        this.dBgcolor.addDocumentListener(this);
        this.dDesc.addDocumentListener(this);
        this.dMdesc.addDocumentListener(this);
        this.dSmelldesc.addDocumentListener(this);
        this.dSounddesc.addDocumentListener(this);
        this.dDeadlyMsg.addDocumentListener(this);

        final JPanel pnlOuter = new JPanel();
        final JButton delButton = new JButton("Delete");

        iLighted.addChangeListener(this);
        iDeadly.addChangeListener(this);

        delButton.setActionCommand("delete");
        delButton.addActionListener(this);

        // The 18 components form 9 rows of 2: seven label and field pairs, two flag panels on one
        // row, then the colour pair.
        pnlOuter.setLayout(new GridLayout(9, 2));

        pnlOuter.add(new JLabel("Name of this room:"));
        pnlOuter.add(fName);

        pnlOuter.add(new JLabel("Score for this room:"));
        pnlOuter.add(iScore);

        pnlOuter.add(new JLabel("Full description of this room:"));
        pnlOuter.add(fDesc);

        pnlOuter.add(new JLabel("Shorter description this room:"));
        pnlOuter.add(fMdesc);

        pnlOuter.add(new JLabel("Description of the room's smell:"));
        pnlOuter.add(fSmelldesc);

        pnlOuter.add(new JLabel("Description of sounds:"));
        pnlOuter.add(fSounddesc);
        
        pnlOuter.add(new JLabel("Death message:"));
        pnlOuter.add(iDeadlyMsg);
        
        JPanel pnlFlag;
        
        pnlFlag = new JPanel();
        pnlFlag.add(new JLabel("Lighted?"));
        pnlFlag.add(iLighted);
        pnlOuter.add(pnlFlag);
        
        pnlFlag = new JPanel();
        pnlFlag.add(new JLabel("Deadly?"));
        pnlFlag.add(iDeadly);
        pnlOuter.add(pnlFlag);

        pnlOuter.add(new JLabel("HTML color code for this room:"));
        pnlOuter.add(fBgcolor);
        
        // A room whose number attribute is 9999 gets a disabled Delete button.
        if (theEl.getAttributeValue("number").equals("9999")) delButton.setEnabled(false);

        this.getContentPane().add(pnlOuter);
        this.getContentPane().add(delButton, BorderLayout.SOUTH);

        this.pack();
        this.setSize(400, (int)this.getSize().getHeight());
        this.setLocation(10, 10);
    }
    
    protected void updateWindowName() {
        String name = theEl.getChildText("name");
        if (name == null) name = "New Room";
        this.setTitle(name);
    }

    /**
     * The window title is updated right after the name, before the remaining descriptions are
     * written.
     */
    public void handleDocUpdate(DocumentEvent e) {
        updateDocumentAfterEvent(e, dName, "name");
        updateWindowName();
        updateDocumentAfterEvent(e, dBgcolor, "bgcolor");
        updateDocumentAfterEvent(e, dDesc, "desc");
        updateDocumentAfterEvent(e, dMdesc, "mdesc");
        updateDocumentAfterEvent(e, dSmelldesc, "smelldesc");
        updateDocumentAfterEvent(e, dSounddesc, "sounddesc");
        // The message is written only while Deadly is checked, so with the flag off this handler
        // never touches the deadly child.
        if (iDeadly.isSelected()) {
            updateDocumentAfterEvent(e, dDeadlyMsg, "deadly");
        }
    }

    public void stateChanged(ChangeEvent ce) {
        updateSpinnerAfterEvent(ce, iScore, "score");
        updateFlagAfterEvent(ce, iLighted, "lighted");
        // JCheckBox change events also fire for model changes other than selection, so both
        // branches check whether the deadly child already exists. This avoids adding a duplicate
        // child or removing one twice.
        if (ce.getSource() == iDeadly) {
            if (iDeadly.isSelected() && theEl.getChild("deadly") == null) {
                // The new child takes the message currently in the field, so text left there while
                // the flag was off comes back when Deadly is checked again.
                theEl.addContent(new Element("deadly"));
                theEl.getChild("deadly").setText(getDocumentText(dDeadlyMsg));
                iDeadlyMsg.setEnabled(true);
            }
            if (!iDeadly.isSelected() && theEl.getChild("deadly") != null) {
                // Removing the child clears the flag, but the message stays in the disabled field.
                theEl.removeChild("deadly");
                iDeadlyMsg.setEnabled(false);
            }
        }
    }

}
