/*
 * Exercises the game editor's property fields and each element list through their windows. A new
 * game comes from Ui.newGame, rows are clicked to open editors, and controls are found by class
 * and layout position. Row 0 of a list adds a new element, and the skeleton game already holds a
 * Treasure Room numbered 9999 and a player, which several counts rely on. Each test checks the XML
 * that the controls write into gameRoot and the text that the lists render.
 */
import static org.junit.Assert.*;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.jdom.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * The game's properties, its lists and the editor window of each element.
 */
public class GameEditorTest {

    @Rule public TestRule edt = Ui.ON_EDT;

    GameEditor game;
    Element root;

    @Before public void setUp() {
        game = Ui.newGame();
        root = game.gameRoot;
    }

    @After public void tearDown() { Ui.closeAll(); }

    private ElementEditor open(int list, int row) {
        return Ui.open(game, Ui.list(game, list), row);
    }

    private static JTextField field(ElementEditor ed, int i) {
        return Ui.nth(ed, JTextField.class, i);
    }

    private ElementEditor newRoom(String name) {
        ElementEditor ed = open(Ui.ROOMS, 0);
        field(ed, 0).setText(name);
        return ed;
    }

    @Test public void gameProperties() {
        // The first four text fields are title and author, written as attributes, then the win and
        // lose messages, written as children.
        for (int i = 0; i < 4; i++)
            Ui.nth(game, JTextField.class, i).setText("t" + i);
        Ui.nth(game, JTextPane.class, 0).setText("Go north");
        Ui.nth(game, JSpinner.class, 0).setValue(250);
        assertEquals("t0", root.getAttributeValue("title"));
        assertEquals("t1", root.getAttributeValue("author"));
        assertEquals("t2", root.getChildText("winmessage"));
        assertEquals("t3", root.getChildText("losemessage"));
        assertEquals("Go north", root.getChildText("instructions"));
        assertEquals("250", root.getChildText("maxscore"));
    }

    @Test public void newVerbs() {
        ElementEditor ed = open(Ui.NEW_VERBS, 0);
        assertTrue(ed instanceof NewVerbEditor);
        field(ed, 0).setText("get");
        field(ed, 1).setText("take");
        ed.doDefaultCloseAction();
        JList verbs = Ui.list(game, Ui.NEW_VERBS);
        // Closing refreshes the list, so row 1 shows the verb just typed, with the second field
        // first.
        assertEquals("take => get", Ui.row(verbs, 1));
        // Deleting the verb in row 1 leaves only the adding row.
        Ui.nth(open(Ui.NEW_VERBS, 1), JButton.class, 0).doClick();
        assertNull(root.getChild("newverb"));
        assertEquals(1, Ui.list(game, Ui.NEW_VERBS).getModel().getSize());
    }

    @Test public void changedVerbs() {
        ElementEditor ed = open(Ui.CHANGED_VERBS, 0);
        assertTrue(ed instanceof ChangeVerbEditor);
        assertEquals("ChangeVerb Editor", ed.getTitle());
        field(ed, 0).setText("look");
        field(ed, 1).setText("peer");
        Element verb = root.getChild("changeverb");
        // The first field is the old verb, stored as an attribute rather than a child.
        assertEquals("look", verb.getAttributeValue("oldverb"));
        ed.doDefaultCloseAction();
        assertEquals("peer => look", Ui.row(Ui.list(game, Ui.CHANGED_VERBS), 1));
    }

    @Test public void rooms() {
        ElementEditor ed = newRoom("Hall");
        Element room = ed.getElement();
        // The new room takes number 1, the lowest number not already used.
        assertEquals("1", room.getAttributeValue("number"));
        Ui.nth(ed, JSpinner.class, 0).setValue(5);
        for (int i = 1; i < 5; i++)
            field(ed, i).setText("d" + i);
        // Field 5 is the deadly message, so the background colour is field 6.
        field(ed, 6).setText("#ff0000");
        Ui.nth(ed, JCheckBox.class, 0).setSelected(true);
        assertEquals("5", room.getChildText("score"));
        assertEquals("d1", room.getChildText("desc"));
        assertEquals("d2", room.getChildText("mdesc"));
        assertEquals("d3", room.getChildText("smelldesc"));
        assertEquals("d4", room.getChildText("sounddesc"));
        assertEquals("#ff0000", room.getChildText("bgcolor"));
        // lighted is kept by the presence of its child.
        assertNotNull(room.getChild("lighted"));
        assertEquals("Hall", ed.getTitle());

        Ui.nth(ed, JButton.class, 0).doClick();
        assertEquals(1, root.getChildren("room").size());
        // Row 1 is the skeleton's room 9999, whose Delete button is disabled.
        assertFalse("room 9999 stays",
            Ui.nth(open(Ui.ROOMS, 1), JButton.class, 0).isEnabled());
    }

