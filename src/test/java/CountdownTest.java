/*
 * Drives countdown editing through the real windows. setUp makes a new game with a room named Hall
 * and a thing named Lamp, then opens a new countdown. Each test clicks row 0 of one of the
 * countdown's three lists to add a child and checks the XML that the controls write. Controls are
 * found by class and layout position, so reordering an editor's layout changes which control an
 * index reaches.
 */
import static org.junit.Assert.*;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.jdom.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Countdowns and the triggers, conditions and events they hold.
 */
public class CountdownTest {

    @Rule public TestRule edt = Ui.ON_EDT;

    /**
     * Positions of the countdown editor's lists in layout order, as passed to Ui.list.
     */
    static final int TRIGGERS = 0, CONDITIONS = 1, EVENTS = 2;

    GameEditor game;
    CountdownEditor countdown;
    Element room, thing;

    @Before public void setUp() {
        game = Ui.newGame();
        // Row 0 of a list adds a new element and opens its editor; the room and thing editors stay
        // open for the whole test.
        ElementEditor ed = Ui.open(game, Ui.list(game, Ui.ROOMS), 0);
        Ui.nth(ed, JTextField.class, 0).setText("Hall");
        room = ed.getElement();
        ed = Ui.open(game, Ui.list(game, Ui.THINGS), 0);
        Ui.nth(ed, JTextField.class, 0).setText("Lamp");
        thing = ed.getElement();
        countdown = (CountdownEditor)Ui.open(game, Ui.list(game, Ui.COUNTDOWNS), 0);
    }

    @After public void tearDown() { Ui.closeAll(); }

    private CountdownElementEditor open(int list) {
        return (CountdownElementEditor)Ui.open(game, Ui.list(countdown, list), 0);
    }

    private static JComboBox combo(ElementEditor ed, int i) {
        return Ui.nth(ed, JComboBox.class, i);
    }

    @Test public void countdowns() {
        Element el = countdown.getElement();
        // The three spinners write count, delay and loops as child text, in that order.
        Ui.nth(countdown, JSpinner.class, 0).setValue(2);
        Ui.nth(countdown, JSpinner.class, 1).setValue(3);
        Ui.nth(countdown, JSpinner.class, 2).setValue(4);
        assertEquals("2", el.getChildText("count"));
        assertEquals("3", el.getChildText("delay"));
        assertEquals("4", el.getChildText("loops"));
        Element conditions = el.getChild("conditions");
        assertEquals("and", conditions.getAttributeValue("logic"));
        // The logic combo maps Any to or and All to and on the conditions child.
        combo(countdown, 0).setSelectedItem("Any");
        assertEquals("or", conditions.getAttributeValue("logic"));
        combo(countdown, 0).setSelectedItem("All");
        assertEquals("and", conditions.getAttributeValue("logic"));

        // A fresh trigger, condition and event start as oneveryturn, isin and deadly; the event
        // sits under a single event child.
        assertTrue(open(TRIGGERS) instanceof TriggerEditor);
        assertTrue(open(CONDITIONS) instanceof ConditionEditor);
        assertTrue(open(EVENTS) instanceof EventEditor);
        assertNotNull(el.getChild("triggers").getChild("oneveryturn"));
        assertNotNull(conditions.getChild("isin"));
        assertNotNull(el.getChild("event").getChild("deadly"));

        // The first button is Delete, which takes the countdown out of the game root.
        Ui.nth(countdown, JButton.class, 0).doClick();
        assertNull(game.gameRoot.getChild("countdown"));
    }

    @Test public void countdownChildWindows() {
        ElementEditor trigger = open(TRIGGERS);
        JList triggers = Ui.list(countdown, TRIGGERS);
        Ui.click(triggers, 1);
        // The room, thing, countdown and trigger editors make four; clicking the trigger's row
        // reuses its window.
        assertEquals("one window per element", 4, game.editors.size());
        Ui.nth(trigger, JButton.class, 0).doClick();
        // After the trigger deletes itself, only the adding row remains and its window leaves the
        // editor list.
        assertEquals("closing refreshes the list", 1, Ui.list(countdown, TRIGGERS).getModel().getSize());
        assertEquals(3, game.editors.size());
    }

