/*
 * Builds a Swing window that edits one monster element of the game's XML tree in place. Text
 * fields, spinners, two combo boxes and checkboxes are filled from the element's children, and
 * listener callbacks write the user's edits straight back into those children. Text edits arrive
 * through handleDocUpdate, combo selections through actionPerformed, and spinner and checkbox
 * changes through stateChanged. Each of these hands the change to an inherited ElementEditor
 * helper, together with the child name it belongs to. Room and corpse choices are stored as the
 * chosen element's number attribute and are looked up again through getElementByNumber when the
 * window opens.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import org.jdom.Element;

public class MonsterEditor extends ElementEditor {

    /**
     * The fields' documents are kept rather than the fields, because handleDocUpdate pairs each
     * document with the child name it edits; the text fields themselves stay local to the
     * constructor.
     */
    private Document dName, dNoun, dAdj, dDesc, dChallenge, dAttack, dDeath, dMissmsg, dDodgemsg, dHitmsg, dPainmsg;
    private JSpinner iHp, iValue, iHitchance, iDodgechance, iLdamage, iHdamage, iTurnstofight;
    private JComboBox iLoc, iCorpse;
    private JCheckBox iPickupable, iVisible, iTreasure, iFlammable, iInflammable, iOnfire, iPoisonous;

    public MonsterEditor(final Element theEl, GameEditor gameEd) {
        super(theEl, gameEd, false);
        
        // A single renderer instance is set on both the location and the corpse combo boxes.
        EntityRenderer rend = new EntityRenderer(false, gameEd);

        // Each field starts from the child's text; the listener is attached only after the field
        // is built, so filling in the initial text is not reported as an edit.
        final JTextField fName = new JTextField(theEl.getChildText("name"));
        dName = fName.getDocument();
        dName.addDocumentListener(this);
        final JTextField fNoun = new JTextField(theEl.getChildText("noun"));
        dNoun = fNoun.getDocument();
        dNoun.addDocumentListener(this);
        final JTextField fAdj = new JTextField(theEl.getChildText("adj"));
        dAdj = fAdj.getDocument();
        dAdj.addDocumentListener(this);
        final JTextField fDesc = new JTextField(theEl.getChildText("desc"));
        dDesc = fDesc.getDocument();
        dDesc.addDocumentListener(this);
        final JTextField fChallenge = new JTextField(theEl.getChildText("challenge"));
        dChallenge = fChallenge.getDocument();
        dChallenge.addDocumentListener(this);
        final JTextField fAttack = new JTextField(theEl.getChildText("attack"));
        dAttack = fAttack.getDocument();
        dAttack.addDocumentListener(this);
        final JTextField fDeath = new JTextField(theEl.getChildText("death"));
        dDeath = fDeath.getDocument();
        dDeath.addDocumentListener(this);
        final JTextField fMissmsg = new JTextField(theEl.getChildText("missmsg"));
        dMissmsg = fMissmsg.getDocument();
        dMissmsg.addDocumentListener(this);
        final JTextField fDodgemsg = new JTextField(theEl.getChildText("dodgemsg"));
        dDodgemsg = fDodgemsg.getDocument();
        dDodgemsg.addDocumentListener(this);
        final JTextField fHitmsg = new JTextField(theEl.getChildText("hitmsg"));
        dHitmsg = fHitmsg.getDocument();
        dHitmsg.addDocumentListener(this);
        final JTextField fPainmsg = new JTextField(theEl.getChildText("painmsg"));
        dPainmsg = fPainmsg.getDocument();
        dPainmsg.addDocumentListener(this);
        
        // Each spinner is created by the inherited newSpinner from a child name and three numbers;
        // hitchance and dodgechance are the only ones given 100 instead of 9999 as the last
        // number, matching their percent labels.
        iHp =           newSpinner("hp", 0, 0, 9999);
        iValue =        newSpinner("value", 1, 1, 9999);
        iHitchance =    newSpinner("hitchance", 66, 0, 100);
        iDodgechance =  newSpinner("dodgechance", 33, 0, 100);
        iLdamage =      newSpinner("ldamage", 1, 0, 9999);
        iHdamage =      newSpinner("hdamage", 20, 0, 9999);
        iTurnstofight = newSpinner("turnstofight", 0, 0, 9999);
        
        // The children are copied into a new list before null is inserted at index 0, so the blank
        // "no room" entry exists only in the combo model and never in the game tree.
        final ArrayList<Element> allrooms = new ArrayList<Element>(gameEd.gameRoot.getChildren("room"));
        allrooms.add(0, null);
        iLoc = new JComboBox(new DefaultComboBoxModel(allrooms.toArray()));
        iLoc.setRenderer(rend);
        // The stored loc number is turned back into its room element for the initial selection;
        // this happens before the action listener is added, so opening the window writes nothing
        // back.
        iLoc.setSelectedItem(gameEd.getElementByNumber(theEl.getChildText("loc")));
        iLoc.addActionListener(this);
        iLoc.setActionCommand("changeloc");
        
        // Things come first, then monsters, after a leading null for "no corpse"; the monster
        // being edited appears in this list as well.
        final ArrayList<Element> allthingsandmonsters = new ArrayList<Element>(gameEd.gameRoot.getChildren("thing"));
        allthingsandmonsters.addAll(gameEd.gameRoot.getChildren("monster"));
        allthingsandmonsters.add(0, null);
        iCorpse = new JComboBox(new DefaultComboBoxModel(allthingsandmonsters.toArray()));
        iCorpse.setRenderer(rend);
        iCorpse.setSelectedItem(gameEd.getElementByNumber(theEl.getChildText("corpse")));
        iCorpse.addActionListener(this);
        iCorpse.setActionCommand("changecorpse");
        
        iPickupable =   newFlag("pickupable");
        iVisible =      newFlag("visible");
        iTreasure =     newFlag("treasure");
        iFlammable =    newFlag("flammable");
        iInflammable =  newFlag("inflammable");
        iOnfire =       newFlag("onfire");
        iPoisonous =    newFlag("poisonous");
        
        final JButton delButton = new JButton("Delete");
        delButton.setActionCommand("delete");
        delButton.addActionListener(this);

        // The sub-panels are stacked top to bottom in the order they are added.
        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        final JPanel pnlName = new JPanel();
        // GridLayout keeps the row count and derives the columns: 12 components over 3 rows give 4
        // columns, so each row holds two label and field pairs.
        pnlName.setLayout(new GridLayout(3, 4));
        pnlName.add(new JLabel("Monster name:"));
        pnlName.add(fName);
        pnlName.add(new JLabel("Adjective:"));
        pnlName.add(fAdj);
        pnlName.add(new JLabel("Noun:"));
        pnlName.add(fNoun);
        pnlName.add(new JLabel("Description:"));
        pnlName.add(fDesc);
        pnlName.add(new JLabel("Hitpoints:"));
        pnlName.add(iHp);
        pnlName.add(new JLabel("Score for killing:"));
        pnlName.add(iValue);
        mainPanel.add(pnlName);
        
        final JPanel pnlHitDamage = new JPanel();
        pnlHitDamage.setLayout(new GridLayout(2, 2));
        pnlHitDamage.add(new JLabel("Percent chance of monster hitting:"));
        pnlHitDamage.add(iHitchance);
        pnlHitDamage.add(new JLabel("Percent chance of monster dodging:"));
        pnlHitDamage.add(iDodgechance);
        mainPanel.add(pnlHitDamage);

        final JPanel pnlLowHighdamage = new JPanel();
        // With 1 row and 4 components, GridLayout puts both label and spinner pairs side by side
        // in 4 columns; the 2 given as columns does not change this.
        pnlLowHighdamage.setLayout(new GridLayout(1, 2));
        pnlLowHighdamage.add(new JLabel("Minimum damage:"));
        pnlLowHighdamage.add(iLdamage);
        pnlLowHighdamage.add(new JLabel("Maximum damage:"));
        pnlLowHighdamage.add(iHdamage);
        mainPanel.add(pnlLowHighdamage);

        final JPanel pnlLoc = new JPanel();
        // 20 components over 10 rows give 2 columns, one label and its field per row.
        pnlLoc.setLayout(new GridLayout(10, 2));
        pnlLoc.add(new JLabel("Initial location of monster:"));
        pnlLoc.add(iLoc);
        pnlLoc.add(new JLabel("Turns to wait before monster attacks:"));
        pnlLoc.add(iTurnstofight);
        pnlLoc.add(new JLabel("Message displayed while waiting:"));
        pnlLoc.add(fChallenge);
        pnlLoc.add(new JLabel("Message displayed when monster attacks:"));
        pnlLoc.add(fAttack);
        pnlLoc.add(new JLabel("Message displayed when monster hits:"));
        pnlLoc.add(fHitmsg);
        pnlLoc.add(new JLabel("Message displayed when monster misses:"));
        pnlLoc.add(fMissmsg);
        pnlLoc.add(new JLabel("Message displayed when monster dodges:"));
        pnlLoc.add(fDodgemsg);
        pnlLoc.add(new JLabel("Message displayed when monster is hurt:"));
        pnlLoc.add(fPainmsg);
        pnlLoc.add(new JLabel("Message displayed when monster dies:"));
        pnlLoc.add(fDeath);
        pnlLoc.add(new JLabel("Object to use as monster's corpse:"));
        pnlLoc.add(iCorpse);
        mainPanel.add(pnlLoc);

        final JPanel pnlFlags = new JPanel();
        // The header label plus an empty filler panel take the first two cells, so the 7 label and
        // checkbox pairs fill the remaining 14 of the 16 cells in 4 columns.
        pnlFlags.setLayout(new GridLayout(4, 4));
        pnlFlags.add(new JLabel("Monster flags:"));
        pnlFlags.add(new JPanel());
        pnlFlags.add(new JLabel("Pickupable:"));
        pnlFlags.add(iPickupable);
        pnlFlags.add(new JLabel("Visible:"));
        pnlFlags.add(iVisible);
        pnlFlags.add(new JLabel("Treasure:"));
        pnlFlags.add(iTreasure);
        pnlFlags.add(new JLabel("Flammable:"));
        pnlFlags.add(iFlammable);
        pnlFlags.add(new JLabel("Inflammable:"));
        pnlFlags.add(iInflammable);
        pnlFlags.add(new JLabel("On fire:"));
        pnlFlags.add(iOnfire);
        pnlFlags.add(new JLabel("Poisonous:"));
        pnlFlags.add(iPoisonous);
        mainPanel.add(pnlFlags);

        this.getContentPane().add(mainPanel);
        this.getContentPane().add(delButton, BorderLayout.SOUTH);

        this.pack();
        // pack sets the height from the content; only the width is then fixed at 500.
        this.setSize(500, (int)this.getSize().getHeight());
        this.setLocation(10, 10);
    }

    /**
     * The title follows the name child and falls back to a default when no name child exists.
     */
    protected void updateWindowName() {
        String name = theEl.getChildText("name");
        if (name == null) name = "New Monster";
        this.setTitle(name);
    }

    /**
     * Every document is paired with its child name on each event, and the title is refreshed
     * afterwards so it reflects a name edit made in the same event.
     */
    public void handleDocUpdate(DocumentEvent e) {
        updateDocumentAfterEvent(e, dName, "name");
        updateDocumentAfterEvent(e, dNoun, "noun");
        updateDocumentAfterEvent(e, dAdj, "adj");
        updateDocumentAfterEvent(e, dDesc, "desc");
        updateDocumentAfterEvent(e, dChallenge, "challenge");
        updateDocumentAfterEvent(e, dAttack, "attack");
        updateDocumentAfterEvent(e, dDeath, "death");
        updateDocumentAfterEvent(e, dMissmsg, "missmsg");
        updateDocumentAfterEvent(e, dDodgemsg, "dodgemsg");
        updateDocumentAfterEvent(e, dHitmsg, "hitmsg");
        updateDocumentAfterEvent(e, dPainmsg, "painmsg");
        updateWindowName();
    }
    
    public void actionPerformed(ActionEvent ae) {
        // The superclass sees every action first; this method reacts only to the two combo
        // commands.
        super.actionPerformed(ae);
        if (ae.getActionCommand().equals("changeloc")) {
            if (iLoc.getSelectedItem() == null) {
                // Choosing the blank first entry passes null as the text for the child, so the
                // monster is left with no location.
                setChildText(theEl, "loc", null);
            } else {
                // The room's number attribute is stored as text; for example, picking a room
                // numbered 12 sets loc to "12", which getElementByNumber resolves again the next
                // time the editor opens.
                setChildText(theEl, "loc", ((Element)iLoc.getSelectedItem()).getAttributeValue("number"));
            }
        }
        if (ae.getActionCommand().equals("changecorpse")) {
            if (iCorpse.getSelectedItem() == null) {
                setChildText(theEl, "corpse", null);
            } else {
                setChildText(theEl, "corpse", ((Element)iCorpse.getSelectedItem()).getAttributeValue("number"));
            }
        }
    }

    /**
     * Spinner and checkbox changes both arrive here; each helper call pairs one control with the
     * child it writes.
     */
    public void stateChanged(ChangeEvent ce) {
        updateSpinnerAfterEvent(ce, iHp, "hp");
        updateSpinnerAfterEvent(ce, iValue, "value");
        updateSpinnerAfterEvent(ce, iHitchance, "hitchance");
        updateSpinnerAfterEvent(ce, iDodgechance, "dodgechance");
        updateSpinnerAfterEvent(ce, iLdamage, "ldamage");
        updateSpinnerAfterEvent(ce, iHdamage, "hdamage");
        updateSpinnerAfterEvent(ce, iTurnstofight, "turnstofight");
        updateFlagAfterEvent(ce, iPickupable, "pickupable");
        updateFlagAfterEvent(ce, iVisible, "visible");
        updateFlagAfterEvent(ce, iTreasure, "treasure");
        updateFlagAfterEvent(ce, iFlammable, "flammable");
        updateFlagAfterEvent(ce, iInflammable, "inflammable");
        updateFlagAfterEvent(ce, iOnfire, "onfire");
        updateFlagAfterEvent(ce, iPoisonous, "poisonous");
    }

}