    @Test public void deadlyRoomKeepsItsMessage() {
        ElementEditor ed = newRoom("Pit");
        Element room = ed.getElement();
        JTextField message = field(ed, 5);
        JCheckBox deadly = Ui.nth(ed, JCheckBox.class, 1);
        // The deadly message field stays disabled until the deadly box is ticked.
        assertFalse(message.isEnabled());
        message.setText("You fall.");
        // Text typed while the box is unticked is held back and written when it is ticked;
        // unticking removes the child again.
        assertNull("not written while unticked", room.getChild("deadly"));
        deadly.setSelected(true);
        assertEquals("You fall.", room.getChildText("deadly"));
        assertTrue(message.isEnabled());
        message.setText("You drown.");
        assertEquals("You drown.", room.getChildText("deadly"));
        deadly.setSelected(false);
        assertNull(room.getChild("deadly"));
    }

    @Test public void connections() {
        newRoom("A").doDefaultCloseAction();
        newRoom("B").doDefaultCloseAction();
        ElementEditor ed = open(Ui.CONNECTIONS, 0);
        assertTrue(ed instanceof ConnectionEditor);
        Element conn = ed.getElement();
        // Rooms A and B took numbers 1 and 2, so the connection gets 3.
        assertEquals("3", conn.getAttributeValue("number"));
        JComboBox from = Ui.nth(ed, JComboBox.class, 0);
        // Indexes 2 and 3 of the room combos are A and B, which write their numbers 1 and 2.
        from.setSelectedIndex(2);
        Ui.nth(ed, JComboBox.class, 1).setSelectedIndex(3);
        field(ed, 0).setText("north");
        assertEquals("1", conn.getChildText("from"));
        assertEquals("2", conn.getChildText("to"));
        assertEquals("north", conn.getChildText("dir"));
        ed.doDefaultCloseAction();
        assertEquals("A => B [north]", Ui.row(Ui.list(game, Ui.CONNECTIONS), 1));

        ed = open(Ui.CONNECTIONS, 1);
        from = Ui.nth(ed, JComboBox.class, 0);
        // A reopened editor starts the combo on the room whose number the from child holds.
        assertEquals("starts on the room", "1", ((Element)from.getSelectedItem()).getAttributeValue("number"));
        from.setSelectedIndex(0);
        // Index 0 is the empty entry and removes the child; the row then shows ? for the missing
        // room.
        assertNull(conn.getChild("from"));
        ed.doDefaultCloseAction();
        assertEquals("? => B [north]", Ui.row(Ui.list(game, Ui.CONNECTIONS), 1));
    }

    @Test public void things() {
        newRoom("Hall").doDefaultCloseAction();
        ElementEditor ed = open(Ui.THINGS, 0);
        Element thing = ed.getElement();
        String[] texts = { "name", "adj", "noun", "desc", "outofammo" };
        for (int i = 0; i < texts.length; i++)
            field(ed, i).setText("x" + i);
        // Spinner 5 is ammo and checkbox 16 is on; index 2 of the location combo is Hall, number
        // 1.
        Ui.nth(ed, JSpinner.class, 5).setValue(12);
        Ui.nth(ed, JCheckBox.class, 16).setSelected(true);
        Ui.nth(ed, JComboBox.class, 0).setSelectedIndex(2);
        for (int i = 0; i < texts.length; i++)
            assertEquals("x" + i, thing.getChildText(texts[i]));
        assertEquals("12", thing.getChildText("ammo"));
        assertNotNull(thing.getChild("on"));
        assertEquals("1", thing.getChildText("loc"));
        // The empty entry removes loc rather than writing a blank number.
        Ui.nth(ed, JComboBox.class, 0).setSelectedIndex(0);
        assertNull(thing.getChild("loc"));
        Ui.nth(ed, JButton.class, 0).doClick();
        // No thing is left, since the skeleton holds none.
        assertNull(root.getChild("thing"));
    }