    @Test public void triggers() {
        ElementEditor ed = open(TRIGGERS);
        Element el = ed.getElement();
        Ui.nth(ed, JCheckBox.class, 0).setSelected(true);
        assertEquals("true", el.getAttributeValue("firstonly"));
        combo(ed, 0).setSelectedItem("onexamine");
        assertEquals("onexamine", el.getName());
        assertEquals("Trigger: onexamine", ed.getTitle());
        // Changing the type renames the element and drops the attributes set for the old type.
        assertNull("attributes dropped", el.getAttribute("firstonly"));
        combo(ed, 1).setSelectedItem(thing);
        assertEquals(thing.getAttributeValue("number"), el.getAttributeValue("target"));
        // Selecting no target removes the attribute instead of writing an empty value.
        combo(ed, 1).setSelectedItem(null);
        assertNull(el.getAttribute("target"));
        Ui.nth(ed, JCheckBox.class, 0).setSelected(false);
        assertEquals("false", el.getAttributeValue("firstonly"));

        // a name equal to the type but not the same String, as a parser may give it
        ed.doDefaultCloseAction();
        el.setName(new String("onexamine"));
        // Row 1 reopens the same trigger in a new window; reselecting its current type has to
        // leave firstonly untouched.
        combo(Ui.open(game, Ui.list(countdown, TRIGGERS), 1), 0).setSelectedItem("onexamine");
        assertEquals("reselecting the type keeps the attributes", "false", el.getAttributeValue("firstonly"));
    }

    @Test public void conditions() {
        ElementEditor ed = open(CONDITIONS);
        Element el = ed.getElement();
        assertEquals("Condition: isin", ed.getTitle());
        combo(ed, 1).setSelectedItem(thing);
        combo(ed, 2).setSelectedItem(room);
        assertEquals(thing.getAttributeValue("number"), el.getAttributeValue("target"));
        assertEquals(room.getAttributeValue("number"), el.getAttributeValue("loc"));
        Ui.nth(ed, JCheckBox.class, 0).setSelected(true);
        assertEquals("true", el.getAttributeValue("not"));
        // The list row marks the inverted flag and shows the thing and the room by name, not by
        // number.
        assertEquals("isin (invert), target = Lamp, loc = Hall", Ui.row(Ui.list(countdown, CONDITIONS), 1));

        combo(ed, 0).setSelectedItem("chance");
        assertEquals("chance", el.getName());
        assertNull(el.getAttribute("target"));
        // chance has one percentage spinner, and the isin combos are gone.
        assertEquals(1, Ui.all(ed, JSpinner.class).size());
        JSpinner chance = Ui.nth(ed, JSpinner.class, 0);
        chance.setValue(30);
        assertEquals("30", el.getAttributeValue("chance"));
        chance.setValue(100);
        // At 100 the spinner offers no next value, so the percentage cannot go past 100.
        assertNull("capped at 100", chance.getNextValue());
    }

    @Test public void events() {
        ElementEditor ed = open(EVENTS);
        Element el = ed.getElement();
        combo(ed, 0).setSelectedItem("desc");
        JTextField text = Ui.nth(ed, JTextField.class, 0);
        text.setText("A bell rings.");
        // desc keeps its text as the element body and writes no attributes.
        assertEquals("text goes into the body", "A bell rings.", el.getText());
        assertTrue(el.getAttributes().isEmpty());
        text.setText("");
        // Clearing the field leaves the element with no content at all.
        assertTrue(el.getContent().isEmpty());

        combo(ed, 0).setSelectedItem("changehitchance");
        assertEquals("", el.getText());
        // The second target entry stores target 0; amount and minus come from the spinner and the
        // checkbox.
        combo(ed, 1).setSelectedIndex(1);
        Ui.nth(ed, JSpinner.class, 0).setValue(7);
        Ui.nth(ed, JCheckBox.class, 0).setSelected(true);
        assertEquals("0", el.getAttributeValue("target"));
        assertEquals("7", el.getAttributeValue("amount"));
        assertEquals("true", el.getAttributeValue("minus"));
        assertEquals("Event: changehitchance", ed.getTitle());
    }

    @Test public void countdownEntityRenderer() {
        Element trigger = new Element("onturn").setAttribute("firstonly", "true").setAttribute("turn", "5");
        Element event = new Element("move").setAttribute("target", "77");
        JList list = new JList(new Object[] { trigger, event });
        list.setCellRenderer(new CountdownEntityRenderer(game));
        // firstonly renders as (only once), and the other attributes follow as key = value.
        assertEquals("onturn (only once), turn = 5", Ui.row(list, 0));
        // A target number with no matching element renders as ?.
        assertEquals("move, target = ?", Ui.row(list, 1));
        Component selected = list.getCellRenderer().getListCellRendererComponent(list, event, 1, true, false);
        // A selected row has to paint its own background for the selection colour to show.
        assertTrue("the selected row shows", selected.isOpaque());
        assertEquals(list.getSelectionBackground(), selected.getBackground());
    }
}
