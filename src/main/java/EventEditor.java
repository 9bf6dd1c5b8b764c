/*
 * Builds an editing window for one event element, whose tag name is the event type. The
 * constructor first registers every event type with the fields it edits, then makes sure the
 * element's name is one of those types. Only after that does it build the type selector, the
 * control panel and a Delete button. Choosing another type and deleting are reported to this
 * object under the commands "changetype" and "delete", and the window title always shows the
 * element's current name.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom.Element;

public class EventEditor extends CountdownElementEditor {

    public EventEditor(Element e, GameEditor ge) {

        super(e, ge);

        // "deadly" is registered by name alone, so choosing it gives the event no fields to fill
        // in.
        addNewData("deadly");
        // After the type name, arguments come in triples of attribute name, label and value kind,
        // and this triple has null where other types give an attribute name.
        addNewData("desc", null, "Text to print:", aString);
        // Two triples: the first picks the object that must be visible and the second gives the
        // text printed when it is.
        addNewData("descnear", "target", "If this is visible:", aThingRoomOrMonster,
                   null, "Print this:", aString);
        addNewData("alert", null, "Text to pop up:", aString);
        addNewData("move", "target", "Move:", aThingOrMonster, "loc", "To:", aThingRoomOrMonster);
        addNewData("movetosameroomas", "target", "Move:", aThingOrMonster,
                   "loc", "To same room as:", aThingOrMonster);
        addNewData("destroy", "target", "Destroy thing:", aThingOrMonster);
        addNewData("ignite", "target", "Set fire to:", aThingOrMonster);
        addNewData("douse", "target", "Stop thing burning:", aThingOrMonster);
        addNewData("conjure", "target", "Make visible:", aThingOrMonster);
        addNewData("vanish", "target", "Make invisible:", aThingOrMonster);
        addNewData("poison", "target", "Poison:", aThingOrMonster);
        addNewData("esuna", "target", "Un-poison:", aThingOrMonster);
        addNewData("wear", "target", "Make:", aThing, "wearer", "be worn by:", aMonster);
        addNewData("hurt", "amount", "Subtract HP:", aNumber, "target", "From:", aThingOrMonster);
        addNewData("heal", "amount", "Give HP:", aNumber, "target", "To:", aThingOrMonster);
        // Three triples; the "minus" boolean tells, going by its label, whether the amount is
        // subtracted rather than added.
        addNewData("changehitchance", "target", "Change hit chance of:", aMonster,
                   "amount", "by:", aNumber, "minus", "Subtract:", aBoolean);
        addNewData("changedodgechance", "target", "Change dodge chance of:", aMonster,
                   "amount", "by:", aNumber, "minus", "Subtract:", aBoolean);
        addNewData("enrage", "target", "Shorten patience of:", aMonster,
                   "amount", "by this many turns:", aNumber);
        addNewData("placate", "target", "Extend patience of:", aMonster,
                   "amount", "by this many turns:", aNumber);
        addNewData("changedesc", "target", "Change description of:", aThingRoomOrMonster,
                   null, "to:", aString);
        addNewData("changesmell", "target", "Change smell of:", aRoom,
                   null, "to:", aString);
        addNewData("changesound", "target", "Change sound of:", aRoom,
                   null, "to:", aString);
        addNewData("triggercountdown", null, "Trigger:", aCountdown);
        addNewData("changeconnection", "connection", "Change destination of:", aConnection,
                   "to", "to:", aRoom);
        addNewData("lock", "connection", "Lock connection:", aConnection);
        addNewData("unlock", "connection", "Unlock connection:", aConnection);

        // The title is set from the element name as it stands, before any renaming below.
        updateWindowName();

        controlPanel = new JPanel();
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
        controls = new ArrayList();

        // The selector offers every registered type key, in the order the data map's key set
        // yields them.
        iType = new JComboBox(new DefaultComboBoxModel(data.keySet().toArray()));
        String type = theEl.getName();
        // An element whose name is not a registered type is renamed in place to the first key, so
        // opening such an element already changes the game data.
        if (!data.containsKey(type)) {
            type = (String) data.keySet().toArray()[0];
            theEl.setName(type);
        }
        // The selection is made before the listener below is attached, so this initial choice is
        // not handled as a type change; resetControls then builds the controls for the chosen
        // type.
        iType.setSelectedItem(type);
        resetControls();

        iType.addActionListener(this);  //nothing listens to edits until now
        iType.setActionCommand("changetype");
        // The Delete button reports the "delete" command to this object, like the type selector
        // does with "changetype".
        JButton iDelete = new JButton("Delete");
        iDelete.setActionCommand("delete");
        iDelete.addActionListener(this);

        JPanel typePanel = new JPanel();
        typePanel.setLayout(new GridLayout(2, 2));
        typePanel.add(new JLabel("Event type:"));
        typePanel.add(iType);

        getContentPane().setLayout(new BoxLayout(getContentPane(),
                        BoxLayout.Y_AXIS));
        getContentPane().add(typePanel);
        getContentPane().add(controlPanel);
        getContentPane().add(iDelete, BorderLayout.SOUTH);
        this.pack();
        this.setLocation(10,10);
    }

    /**
     * The name is re-read from the element on each call, so calling this after a type change
     * brings the title up to date.
     */
    protected void updateWindowName() {
        String type = theEl.getName();
        setTitle("Event: " + type);

    }

}
