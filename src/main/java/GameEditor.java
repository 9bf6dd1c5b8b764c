/*
 * Edits one game held as a JDOM document whose root element is shared with the per-item editor
 * windows. Text fields and the score spinner write straight into that root through document and
 * change listeners. Seven lists show the root's children by tag, each with a null first row that
 * stands for "new". Clicking a row opens an editor for that element, or brings an open one
 * forward, and the open editors are tracked so that closing one refreshes the lists. loadGame
 * replaces the document and refills the fields, and saveGame writes it out as UTF-8 XML.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class GameEditor extends JInternalFrame
 implements DocumentListener, ChangeListener, InternalFrameListener, MouseListener {

    /**
     * Replaced wholesale by loadGame; gameRoot must always be this document's root, because every
     * listener writes into gameRoot.
     */
    private Document gameDoc;
    Element gameRoot;

    /**
     * Editor windows opened from the lists; an entry is added when a window opens and removed in
     * internalFrameClosed.
     */
    ArrayList editors;
    JDesktopPane desktop;

    private JSpinner iMax;
    private JList iNewVerbs, iChangeVerbs, iRooms, iConnections,
           iThings, iMonsters, iCountdowns;

    /**
     * Text models behind the fields, compared by identity in handleDocUpdate to tell which field
     * changed.
     */
    private javax.swing.text.Document dTitle, dAuthor, dWin, dLose, dInstructions;

    ListCellRenderer cellrenderer;

    public GameEditor(JDesktopPane desktop) {
        // Resizable, not closable, maximizable and iconifiable.
        super("New Game", true, false, true, true);
        this.desktop = desktop;
        editors = new ArrayList();
        // A single renderer instance is shared by all seven lists.
        cellrenderer = new EntityRenderer(true, this);

        //Create a skeleton game so that we can save it
        //in case we don't ever do anything
        gameRoot = new Element("game");
        // The skeleton holds the player monster numbered 0 and a room numbered 9999, so
        // getFreeNumber hands out 1 first.
        gameDoc = new Document(gameRoot);
        Element playerE = new Element("monster");
        playerE.setAttribute("number", "0");
        playerE.addContent(new Element("name"));
        playerE.getChild("name").setText("player");
        gameRoot.addContent(playerE);
        Element treasureE = new Element("room");
        treasureE.setAttribute("number", "9999");
        treasureE.addContent(new Element("name"));
        treasureE.getChild("name").setText("Treasure Room");
        gameRoot.addContent(treasureE);

        // Nine panels fill the 3x3 grid in this order: description fields, new verbs, changed
        // verbs, instructions, rooms, connections, things, monsters and countdowns.
        getContentPane().setLayout(new GridLayout(3,3));

        JPanel descPanel = new JPanel(new GridLayout(5,2));
        descPanel.add(new JLabel("Title:"));
        JTextField fTitle = new JTextField();
        descPanel.add(fTitle);
        dTitle = fTitle.getDocument();

        descPanel.add(new JLabel("Author:"));
        JTextField fAuthor = new JTextField();
        descPanel.add(fAuthor);
        dAuthor = fAuthor.getDocument();

        descPanel.add(new JLabel("Win message:"));
        JTextField fWin = new JTextField();
        descPanel.add(fWin);
        dWin = fWin.getDocument();

        descPanel.add(new JLabel("Lose message:"));
        JTextField fLose = new JTextField();
        descPanel.add(fLose);
        dLose = fLose.getDocument();

        descPanel.add(new JLabel("Max score:"));
        // Starts at 100 and accepts whole values from 1 to 9999.
        iMax = new JSpinner(new SpinnerNumberModel(100, 1, 9999, 1));
        descPanel.add(iMax);

        getContentPane().add(descPanel);

        JPanel tpanel = new JPanel(new BorderLayout());
        tpanel.add(new JLabel("New verbs:"), BorderLayout.NORTH);
        iNewVerbs = new JList();
        tpanel.add(new JScrollPane(iNewVerbs));
        getContentPane().add(tpanel);

        tpanel = new JPanel(new BorderLayout());
        tpanel.add(new JLabel("Changed verbs:"), BorderLayout.NORTH);
        iChangeVerbs = new JList();
        tpanel.add(new JScrollPane(iChangeVerbs));
        getContentPane().add(tpanel);

        tpanel = new JPanel(new BorderLayout());
        tpanel.add(new JLabel("Instructions:"), BorderLayout.NORTH);
        JTextPane ipane = new JTextPane();
        tpanel.add(new JScrollPane(ipane));
        getContentPane().add(tpanel);
        dInstructions = ipane.getDocument();

        tpanel = new JPanel(new BorderLayout());
        tpanel.add(new JLabel("Rooms:"), BorderLayout.NORTH);
        iRooms = new JList();
        tpanel.add(new JScrollPane(iRooms));
        getContentPane().add(tpanel);

        tpanel = new JPanel(new BorderLayout());
        tpanel.add(new JLabel("Connections:"), BorderLayout.NORTH);
        iConnections = new JList();
        tpanel.add(new JScrollPane(iConnections));
        getContentPane().add(tpanel);

        tpanel = new JPanel(new BorderLayout());
        tpanel.add(new JLabel("Things:"), BorderLayout.NORTH);
        iThings = new JList();
        tpanel.add(new JScrollPane(iThings));
        getContentPane().add(tpanel);

        tpanel = new JPanel(new BorderLayout());
        tpanel.add(new JLabel("Monsters:"), BorderLayout.NORTH);
        iMonsters = new JList();
        tpanel.add(new JScrollPane(iMonsters));
        getContentPane().add(tpanel);

        tpanel = new JPanel(new BorderLayout());
        tpanel.add(new JLabel("Countdowns:"), BorderLayout.NORTH);
        iCountdowns = new JList();
        tpanel.add(new JScrollPane(iCountdowns));
        getContentPane().add(tpanel);

        //note: we don't actually show the window here: let the caller do it

        this.setSize(600,400);
        iNewVerbs.setCellRenderer(cellrenderer);
        iChangeVerbs.setCellRenderer(cellrenderer);
        iRooms.setCellRenderer(cellrenderer);
        iConnections.setCellRenderer(cellrenderer);
        iThings.setCellRenderer(cellrenderer);
        iMonsters.setCellRenderer(cellrenderer);
        iCountdowns.setCellRenderer(cellrenderer);

        // Lists are filled before any listeners are attached. From here on, any change to a
        // field's text, including the calls in loadGame, is written back into gameRoot.
        updateElementLists();

        dTitle.addDocumentListener(this);
        dAuthor.addDocumentListener(this);
        dWin.addDocumentListener(this);
        dLose.addDocumentListener(this);
        dInstructions.addDocumentListener(this);
        iMax.addChangeListener(this);
        iNewVerbs.addMouseListener(this);
        iChangeVerbs.addMouseListener(this);
        iRooms.addMouseListener(this);
        iConnections.addMouseListener(this);
        iThings.addMouseListener(this);
        iMonsters.addMouseListener(this);
        iCountdowns.addMouseListener(this);
    }

    /**
     * Gives an empty model with the same leading null row that elementsOfType adds.
     */
    static DefaultComboBoxModel getNewList() {
        DefaultComboBoxModel m = new DefaultComboBoxModel();
        m.insertElementAt(null, 0);
        return m;
    }

    /**
     * Returns the whole text, or null if reading it fails.
     */
    static String getDocumentText(javax.swing.text.Document d) {
        try { return d.getText(0, d.getLength());
        } catch (BadLocationException e) { return null; }
    }

    /**
     * One shared empty attribute set, so inserted text carries no styling.
     */
    private static final MutableAttributeSet attr = new SimpleAttributeSet();

    /**
     * Clears the text and then inserts the new text, and each step fires the document listeners.
     */
    static void setDocumentText(javax.swing.text.Document d, String text) {
        try { d.remove(0, d.getLength());
            d.insertString(0, text, attr);
        } catch (BadLocationException e) { }
    }

    /**
     * Parses the file and points the editor at the new root before refreshing fields and lists.
     */
    void loadGame(File f) throws IOException {
        SAXBuilder b = new SAXBuilder();
        try {
            gameDoc = b.build(f);
            // A document without a root gets an empty "game" root, so later reads from gameRoot
            // have something to work on.
            if (!gameDoc.hasRootElement())
                gameDoc.setRootElement(new Element("game"));
            // Must come before setDocumentText, because those calls trigger handleDocUpdate, which
            // writes into gameRoot.
            gameRoot = gameDoc.getRootElement();

            setDocumentText(dTitle, gameRoot.getAttributeValue("title"));
            setDocumentText(dAuthor, gameRoot.getAttributeValue("author"));
            setDocumentText(dWin, gameRoot.getChildText("winmessage"));
            setDocumentText(dLose, gameRoot.getChildText("losemessage"));
            setDocumentText(dInstructions, gameRoot.getChildText("instructions"));

            updateElementLists();

            try {
                // A missing maxscore element makes getChildTextTrim return null, and
                // Integer.valueOf then throws NumberFormatException, so the value falls back to
                // 100; text such as "abc" ends the same way.
                iMax.setValue(Integer.valueOf(gameRoot.getChildTextTrim("maxscore")));
            } catch (NumberFormatException nfe) {
                iMax.setValue(Integer.valueOf(100));
            }

        } catch (JDOMException jde) {
            // Only the message of the JDOM error is kept, so callers deal with IOException alone.
            throw new IOException("JDOM error: " + jde.getMessage());
         }
    }

    //
    //      utility functions
    //

    //Return model of all elements in game data of given name,
    //with a null item inserted as the first item
    DefaultComboBoxModel elementsOfType(String name) {
        // Direct children with the given tag, in document order, follow the null row at index 0
        // that mouseClicked treats as a request for a new element.
        DefaultComboBoxModel m =
            new DefaultComboBoxModel(gameRoot.getChildren(name).toArray());
        m.insertElementAt(null, 0);
        return m;
    }

    void saveGame(File f) throws IOException {
        // Output puts elements on new lines and indents them by 3.
        XMLOutputter outputter = new XMLOutputter();
        outputter.setNewlines(true);
        outputter.setIndent(3);
        // The encoding is fixed to UTF-8 whatever the platform default is.
        BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
        outputter.output(gameDoc, w);
        w.flush();
        w.close();
    }

    /**
     * Always disposes the first entry. The loop only ends because disposing a window fires
     * internalFrameClosed, which removes that window from editors.
     */
    void closeWindows() {
        while (!editors.isEmpty())
            ((JInternalFrame)editors.get(0)).dispose();
    }

    /**
     * Builds fresh models from gameRoot each time, so elements added or changed elsewhere show up;
     * setting a model also clears the list's selection.
     */
    private void updateElementLists() {
        iNewVerbs.setModel(elementsOfType("newverb"));
        iChangeVerbs.setModel(elementsOfType("changeverb"));
        iRooms.setModel(elementsOfType("room"));
        iConnections.setModel(elementsOfType("connection"));
        iThings.setModel(elementsOfType("thing"));
        iMonsters.setModel(elementsOfType("monster"));
        iCountdowns.setModel(elementsOfType("countdown"));
    }

    /**
     * Searches all direct children whatever their tag, and the first match wins; for example
     * "9999" finds the Treasure Room in a new game.
     */
    Element getElementByNumber(String num) {
        if (num == null) return null;

        Iterator children = gameRoot.getChildren().iterator();
        while (children.hasNext()) {
            Element e = (Element)children.next();
            if (num.equals(e.getAttributeValue("number")))
                return e;
        }
        return null;
    }

    /**
     * Returns the smallest non-negative number not used by any child. For example, with numbers 0,
     * 1, 3 and 9999 in use it returns "2".
     */
    private String getFreeNumber() {
        int i;
        TreeSet exists = new TreeSet();
        Iterator children = gameRoot.getChildren().iterator();
        while (children.hasNext()) {
            Element e = (Element)children.next();
            try {
                // A missing or non-numeric attribute makes parseInt throw, so that child is
                // skipped and its number is never treated as taken.
                i = Integer.parseInt(e.getAttributeValue("number"));
                exists.add(Integer.valueOf(i));
            } catch (NumberFormatException nfe) {} //skip records with bad numbers
        }

        // Stops at the first gap; there must be one because the set is finite.
        for (i = 0; exists.contains(Integer.valueOf(i)); i++) continue;
        return Integer.toString(i);
    }

    //
    //      event-catching functions
    //

    public void stateChanged(ChangeEvent e) {
        // Creates the maxscore element on the first change and then overwrites its text with the
        // spinner's value.
        if (e.getSource() == iMax) {
            Element maxE = gameRoot.getChild("maxscore");
            if (maxE == null) {
                maxE = new Element("maxscore");
                gameRoot.addContent(maxE);
            }
            maxE.setText(iMax.getValue().toString());
        }
    }

    public void changedUpdate(DocumentEvent e) { handleDocUpdate(e); }
    public void insertUpdate(DocumentEvent e)  { handleDocUpdate(e); }
    public void removeUpdate(DocumentEvent e)  { handleDocUpdate(e); }

    /**
     * Uses the event's document to pick the target: title and author become root attributes, and
     * the three message texts go into child elements that are created on first edit.
     */
    void handleDocUpdate(DocumentEvent e) {

        if (e.getDocument() == dTitle)
            gameRoot.setAttribute("title", getDocumentText(dTitle));

        if (e.getDocument() == dAuthor)
            gameRoot.setAttribute("author", getDocumentText(dAuthor));

        if (e.getDocument() == dWin) {
            Element winE = gameRoot.getChild("winmessage");
            if (winE == null) {
                winE = new Element("winmessage");
                gameRoot.addContent(winE);
            }
            winE.setText(getDocumentText(dWin));
        }
        
        if (e.getDocument() == dLose) {
            Element loseE = gameRoot.getChild("losemessage");
            if (loseE == null) {
                loseE = new Element("losemessage");
                gameRoot.addContent(loseE);
            }
            loseE.setText(getDocumentText(dLose));
        }

        if (e.getDocument() == dInstructions) {
            Element instE = gameRoot.getChild("instructions");
            if (instE == null) {
                instE = new Element("instructions");
                gameRoot.addContent(instE);
            }
            instE.setText(getDocumentText(dInstructions));
        }
        
    }

    public void internalFrameActivated(InternalFrameEvent e) {}
    /**
     * Once the closed editor is dropped, the lists are rebuilt so they reflect changes made
     * through it.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        editors.remove(editors.indexOf(e.getSource()));
        updateElementLists();
    }
    public void internalFrameClosing(InternalFrameEvent e) {}
    public void internalFrameDeactivated(InternalFrameEvent e) {}
    public void internalFrameOpened(InternalFrameEvent e) {}
    public void internalFrameDeiconified(InternalFrameEvent e) {}
    public void internalFrameIconified(InternalFrameEvent e) {}
    public void internalFrameRestored(InternalFrameEvent e) {}

    /**
     * Reacts to any click, single or double, on one of the seven lists.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() == iNewVerbs ||
            e.getSource() == iChangeVerbs ||
            e.getSource() == iRooms ||
            e.getSource() == iConnections ||
            e.getSource() == iThings ||
            e.getSource() == iMonsters ||
            e.getSource() == iCountdowns) {
                JList s = (JList)e.getSource();
                // The placeholder survives only if no list matches, which the test above rules
                // out.
                String type = "bug";
                ElementEditor editor;
                if (s == iNewVerbs) type = "newverb";
                if (s == iChangeVerbs) type = "changeverb";
                if (s == iRooms) type = "room";
                if (s == iConnections) type = "connection";
                if (s == iThings) type = "thing";
                if (s == iMonsters) type = "monster";
                if (s == iCountdowns) type = "countdown";

                // locationToIndex returns the nearest row even for clicks below the last one, so
                // the bounds check turns such clicks into -1. Each model holds at least the null
                // row, so the list is never empty here.
                int index = s.locationToIndex(e.getPoint());
                if (!s.getCellBounds(index, index).contains(e.getPoint()))
                    index = -1;
                if (index != -1) {
                    Element el = (Element)s.getModel().getElementAt(index);
                    // The null row means "new": an element of the list's tag is appended to the
                    // root.
                    if (el == null) {
                        //new element
                        el = new Element(type);
                        if (s == iRooms || s == iConnections || s == iThings ||
                            s == iMonsters || s == iCountdowns) {
                            // Only these five kinds get a number; verb elements are added without
                            // one.
                            el.setAttribute("number", getFreeNumber());
                        }
                        gameRoot.addContent(el);
                        // After this rebuild, index is no longer used, because el already holds
                        // the new element.
                        updateElementLists();
                    }
                    boolean found = false;

                    // Every open editor for this element is brought to the front; if the selection
                    // is vetoed, nothing more is done.
                    Iterator li = editors.listIterator();
                    while (li.hasNext()) {
                        editor = (ElementEditor)(li.next());
                        if (editor.getElement() == el) {
                            found = true;
                            try {
                                editor.setSelected(true);
                            } catch (PropertyVetoException pve) {}
                        }
                    }
                    // With no editor open, the list that was clicked decides which editor class is
                    // built.
                    if (!found) {
                        JInternalFrame newWin = null;
                        if (s == iNewVerbs)
                            newWin = new NewVerbEditor(el, this);
                        if (s == iChangeVerbs)
                            newWin = new ChangeVerbEditor(el, this);
                        if (s == iRooms)
                            newWin = new RoomEditor(el, this);
                        if (s == iConnections)
                            newWin = new ConnectionEditor(el, this);
                        if (s == iThings)
                            newWin = new ThingEditor(el, this);
                        if (s == iMonsters)
                            newWin = new MonsterEditor(el, this);
                        if (s == iCountdowns)
                            newWin = new CountdownEditor(el, this);
                        desktop.add(newWin);
                        // The window is registered in editors before it can be closed, so
                        // internalFrameClosed finds it there.
                        editors.add(newWin);
                        newWin.addInternalFrameListener(this);
                        newWin.setVisible(true);
                    }
                }
        }
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
}