    @Test public void monsters() {
        newRoom("Hall").doDefaultCloseAction();
        ElementEditor ed = open(Ui.THINGS, 0);
        field(ed, 0).setText("Bones");
        ed.doDefaultCloseAction();
        ed = open(Ui.MONSTERS, 0);
        Element monster = ed.getElement();
        String[] texts = { "name", "adj", "noun", "desc", "challenge", "attack", "hitmsg",
            "missmsg", "dodgemsg", "painmsg", "death" };
        for (int i = 0; i < texts.length; i++)
            field(ed, i).setText("m" + i);
        Ui.nth(ed, JSpinner.class, 6).setValue(3);
        Ui.nth(ed, JCheckBox.class, 6).setSelected(true);
        // The location combo picks Hall at index 2, and the corpse combo picks Bones, number 2, at
        // index 1.
        Ui.nth(ed, JComboBox.class, 0).setSelectedIndex(2);
        Ui.nth(ed, JComboBox.class, 1).setSelectedIndex(1);
        for (int i = 0; i < texts.length; i++)
            assertEquals("m" + i, monster.getChildText(texts[i]));
        assertEquals("3", monster.getChildText("turnstofight"));
        assertNotNull(monster.getChild("poisonous"));
        assertEquals("1", monster.getChildText("loc"));
        assertEquals("2", monster.getChildText("corpse"));
        Ui.nth(ed, JButton.class, 0).doClick();
        // The skeleton's player remains after the new monster is deleted.
        assertEquals(1, root.getChildren("monster").size());
    }

    @Test public void oneWindowPerElement() throws Exception {
        ElementEditor ed = open(Ui.ROOMS, 1);
        open(Ui.MONSTERS, 1);
        // Clicking the open room's row again adds no window and selects the one already open.
        Ui.click(Ui.list(game, Ui.ROOMS), 1);
        assertEquals(2, game.editors.size());
        assertTrue("brought forward", ed.isSelected());
        ed.doDefaultCloseAction();
        assertEquals(1, game.editors.size());
        // Once its window is closed, the element opens in a new window.
        assertNotSame(ed, open(Ui.ROOMS, 1));
    }

    @Test public void numbersAreTheLowestFree() {
        ElementEditor room = newRoom("Hall");
        assertEquals("1", room.getElement().getAttributeValue("number"));
        assertEquals("2", open(Ui.THINGS, 0).getElement().getAttributeValue("number"));
        Ui.nth(room, JButton.class, 0).doClick();
        // Deleting room 1 frees its number, so the next monster reuses it.
        assertEquals("1", open(Ui.MONSTERS, 0).getElement().getAttributeValue("number"));
        // Verbs get no number attribute at all.
        assertNull("verbs get none", open(Ui.NEW_VERBS, 0).getElement().getAttribute("number"));
    }

    @Test public void fieldRules() {
        Element thing = new Element("thing").setAttribute("number", "5");
        thing.addContent(new Element("hp").setText("lots"));
        root.addContent(thing);
        ElementEditor ed = new ThingEditor(thing, game);
        // The hp child holds lots, which is not a number, so the first spinner falls back to 100;
        // the missing value behind the second falls back to 0.
        assertEquals("bad number gives the default", 100, Ui.nth(ed, JSpinner.class, 0).getValue());
        assertEquals("missing gives the default", 0, Ui.nth(ed, JSpinner.class, 1).getValue());
        field(ed, 3).setText("old");
        // Emptying a text field removes its child rather than keeping an empty one.
        field(ed, 3).setText("");
        assertNull("empty text removes the child", thing.getChild("desc"));
    }

    @Test public void entityRenderer() {
        Element conn = new Element("connection");
        conn.addContent(new Element("from").setText("9999"));
        conn.addContent(new Element("to").setText("42"));
        JList list = new JList(new Object[] { null, conn, new Element("countdown").setAttribute("number", "8") });
        list.setCellRenderer(new EntityRenderer(false, game));
        assertEquals("[ None ]", Ui.row(list, 0));
        // Room 9999 renders by name, while the unknown room 42 and the missing dir both render as
        // ?.
        assertEquals("Treasure Room => ? [?]", Ui.row(list, 1));
        // A countdown renders as Countdown # followed by its number.
        assertEquals("Countdown #8", Ui.row(list, 2));
    }
}
